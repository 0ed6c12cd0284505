/*
 * Maps the byte codes 1, 2 and 3 to user id, card id and PIN code permission types through a map
 * built when the enum loads. No constant uses code 0.
 */
package rayo.logicsdk.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限类型
 */
public enum PermissionTypeEnum {
    USER_ID_ENUM(((byte) 0x01)),//用户ID
    CARD_ID_ENUM(((byte) 0x02)),//卡ID
    PIN_CODE_ENUM(((byte) 0x03))//PIN码
    ;
    private byte nCode;

    PermissionTypeEnum(byte code) {
        this.nCode = code;
    }

    @Override
    public String toString() {
        return String.valueOf(this.nCode);
    }

    private static final Map<Byte, PermissionTypeEnum> map = new HashMap<>();

    static {
        for (PermissionTypeEnum legEnum : PermissionTypeEnum.values()) {
            map.put(legEnum.nCode, legEnum);
        }
    }

    public static PermissionTypeEnum fromInt(int legValue) {
        return map.get((byte) legValue);
    }

    public static PermissionTypeEnum fromByte(byte legValue) {
        // Since no constant has code 0, fromByte((byte) 0), like any unlisted code, returns null.
        return map.get(legValue);
    }

    public int toInteger() {
        return Integer.valueOf(this.nCode);
    }

    public byte toByte() {
        return this.nCode;
    }
}

/*
 * Maps the byte codes 0, 1 and 2 to unset, normal and office modes and back again. It uses a map
 * filled once all the constants exist.
 */
package rayo.logicsdk.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 办公模式枚举
 */
public enum OfficeModeEnum {
    UN_SET_ENUM(((byte) 0x00)),//未设置
    NORMAL_MODE_ENUM(((byte) 0x01)),//普通模式
    OFFICE_MODE_ENUM(((byte) 0x02))//办公模式
    ;
    private byte nCode;

    OfficeModeEnum(byte code) {
        this.nCode = code;
    }

    @Override
    public String toString() {
        // Gives the code as a decimal string, so OFFICE_MODE_ENUM prints "2" rather than its name.
        return String.valueOf(this.nCode);
    }

    private static final Map<Byte, OfficeModeEnum> map = new HashMap<>();

    static {
        for (OfficeModeEnum legEnum : OfficeModeEnum.values()) {
            map.put(legEnum.nCode, legEnum);
        }
    }

    public static OfficeModeEnum fromInt(int legValue) {
        // Unlisted codes return null, so callers must check the result before use; only the low
        // byte of legValue counts.
        return map.get((byte) legValue);
    }

    public static OfficeModeEnum fromByte(byte legValue) {
        return map.get(legValue);
    }

    public int toInteger() {
        return Integer.valueOf(this.nCode);
    }

    public byte toByte() {
        return this.nCode;
    }
}

/*
 * Maps the byte codes 0, 1 and 2 to no action, add permission and delete permission, and back
 * again. It uses a map filled once when the enum loads, and other codes give null.
 */
package rayo.logicsdk.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限行为
 */
public enum PermissionActionEnum {
    NULL_ENUM(((byte) 0x00)),//未设置
    ADD_ENUM(((byte) 0x01)),//添加权限
    DELETE_ENUM(((byte) 0x02))//删除权限
    ;
    private byte nCode;

    PermissionActionEnum(byte code) {
        this.nCode = code;
    }

    @Override
    public String toString() {
        return String.valueOf(this.nCode);
    }

    private static final Map<Byte, PermissionActionEnum> map = new HashMap<>();

    static {
        for (PermissionActionEnum legEnum : PermissionActionEnum.values()) {
            map.put(legEnum.nCode, legEnum);
        }
    }

    public static PermissionActionEnum fromInt(int legValue) {
        // The cast keeps only the low eight bits, so fromInt(0x102) returns DELETE_ENUM and
        // fromInt(3) returns null.
        return map.get((byte) legValue);
    }

    public static PermissionActionEnum fromByte(byte legValue) {
        return map.get(legValue);
    }

    public int toInteger() {
        return Integer.valueOf(this.nCode);
    }

    public byte toByte() {
        return this.nCode;
    }
}

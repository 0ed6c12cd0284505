/*
 * Maps the byte codes 0, 1 and 2 to no status, closed and open through a map filled when the enum
 * loads, and back again via toByte or toInteger. Unlisted codes return null.
 */
package rayo.logicsdk.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 门锁虚拟锁反锁状态枚举
 */
public enum LockStatusEnum {
    NO_STATUS_ENUM(((byte) 0x00)),//无状态
    CLOSE_ENUM(((byte) 0x01)),//关闭状态
    OPEN_ENUM(((byte) 0x02));//打开状态

    private byte nCode;

    LockStatusEnum(byte code) {
        this.nCode = code;
    }

    @Override
    public String toString() {
        return String.valueOf(this.nCode);
    }

    private static final Map<Byte, LockStatusEnum> map = new HashMap<>();

    static {
        for (LockStatusEnum legEnum : LockStatusEnum.values()) {
            map.put(legEnum.nCode, legEnum);
        }
    }

    public static LockStatusEnum fromInt(int legValue) {
        // Only the low byte picks the constant, so 0x201 gives CLOSE_ENUM.
        return map.get((byte) (legValue & 0xFF));
    }

    public static LockStatusEnum fromByte(byte legValue) {
        return map.get(legValue);
    }

    public int toInteger() {
        // Integer.valueOf widens the byte; every code here is below 0x80, so it comes out
        // unchanged.
        return Integer.valueOf(this.nCode);
    }

    public byte toByte() {
        return this.nCode;
    }
}

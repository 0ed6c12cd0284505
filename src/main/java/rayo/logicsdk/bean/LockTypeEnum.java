/*
 * Maps the byte codes 0 to 3 to unset, room, passage and special lock types through a map built
 * when the enum loads. fromInt and fromByte return null for any other code.
 */
package rayo.logicsdk.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 类型枚举
 */
public enum LockTypeEnum {
    UN_SET_ENUM(((byte) 0x00)),//未设置
    ROOM_LOCK_ENUM(((byte) 0x01)),//房间锁
    PASSAGE_LOCK_ENUM(((byte) 0x02)),//通道锁
    SPECIAL_LOCK_ENUM(((byte) 0x03));//特殊锁
    private byte nCode;

    LockTypeEnum(byte code) {
        this.nCode = code;
    }

    @Override
    public String toString() {
        return String.valueOf(this.nCode);
    }

    private static final Map<Byte, LockTypeEnum> map = new HashMap<>();

    static {
        for (LockTypeEnum legEnum : LockTypeEnum.values()) {
            map.put(legEnum.nCode, legEnum);
        }
    }

    public static LockTypeEnum fromInt(int legValue) {
        // The cast drops all but the low eight bits, so fromInt(4) and fromInt(0x104) both return
        // null, while fromInt(0x101) returns ROOM_LOCK_ENUM.
        return map.get((byte) legValue);
    }

    public static LockTypeEnum fromByte(byte legValue) {
        return map.get(legValue);
    }

    public int toInteger() {
        return Integer.valueOf(this.nCode);
    }

    public byte toByte() {
        return this.nCode;
    }
}

/*
 * Maps the one-byte codes 0, 1 and 2 to the unset, enable and disable states and back again.
 * Lookups use a map built once when the enum loads, and unknown codes return null.
 */
package rayo.logicsdk.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 使能和失能(enable和disable)
 */
public enum EnableEnum {
    UN_SET_ENUM(((byte) 0x00)),
    ENABLE_ENUM(((byte) 0x01)),
    DISABLE_ENUM(((byte) 0x02));

    private byte nCode;

    EnableEnum(byte code) {
        this.nCode = code;
    }

    @Override
    public String toString() {
        return String.valueOf(this.nCode);
    }

    /**
     * Filled in a static block because enum constructors run before static fields are initialized,
     * so a constructor could not reach this map.
     */
    private static final Map<Byte, EnableEnum> map = new HashMap<>();

    static {
        for (EnableEnum legEnum : EnableEnum.values()) {
            map.put(legEnum.nCode, legEnum);
        }
    }

    public static EnableEnum fromInt(int legValue) {
        // The cast keeps only the low eight bits, so 0x101 maps the same as 1.
        return map.get((byte) legValue);
    }

    public static EnableEnum fromByte(byte legValue) {
        return map.get(legValue);
    }

    public int toInteger() {
        return Integer.valueOf(this.nCode);
    }

    public byte toByte() {
        return this.nCode;
    }
}

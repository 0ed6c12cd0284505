/*
 * Maps the byte codes 0 to 3 to unset, time-zone, switch and combined time-zone-and-switch modes.
 * A map built once when the enum loads serves the lookups.
 */
package rayo.logicsdk.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 办公时间模式枚举
 */
public enum OfficeTimeModeEnum {
    UN_SET_ENUM(((byte) 0x00)),//未设置
    TIMEZONE_MODE_ENUM(((byte) 0x01)),//时区模式
    SWITCH_MODE_ENUM(((byte) 0x02)),//开关模式
    TIMEZONE_SWITCH_MODE_ENUM(((byte) 0x03))//时区开关模式
    ;
    private byte nCode;

    OfficeTimeModeEnum(byte code) {
        this.nCode = code;
    }

    @Override
    public String toString() {
        return String.valueOf(this.nCode);
    }

    private static final Map<Byte, OfficeTimeModeEnum> map = new HashMap<>();

    static {
        for (OfficeTimeModeEnum legEnum : OfficeTimeModeEnum.values()) {
            map.put(legEnum.nCode, legEnum);
        }
    }

    public static OfficeTimeModeEnum fromInt(int legValue) {
        // fromInt(3) returns TIMEZONE_SWITCH_MODE_ENUM, while 4 or any other unlisted low byte
        // returns null.
        return map.get((byte) legValue);
    }

    public static OfficeTimeModeEnum fromByte(byte legValue) {
        return map.get(legValue);
    }

    public int toInteger() {
        // Widens the stored byte to int; all codes here are small, so the value matches the byte.
        return Integer.valueOf(this.nCode);
    }

    public byte toByte() {
        return this.nCode;
    }
}

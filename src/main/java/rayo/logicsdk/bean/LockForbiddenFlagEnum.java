/*
 * Maps the byte codes 0, 1 and 2 to unset, normal and forbidden flags through a map built when the
 * enum loads; other codes return null. Here 1 means normal, whereas in SettingKeyInfo's forbid
 * constants 1 means forbidden.
 */
package rayo.logicsdk.bean;

import java.util.HashMap;
import java.util.Map;

public enum LockForbiddenFlagEnum {
    UN_SET_ENUM(((byte) 0x00)),
    NORMAL_FLAG_ENUM(((byte) 0x01)),
    FORBIDDEN_FLAG_ENUM(((byte) 0x02));

    private byte nCode;

    LockForbiddenFlagEnum(byte code) {
        this.nCode = code;
    }

    @Override
    public String toString() {
        return String.valueOf(this.nCode);
    }

    private static final Map<Byte, LockForbiddenFlagEnum> map = new HashMap<>();

    static {
        for (LockForbiddenFlagEnum legEnum : LockForbiddenFlagEnum.values()) {
            map.put(legEnum.nCode, legEnum);
        }
    }

    public static LockForbiddenFlagEnum fromInt(int legValue) {
        // Masking with 0xFF and then casting leaves only the low byte, so 0x102 returns
        // FORBIDDEN_FLAG_ENUM and 3 returns null.
        return map.get((byte) (legValue & 0xFF));
    }

    public static LockForbiddenFlagEnum fromByte(byte legValue) {
        return map.get(legValue);
    }

    public int toInteger() {
        return Integer.valueOf(this.nCode);
    }

    public byte toByte() {
        return this.nCode;
    }
}

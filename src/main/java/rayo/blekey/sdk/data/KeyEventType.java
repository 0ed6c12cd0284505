package rayo.blekey.sdk.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Event codes reported by a key. 10, 11, 12 and 16 are the codes EventInfo treats as lock reads.
 */
public enum KeyEventType
{
    OPEN_SUCCESSFULLY((byte) 0x01),// Open successfully
    SET_SUCCESSFULLY((byte) 0x02),// The setting is successful
    FAILED_TO_SET((byte) 0x03),//set up failed
    OUTSIDE_THE_VALIDITY((byte) 0x04),// not in effect
    NO_PRIVILEGE_TO_OPEN_THE_LOCK((byte) 0x05),//权限不足 no permission to unlock
    ACCESS_DENIED_OUTSIDE_TIMEZONE((byte) 0x06),//权限验证失败 Access verification failed
    SYSTEM_CODE_ERROR((byte) 0x07),//system code, lock code error
    THIS_USER_IS_IN_THE_BLACKLIST((byte) 0x08),//In blacklist
    COMMUNICATION_ERROR((byte) 0x09),//communication error
    READ_LOCK_ID((byte) 0x0A),//lockid
    READ_LOCK_NUMBER((byte) 0x0B),
    READ_LOCK_VERSION((byte) 0x0C),//Version Number
    READ_LOCK_OPEN((byte) 0x0D), //The lock is open
    READ_LOCK_CLOSED((byte) 0x0E),//lock is close
    READ_LOCK_ANGLE((byte) 0x10),//Get the angle of the lock
    READ_LOCK_ELECTRICITY((byte) 0x11),
    READ_LOCK_NO_ELECTRICITY((byte) 0x12);

    /**
     * Filled once when the enum loads. Every code is unique, so no entry overwrites another.
     */
    private static final Map<Byte, KeyEventType> map = new HashMap<>();

    static {
        KeyEventType[] types = KeyEventType.values();

        for (KeyEventType type : types) {
            map.put(type.nCode, type);
        }
    }

    private byte nCode;

    KeyEventType(byte code) {
        nCode = code;
    }

    /**
     * Only the low 8 bits of code count, so 257 maps to OPEN_SUCCESSFULLY. A code with no
     * constant, such as 0x0F, returns null.
     */
    public static KeyEventType fromInt(int code) {
        return map.get((byte) code);
    }

    /**
     * Returns the numeric code, for example "10" for READ_LOCK_ID. Use name() to get the constant
     * name.
     */
    public String toString() {
        return String.valueOf(nCode);
    }

    public int toInteger() {
        return Integer.valueOf(nCode);
    }

    public byte toByte() {
        return nCode;
    }
}

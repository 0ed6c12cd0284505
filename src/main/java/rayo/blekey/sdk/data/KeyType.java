/*
 * Maps each key type to its one-byte code and back.
 */
package rayo.blekey.sdk.data;

import java.util.HashMap;
import java.util.Map;

public enum KeyType
{
    USER_KEY((byte) 0x50),
    SETTING_KEY((byte) 0x12),
    //本地配置秘钥 local password file
    REGISTER_KEY((byte) 0x11),
    AUDIT_KEY((byte) 0x13),
    //Black list 黑名单秘钥
    BLACKLIST_KEY((byte) 0x15),
    //Engineering keys 工程管理秘钥
    CONSTRUCTION_KEY((byte) 0x23),
    VERIFY_KEY((byte) 0x20),
    TRACE_KEY((byte) 0x21),
    //紧急开门密钥
    EMERGENCY_KEY((byte) 0xF6),
    //空白秘钥
    BLANK_KEY((byte) 0x00),
    AUXILIARY_KEY((byte) 0xF9),
    ADVANCED_KEY((byte) 0xFA),
    ELECTRICITY_KEY((byte) 0xFB);

    /**
     * The static block fills this map from values(). The block must follow this declaration
     * because static initializers run in textual order.
     */
    private static final Map<Byte, KeyType> map = new HashMap<>();

    static {
        KeyType[] types = KeyType.values();

        for (KeyType type : types) {
            map.put(type.nCode, type);
        }
    }

    private byte nCode;

    KeyType(byte code) {
        nCode = code;
    }

    /**
     * Only the low 8 bits of code count, so 0xF6 and -10 both give EMERGENCY_KEY. An unmatched
     * code returns null.
     */
    public static KeyType fromInt(int code) {
        return map.get((byte) code);
    }

    public String toString() {
        return String.valueOf(nCode);
    }

    /**
     * Returns the signed byte, so EMERGENCY_KEY gives -10, not 246. toString prints the same
     * signed value.
     */
    public int toInteger() {
        return Integer.valueOf(nCode);
    }

    public byte toByte() {
        return nCode;
    }
}

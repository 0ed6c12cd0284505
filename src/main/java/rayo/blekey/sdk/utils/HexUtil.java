package rayo.blekey.sdk.utils;

/**
 * 十六进制字符串与字节数组互转
 */
public class HexUtil {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Two uppercase digits a byte: {0x0A, (byte) 0xB1} gives "0AB1".
     */
    public static String encodeHexStr(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = DIGITS[(data[i] >> 4) & 0x0F];
            out[i * 2 + 1] = DIGITS[data[i] & 0x0F];
        }
        return new String(out);
    }

    /**
     * Digits of either case, two a byte: "a1B2" gives {(byte) 0xA1, (byte) 0xB2}. An odd count or a
     * character that is not a hex digit throws IllegalArgumentException.
     */
    public static byte[] decodeHex(char[] data) {
        if ((data.length & 1) != 0) {
            throw new IllegalArgumentException("odd number of hex digits");
        }
        byte[] out = new byte[data.length / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(data[i * 2], 16);
            int lo = Character.digit(data[i * 2 + 1], 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not a hex digit at " + (i * 2));
            }
            out[i] = (byte) (hi << 4 | lo);
        }
        return out;
    }
}

package com.jaldevel.codelibNew.bluetoothKeyUtils;

/**
 * Hex conversion helpers.
 */
public class HexUtils {
    private static final byte[] hexDigits = "0123456789ABCDEF".getBytes();

    /**
     * Converts bytes to uppercase hexadecimal text.
     *
     * @param data source bytes.
     * @return uppercase hexadecimal text.
     */
    public static String bytesToHex(byte[] data) {
        // Output is exactly twice the input length. For example, {0x0F, 0xA0} gives "0FA0".
        byte[] hexChars = new byte[(data.length * 2)];
        for (int i = 0; i < data.length; i++) {
            int v = data[i] & 255;
            hexChars[i * 2] = hexDigits[v >> 4 & 15];
            hexChars[(i * 2) + 1] = hexDigits[v & 15];
        }
        return new String(hexChars);
    }

    /**
     * Converts a byte range to an ASCII string.
     *
     * @param data source bytes.
     * @param start inclusive start index.
     * @param end exclusive end index.
     * @return ASCII string for the selected byte range.
     */
    public static String bytesToAsciiString(byte[] data, int start, int end) {
        // end must not exceed data.length and start must not exceed end, or an array exception is
        // thrown.
        byte[] result = new byte[(end - start)];
        for (int i = start; i < end; i++) {
            result[i - start] = data[i];
        }
        return bytesToString(result);
    }

    /**
     * Converts an even-length hexadecimal string to bytes.
     *
     * @param hexString source hexadecimal string.
     * @return decoded bytes.
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.isEmpty()) {
            return new byte[0];
        }
        // An odd length drops the last char, so "ABC" gives {0xAB}. Upper-casing first lets
        // lowercase digits decode the same.
        byte[] bytes = new byte[(hexString.length() / 2)];
        char[] hexChars = hexString.toUpperCase().toCharArray();
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((("0123456789ABCDEF".indexOf(hexChars[i * 2]) * 16)
                + "0123456789ABCDEF".indexOf(hexChars[(i * 2) + 1])) & 255);
        }
        return bytes;
    }

    /**
     * Calculates a simple byte-range checksum.
     *
     * @param packet source packet.
     * @param length checksum length.
     * @param start starting byte index.
     * @return checksum value.
     */
    public static char checksum(byte[] packet, int length, int start) {
        // A char holds the sum, so it wraps modulo 65536. Bytes are signed, so 0x80 adds 0xFF80.
        char chk = 0;
        for (int i = 0; i < length; i++) {
            chk = (char) (chk + packet[start + i]);
        }
        return chk;
    }

    /**
     * Converts bytes to a character string.
     *
     * @param values source bytes.
     * @return character string.
     */
    public static String bytesToString(byte[] values) {
        String result = "";
        for (byte b : values) {
            // Each byte is sign-extended into a char. Bytes 0x80..0xFF therefore become
            // U+FF80..U+FFFF, not Latin-1 characters.
            result = result + ((char) b);
        }
        return result;
    }
}

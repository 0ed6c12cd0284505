package com.jaldevel.codelibNew.bluetoothKeyUtils;

/**
 * Hex conversion helpers.
 */
public class OTAFactory {
    private static final byte[] hex = "0123456789ABCDEF".getBytes();

    /**
     * Converts a byte range to an ASCII string.
     *
     * @param bytes source bytes.
     * @param start inclusive start index.
     * @param end exclusive end index.
     * @return ASCII string for the selected byte range.
     */
    public static String Bytes2AsciiString(byte[] bytes, int start, int end) {
        return HexUtils.bytesToAsciiString(bytes, start, end);
    }

    /**
     * Converts bytes to uppercase hexadecimal text.
     *
     * @param data source bytes.
     * @return uppercase hexadecimal text.
     */
    public static String Bytes2HexString(byte[] data) {
        return HexUtils.bytesToHex(data);
    }

    /**
     * Converts bytes to a character string.
     *
     * @param values source bytes.
     * @return character string.
     */
    public static String byteToString(byte[] values) {
        return HexUtils.bytesToString(values);
    }

    /**
     * Calculates a simple byte-range checksum.
     *
     * @param packet source packet.
     * @param length checksum length.
     * @param start starting byte index.
     * @return checksum value.
     */
    public static char getCheckSum(byte[] packet, int length, int start) {
        return HexUtils.checksum(packet, length, start);
    }

    /**
     * Converts an even-length hexadecimal string to bytes.
     *
     * @param hexString source hexadecimal string.
     * @return decoded bytes.
     */
    public static byte[] hexStr2Byte(String hexString) {
        return HexUtils.hexToBytes(hexString);
    }
}

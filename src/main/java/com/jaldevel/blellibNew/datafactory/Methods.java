/*
 * Static byte helpers: copying a byte range into a string, converting bytes to uppercase hex and
 * back, and assembling big-endian ints and longs of either byte order. Nothing here holds mutable
 * state.
 */
package com.jaldevel.blellibNew.datafactory;

public class Methods {

    public static final String GetAdvCode = "ff00aa000e0000000000000000000000020406".toUpperCase();
    private static final byte[] hex = "0123456789ABCDEF".getBytes();

    /**
     * Copies the range [start, end), so end - start characters. Each byte is cast to char, so
     * bytes of 0x80 and up become chars 0xFF80-0xFFFF.
     */
    public static String Bytes2AsciiString(byte[] src, int start, int end) {
        byte[] tempBytes = new byte[end - start];
        int j = 0;
        for (int i = start; i < end; i++, j++) {
            tempBytes[j] = src[i];
        }
        return byteToString(tempBytes);
    }

    public static String Bytes2HexString(byte[] b) {
        byte[] buff = new byte[2 * b.length];
        for (int i = 0; i < b.length; i++) {
            // The & 0x0f after the shift drops the sign extension of negative bytes; 0xBA becomes
            // "BA".
            buff[2 * i] = hex[(b[i] >> 4) & 0x0f];
            buff[2 * i + 1] = hex[b[i] & 0x0f];
        }
        return new String(buff);
    }

    public static int byte4ToInt(byte[] b, int offset) {
        int no1 = b[offset] & 0xFF;
        int no2 = b[offset + 1] & 0xFF;
        int no3 = b[offset + 2] & 0xFF;
        int no4 = b[offset + 3] & 0xFF;

        // Big-endian; for example, 00 00 01 02 gives 258.
        return (no1 << 24 | no2 << 16 | no3 << 8 | no4);
    }


    public static String byteToString(byte[] src) {
        int len = src.length;
        String sb = "";
        for (int i = 0; i < len; i++)
            sb += ((char) src[i]);
        return sb;
    }

    public static byte[] hexStr2Byte(String hexString) {
        // hexString转byte数组
        char[] chars = hexString.toUpperCase().toCharArray();
        int bits = hexString.length() / 2;
        byte[] bytes = new byte[bits];
        for (int i = 0; i < bits; i++) {
            int pos = i * 2;
            // Input is upper-cased first, so "1f" gives 1 * 16 + 15 = 31. A non-hex character
            // counts as -1.
            bytes[i] = (byte) ("0123456789ABCDEF".indexOf(chars[pos]) * 16 + "0123456789ABCDEF"
                    .indexOf(chars[pos + 1]));
        }
        return bytes;
    }

    public static long longFrom8Bytes(byte[] input, int offset, boolean littleEndian) {
        long value = 0;
        // 循环读取每个字节通过移位运算完成long的8个字节拼装
        for (int count = 0; count < 8; ++count) {
            int shift = (littleEndian ? count : (7 - count)) << 3;
            // The mask keeps only this byte's 8 bits and removes the sign extension from the long
            // cast. Big-endian puts count 0 at shift 56; little-endian puts it at shift 0.
            value |= ((long) 0xff << shift) & ((long) (input[offset + count]) << shift);
        }
        return value;
    }


}

/*
 * Converts between bytes, hex text and strings that hold one char per byte, around a decrypted
 * payload. decryptToHex runs AesHexDecryptor.decryptHex and keeps the first 40 characters of the
 * result. It parses those characters as hex pairs with hexToBytes and returns the bytes again as
 * one char each. On any exception it prints the stack trace and returns null. hexToBytes and
 * toHexString work with upper-case digits only.
 */
package com.jaldevel.protocol;

import android.util.Log;

import com.jaldevel.blellibNew.datafactory.AesHexDecryptor;

public class OtaHexCodec {

    public static String decryptKey = "DECRYPT_KEY_PLACEHOLDER";

    private static final byte[] HEX_DIGITS = "0123456789ABCDEF".getBytes();

    public static final String DEFAULT_COMMAND = "ff00aa000e0000000000000000000000020406".toUpperCase();


    public static String decryptToHex(String input, String key) {
        AesHexDecryptor customDecryptor = new AesHexDecryptor();
        try {
            //解密后得到的字符串
            String charString = bytesToString(customDecryptor.decryptHex(input, key));
            String CHAR_STRING;
            if (charString.length() > 40) {
                CHAR_STRING = charString.substring(0, 40);//舍弃无用数据
            } else {
                CHAR_STRING = charString;
            }
            Log.i("OTAFactory", "DECRYPT_STRING -> " + CHAR_STRING);
            //解析后的16进制字符串
            String HEX_STRING = bytesToString(hexToBytes(CHAR_STRING));
            Log.i("OTAFactory", "HEX_STRING -> " + HEX_STRING);
            return HEX_STRING;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * byte[]型 转换成16进制字符串
     */
    public static String toHexString(byte[] bytes) {
        if (bytes != null) {
            byte[] buf = new byte[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // Masking after the shift keeps the high nibble correct for negative bytes, so
                // 0xA5 becomes "A5".
                buf[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
                buf[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
            }
            return new String(buf);
        } else {
            return null;
        }
    }

    /**
     * 截取 byte[] 的 [a, b) 区间并转换成字符串
     */
    public static String bytesRangeToString(byte[] bytes, int a, int b) {
        byte[] data = new byte[b - a];
        for (int i = a; i < b; i++) {
            data[i - a] = bytes[i];
        }
        return bytesToString(data);
    }

    /**
     * 16进制的组合值转换为byte
     */
    public static byte[] hexToBytes(String src) {
        char[] cs = src.toCharArray();
        byte[] buf = new byte[src.length() / 2];
        for (int i = 0, end = buf.length; i < end; i++) {
            // Only upper-case digits are in the table; "1F" gives 1*16+15 = 31, and an odd
            // trailing character is dropped by the halved length.
            buf[i] = (byte) (("0123456789ABCDEF".indexOf(cs[i * 2]) * 16 + "0123456789ABCDEF"
                    .indexOf(cs[i * 2 + 1])) & 0xff);
        }
        return buf;
    }

    /**
     * 验证和
     */
    public static char checksum(byte value[], int length, int begin) {
        char intSum = 0;
        for (int wIndex = 0; wIndex < length; wIndex++) {
            // The compound add wraps the sum into 16 unsigned bits, and signed bytes subtract: a
            // single 0xFF gives 0xFFFF, while 0x01 plus 0xFF gives 0.
            intSum += value[begin + wIndex];
        }
        return intSum;
    }

    /**
     * byte[]型 转换成字符串
     */
    public static String bytesToString(byte[] bytes) {
        int length = bytes.length;
        String extra = "";
        for (int i = 0; i < length; i++) {
            // The cast sign-extends, so bytes from 0x80 up become chars U+FF80 to U+FFFF rather
            // than U+0080 to U+00FF.
            extra = extra + (char) bytes[i];
        }
        return extra;
    }

}

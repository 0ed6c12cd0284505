/*
 * Static helpers for lock data: MD5 text, decoding of encrypted lock info and identifier creation
 * pass straight to LockDataUtils, while two small converters work locally.
 */
package com.jaldevel.codelibNew.bluetoothKeyUtils;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class BaseUtils {

    public static String MD5(String tabName, String data) throws NoSuchAlgorithmException {
        return LockDataUtils.md5Hex(tabName, data);
    }

    public static Map<String, Object> dispose(String encryptData, String key) {
        return LockDataUtils.decodeLockInfo(encryptData, key);
    }

    public static String getGuid() {
        return LockDataUtils.generateGuid();
    }

    public static byte[] unsignedShortToByte2(int s) {
        // Keeps only the low 16 bits, high byte first: 0x1234 gives {0x12, 0x34}, and 70000
        // (0x11170) gives {0x11, 0x70}.
        byte[] targets = new byte[]{(byte)(s >> 8 & 255), (byte)(s & 255)};
        return targets;
    }

    public static byte[] intToButeArray(int value) {
        return LockDataUtils.intToBytes(value);
    }

    public static String stringToHexString(String strPart) {
        String hexString = "";
        for (int i = 0; i < strPart.length(); i++) {
            int ch = (int)strPart.charAt(i);
            // There is no zero padding, so the number of digits per char varies: 'A' gives 41, a
            // tab gives 9.
            String strHex = Integer.toHexString(ch);
            hexString = hexString + strHex;
        }
        return hexString;
    }
}

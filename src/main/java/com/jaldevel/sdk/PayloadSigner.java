/*
 * Builds a signed, fixed-layout payload. sign lays out fourteen named fields in a set order, pads
 * each with NUL characters to its width and the whole to 500 characters, and then AES-encrypts it
 * with AesEncryptor. It appends the lowercase hex MD5 of the ciphertext followed by the key. md5
 * can also be called on its own, and any encryption or digest failure in sign yields null.
 */
package com.jaldevel.sdk;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PayloadSigner {
    /**
     * This order is the layout, so reordering it changes every payload and signature. Each name
     * must also be a key in fieldLengths, or unboxing the missing length throws
     * NullPointerException.
     */
    private static String[] fieldOrder = new String[]{"lockSn", "code", "secretKey", "mainKey", "lockType", "todayKeyEvent", "guestSerial",
            "landlordSerial", "upgradeState", "timeZone", "direction", "autoClose", "timeOpenToClose1", "timeOpenToClose2"
    };
    private static Map<String, Integer> fieldLengths = new HashMap<>();

    static {
        // The widths sum to 225 characters, so a fully fitted record gets 275 NUL characters of
        // trailing padding to reach 500.
        fieldLengths.put("lockSn", 15);
        fieldLengths.put("code", 10);
        fieldLengths.put("secretKey", 100);
        fieldLengths.put("mainKey", 20);
        fieldLengths.put("lockType", 10);
        fieldLengths.put("todayKeyEvent", 10);
        fieldLengths.put("guestSerial", 10);
        fieldLengths.put("landlordSerial", 10);
        fieldLengths.put("upgradeState", 5);
        fieldLengths.put("timeZone", 5);
        fieldLengths.put("direction", 5);
        fieldLengths.put("autoClose", 5);
        fieldLengths.put("timeOpenToClose1", 10);
        fieldLengths.put("timeOpenToClose2", 10);
    }

    public static String md5(String algorithmData, String md5Key) throws NoSuchAlgorithmException {
        // The key is simply concatenated after the data before hashing.
        String data = algorithmData + md5Key;
        StringBuilder hexString = new StringBuilder();
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(data.getBytes());

        byte[] digest = md.digest();

        for (int j = 0; j < digest.length; j++) {
            // Bytes below 0x10 get a leading zero so each byte yields two hex digits. Example:
            // 0x0A becomes "0a", and a full digest is 32 characters.
            if ((digest[j] & 0xFF) < 0x10) {
                hexString.append("0");
            }
            hexString.append(Long.toString(digest[j] & 0xFF, 16));
        }

        return hexString.toString();
    }

    /**
     * Pads each field with NUL to its fixed length and the whole to 500 chars,
     * AES-encrypts it and appends the MD5 of ciphertext and key.
     * Returns null if a field is missing.
     */
    public static String sign(Map<String, Object> info, String key) {
        String result = "";
        StringBuffer sb = new StringBuffer("");

        Set<String> mapKeys = info.keySet();
        for (String x : fieldOrder) {
            if (!mapKeys.contains(x)) {
                return null;
            }
            StringBuffer sfield = new StringBuffer("");
            // A key that is present but mapped to null throws NullPointerException here instead of
            // returning null.
            String v = info.get(x).toString();
            sfield.append(v);
            // Example: lockSn "ABC" gets 12 NULs to reach 15. A value longer than its width makes
            // addLen negative, so it gets no padding and every later field shifts.
            int addLen = fieldLengths.get(x) - v.length();
            for (int i = 0; i < addLen; i++) {
                sfield.append('\0');
            }
            sb.append(sfield);

        }

        String s = sb.toString();
        int theLength = s.length();
        // theLength is read before the loop because sb grows inside it. With every field at its
        // width, 500 - 225 = 275 NULs are added; a total above 500 adds none.
        for (int i = 0; i < 500 - theLength; i++) {
            sb.append('\0');
        }

        try {
            result = AesEncryptor.encrypt(sb.toString(), key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        String md5sign;
        try {
            // The hash covers the Base64 ciphertext text rather than the plaintext, so the 32
            // appended hex characters can be checked without decrypting.
            md5sign = md5(result, key);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        result += md5sign;
        return result;
    }

}

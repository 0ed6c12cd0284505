/*
 * Turns an AES-encrypted lock-info string into a map of named text fields, and also builds
 * time-based identifiers, four-byte big-endian integers and MD5 hex text; BaseUtils forwards to
 * all four methods. decodeLockInfo reports its outcome through a returnCode entry instead of
 * throwing.
 */
package com.jaldevel.codelibNew.bluetoothKeyUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import com.jaldevel.codelibNew.crypto.AesDecryptor;

public class LockDataUtils {

    /**
     * Splits the decoded lock info into fixed-width fields, each cut at its first NUL character.
     */
    public static Map<String, Object> decodeLockInfo(String encrypted_lock_info, String key) {
        String lockInfo;
        Map<String, Object> map = new HashMap<>();
        try {
            lockInfo = AesDecryptor.decrypt(encrypted_lock_info, key);
        } catch (Exception e) {
            // A decryption failure is printed and replaced by empty text, which then fails the
            // length check below, so the caller sees only returnCode 500.
            e.printStackTrace();
            lockInfo = "";
        }
        int code = 500;
        // The last field ends at index 225, so shorter text yields a map with only returnCode 500;
        // characters past 225 are ignored.
        if (lockInfo.length() >= 225) {
            code = 200;
            String lockSn = lockInfo.substring(0, 15);
            // indexOf(0) looks for the char with code 0, not the digit '0': a lockSn field of
            // "AB12" followed by eleven NULs becomes "AB12", and a field with no NUL keeps all 15
            // chars.
            if (lockSn.indexOf(0) != -1) {
                lockSn = lockSn.substring(0, lockSn.indexOf(0));
            }
            map.put("lockSn", lockSn);
            String code_info = lockInfo.substring(15, 25);
            if (code_info.indexOf(0) != -1) {
                code_info = code_info.substring(0, code_info.indexOf(0));
            }
            map.put("code", code_info);
            // secretKey is the widest field, 100 chars from index 25 to 124.
            String secretKey = lockInfo.substring(25, 125);
            if (secretKey.indexOf(0) != -1) {
                secretKey = secretKey.substring(0, secretKey.indexOf(0));
            }
            map.put("secretKey", secretKey);
            String mainKey = lockInfo.substring(125, 145);
            if (mainKey.indexOf(0) != -1) {
                mainKey = mainKey.substring(0, mainKey.indexOf(0));
            }
            map.put("mainKey", mainKey);
            String lockType = lockInfo.substring(145, 155);
            if (lockType.indexOf(0) != -1) {
                lockType = lockType.substring(0, lockType.indexOf(0));
            }
            map.put("lockType", lockType);
            String todayKeyEvent = lockInfo.substring(155, 165);
            if (todayKeyEvent.indexOf(0) != -1) {
                todayKeyEvent = todayKeyEvent.substring(0, todayKeyEvent.indexOf(0));
            }
            map.put("todayKeyEvent", todayKeyEvent);
            String guestSerial = lockInfo.substring(165, 175);
            if (guestSerial.indexOf(0) != -1) {
                guestSerial = guestSerial.substring(0, guestSerial.indexOf(0));
            }
            map.put("guestSerial", guestSerial);
            String landlordSerial = lockInfo.substring(175, 185);
            if (landlordSerial.indexOf(0) != -1) {
                landlordSerial = landlordSerial.substring(0, landlordSerial.indexOf(0));
            }
            map.put("landlordSerial", landlordSerial);
            String upgradeState = lockInfo.substring(185, 190);
            if (upgradeState.indexOf(0) != -1) {
                upgradeState = upgradeState.substring(0, upgradeState.indexOf(0));
            }
            map.put("upgradeState", upgradeState);
            String timeZone = lockInfo.substring(190, 195);
            if (timeZone.indexOf(0) != -1) {
                timeZone = timeZone.substring(0, timeZone.indexOf(0));
            }
            map.put("timeZone", timeZone);
            String direction = lockInfo.substring(195, 200);
            if (direction.indexOf(0) != -1) {
                direction = direction.substring(0, direction.indexOf(0));
            }
            map.put("direction", direction);
            String autoClose = lockInfo.substring(200, 205);
            if (autoClose.indexOf(0) != -1) {
                autoClose = autoClose.substring(0, autoClose.indexOf(0));
            }
            map.put("autoClose", autoClose);
            String timeOpenToClose1 = lockInfo.substring(205, 215);
            if (timeOpenToClose1.indexOf(0) != -1) {
                timeOpenToClose1 = timeOpenToClose1.substring(0, timeOpenToClose1.indexOf(0));
            }
            map.put("timeOpenToClose1", timeOpenToClose1);
            String timeOpenToClose2 = lockInfo.substring(215, 225);
            if (timeOpenToClose2.indexOf(0) != -1) {
                timeOpenToClose2 = timeOpenToClose2.substring(0, timeOpenToClose2.indexOf(0));
            }
            map.put("timeOpenToClose2", timeOpenToClose2);
        }
        // returnCode, an Integer 200 or 500, is put in every case; the field keys exist only with
        // 200.
        map.put("returnCode", code);
        return map;
    }

    /**
     * Generates an identifier from the current year, the current time in milliseconds and a random number.
     *
     * @return generated identifier.
     */
    public static String generateGuid() {
        // Math.random() is in [0, 1), so random is 100 to 1099; values above 999 become 100, which
        // keeps the suffix at three digits, e.g. 0.95 gives 1050, then 100.
        int random = (int) ((Math.random() * 1000.0d) + 100.0d);
        long nowLong = System.currentTimeMillis();
        String nowYear = new SimpleDateFormat("yyyy").format(Long.valueOf(nowLong));
        // Year text, millisecond count and suffix are joined with no separators, and
        // SimpleDateFormat takes the year in the default time zone.
        return nowYear + nowLong + (random > 999 ? 100 : random);
    }

    /**
     * Converts an integer to four big-endian bytes.
     *
     * @param n source integer.
     * @return encoded byte array, or {@code null} on I/O failure.
     */
    public static byte[] intToBytes(int n) {
        byte[] b = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // writeInt emits four bytes high byte first, e.g. 258 gives {0, 0, 1, 2}; the catch
            // exists because writeInt declares IOException, though the target is an in-memory
            // stream.
            new DataOutputStream(bos).writeInt(n);
            b = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Calculates the MD5 digest of the two strings joined together.
     *
     * @param num first part of the digested text.
     * @param name second part of the digested text.
     * @return lowercase hexadecimal digest text.
     * @throws NoSuchAlgorithmException if MD5 is unavailable.
     */
    public static String md5Hex(String num, String name) throws NoSuchAlgorithmException {
        // The parts are joined before hashing, so ("ab", "c") and ("a", "bc") give the same
        // digest.
        String s = num + name;
        StringBuilder sb = new StringBuilder();
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // getBytes() encodes with the platform default charset.
        md5.update(s.getBytes());
        byte[] bytes = md5.digest();
        for (int i = 0; i < bytes.length; i++) {
            // Bytes below 16 get a leading zero so each byte gives two lowercase hex digits and
            // the result is always 32 chars; 0x0A becomes 0a.
            if ((bytes[i] & 255) < 16) {
                sb.append("0");
            }
            sb.append(Long.toString((long) (bytes[i] & 255), 16));
        }
        return sb.toString();
    }
}

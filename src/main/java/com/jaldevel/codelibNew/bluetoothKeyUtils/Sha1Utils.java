/*
 * Returns the 20-byte SHA-1 digest of the given bytes, wrapping any checked exception from lookup
 * or hashing in a RuntimeException.
 */
package com.jaldevel.codelibNew.bluetoothKeyUtils;

import java.security.MessageDigest;

public class Sha1Utils {
    public static byte[] sha1(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.update(data);
            return digest.digest();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

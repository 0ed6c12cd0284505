// STAND-IN for the vendor's com.app.keycodec.KeyCodec: how it derives the dynamic password and the OTP code from a secret key is a vendor secret that nothing in the project shows; this stand-in derives both deterministically from the key (SHA-256) and is NOT the vendor's algorithm.
package com.app.keycodec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class KeyCodec {

    private static byte[] digest(String secretKey) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(secretKey.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int positiveInt(byte[] d, int offset) {
        return ((d[offset] & 0x7f) << 24) | ((d[offset + 1] & 0xff) << 16) | ((d[offset + 2] & 0xff) << 8) | (d[offset + 3] & 0xff);
    }

    /** Six decimal digits taken from the key's digest. */
    public String deriveKey(String secretKey) {
        return String.format("%06d", positiveInt(digest(secretKey), 0) % 1000000);
    }

    /** A non-negative number taken from another part of the key's digest. */
    public int deriveCode(String secretKey) {
        return positiveInt(digest(secretKey), 4);
    }
}

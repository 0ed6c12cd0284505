/*
 * Turns a string into AES ciphertext text in one static call: the key string's bytes become the
 * AES key, the input bytes are encrypted with ECB mode and PKCS5 padding, and the result is
 * Base64-encoded as a single line.
 */
package com.jaldevel.sdk;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import codec.base64.Base64Encoder;

public class AesEncryptor {
    /**
     * AES-encrypts a string and encodes the result as text without line breaks.
     * @param sSrc encryption string  
     * @param sKey key 
     * @return ciphertext 
     */ 
    public static String encrypt(String sSrc, String sKey) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {  
        Cipher cipher;  
        SecretKeySpec key;  
        cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");  
        // The key bytes are used as they are, so their count must be a valid AES key length (16,
        // 24 or 32 bytes), or init throws InvalidKeyException.
        key = new SecretKeySpec(sKey.getBytes(), "AES");  
        cipher.init(Cipher.ENCRYPT_MODE, key);  
        byte[] encrypted = cipher.doFinal(sSrc.getBytes());

        Base64Encoder encoder = new Base64Encoder();
        // CR and LF are stripped so the ciphertext is one unbroken line, which PayloadSigner then
        // hashes and extends.
        return encoder.encode(encrypted).replaceAll("[\\n\\r]","");
    }
}

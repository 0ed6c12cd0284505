/*
 * Decrypts a message with AES in ECB mode with PKCS5 padding. The text is first turned into bytes
 * by HexDecoder.decodeBuffer. It is then decrypted under a key made directly from the key string's
 * bytes, and the plaintext bytes come back as a String.
 */
package com.jaldevel.codelibNew.crypto;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import common.codec.HexDecoder;

/** 
 * AES解密  
 */
public class AesDecryptor {  
	  
      private static final String ALGORITHMSTR = "AES/ECB/PKCS5Padding";  
	    
	    public static String decrypt(String message, String key)   throws IOException,  
      InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,  
      IllegalBlockSizeException, NoSuchPaddingException {                      
	        Cipher cipher = Cipher.getInstance(ALGORITHMSTR);
	        // key.getBytes() uses the platform default charset and must yield 16, 24 or 32 bytes;
	        // otherwise cipher.init throws InvalidKeyException.
	        Key k = toKey(key.getBytes());  
	        cipher.init(Cipher.DECRYPT_MODE, k);
	        HexDecoder decoder = new HexDecoder();
	        byte[] c = decoder.decodeBuffer(message); 
	        byte[] cipherByte = cipher.doFinal(c);  
	        // The plaintext bytes are read with the platform default charset.
	        return new String(cipherByte);
	    }  
	    
	    private static SecretKey toKey(byte[] key) {  
	        SecretKey secretKey = new SecretKeySpec(key, "AES");       
	        return secretKey;  
	    }
}

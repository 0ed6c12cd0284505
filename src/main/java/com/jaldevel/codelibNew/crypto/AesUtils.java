/*
 * Encrypts bytes with AES/ECB/PKCS5Padding under a key taken from the first 16 characters of a
 * string. It returns null when the key string is null or shorter than 16 characters.
 */
package com.jaldevel.codelibNew.crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 这个类用来做aes加密的
 */

public class AesUtils {

  //AES加密
  public static byte[] encrypt(byte[] data,String aeskey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    if (aeskey==null){
      return null;
    }
    if (aeskey.length()<16){
      return null;
    }
    // For example, a 20-character key keeps only its first 16 characters. Their UTF-8 bytes form
    // the key, which is 16 bytes (AES-128) only when those characters are ASCII.
    String aes_temp = aeskey;
    if (aeskey.length()>16){
      aes_temp = aes_temp.substring(0,16);
    }
    byte[] aesByte = aes_temp.getBytes("utf-8");
    Key skeySpec = new SecretKeySpec(aesByte, "AES");
    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");// 创建密码器
    cipher.init(Cipher.ENCRYPT_MODE, skeySpec);// 初始化
    // PKCS5 padding adds 1 to 16 bytes, so 20 bytes of data encrypt to 32.
    byte[] res = cipher.doFinal(data);
    return res;
  }


}

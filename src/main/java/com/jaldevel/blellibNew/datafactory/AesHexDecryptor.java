/*
 * Decrypts a hex string with AES in ECB mode without padding. The string is upper-cased and turned
 * into bytes by the two hex helpers first, and the key string's own bytes are used directly as the
 * AES key.
 */
package com.jaldevel.blellibNew.datafactory;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesHexDecryptor {

    //定义一个方法来将字符转换为对应的byte类型
    public byte hexCharToByte(char c) {
        final String ALL = "0123456789ABCDEF";
        // indexOf gives -1 for any character outside 0-9 and A-F, lowercase included, so the cast
        // returns (byte) 0xFF.
        int i = ALL.indexOf(c);
        return (byte) i;
    }

    //定义一个方法来将十六进制的字符串转换为byte数组
    public byte[] hexStringToBytes(String data) {
        byte[] bytes = new byte[data.length() / 2];//因为两个十六进制是一个字节，所以byte数组的长度是数据长度的一半

        char[] chars = data.toCharArray();
        //遍历十六进制数中的每个字符，转换成byte对应的值，然后保存到bytes数组中
        for (int i = 0; i < bytes.length; i++) {
            int pos = i * 2;//偶数位置
            // For example, "BA" gives 11 << 4 | 10 = 0xBA. An odd-length string drops its last
            // character because the division truncates.
            bytes[i] = (byte) (hexCharToByte(chars[pos]) << 4 | hexCharToByte(chars[pos + 1]));
        }
        return bytes;
    }

    public byte[] decryptHex(String data, String keyString) {
        try {
            //十六进制字符串转换成byte数组
            byte[] hexBytes = hexStringToBytes(data.toUpperCase());

            //加密算法
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");

            //密钥
            SecretKeySpec keySpec = new SecretKeySpec(keyString.getBytes(), "AES");

            //初始化为解密模式
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            byte[] bytes = cipher.doFinal(hexBytes);
            return bytes;
        } catch (Exception e) {
            // Any failure, such as a bad key length or a bad block size, ends here, and the method
            // returns null.
            e.printStackTrace();
        }
        return null;
    }
}

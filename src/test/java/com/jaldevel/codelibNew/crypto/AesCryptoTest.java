package com.jaldevel.codelibNew.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaldevel.codelibNew.bluetoothKeyUtils.BaseUtils;
import com.jaldevel.codelibNew.bluetoothKeyUtils.OTAFactory;

import java.io.IOException;

import org.junit.Test;

public class AesCryptoTest {
    private static final String KEY = "0123456789abcdef";

    @Test
    public void encryptedHexDecryptsToTheText() throws Exception {
        String text = "lock info \u0000 longer than one AES block";
        String hex = OTAFactory.Bytes2HexString(AesUtils.encrypt(text.getBytes(), KEY + "ignored"));
        assertEquals(text, AesDecryptor.decrypt(hex, KEY));
        assertEquals(text, AesDecryptor.decrypt(hex.toLowerCase(), KEY));
    }

    @Test(expected = IOException.class)
    public void nonHexCipherTextFails() throws Exception {
        AesDecryptor.decrypt("zz", KEY);
    }

    @Test
    public void keyShorterThanSixteenGivesNoCipherText() throws Exception {
        assertNull(AesUtils.encrypt(new byte[4], "short"));
    }

    @Test
    public void md5SignatureIsCheckedOverDataAndKey() throws Exception {
        String sign = BaseUtils.MD5("payload", KEY);
        assertTrue(Md5Verifier.verify("payload", sign, KEY));
        assertFalse(Md5Verifier.verify("payload", sign, "another key 1234"));
    }
}

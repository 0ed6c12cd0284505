/*
 * Checks OtpGenerator against the JDK's HmacSHA1 and the RFC 4226 test vectors, then checks the
 * shape and period of the time codes and passwords built on it.
 */
package com.jaldevel.codelibNew.otp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class OtpGeneratorTest {
    /**
     * The RFC 4226 test secret, 20 ASCII bytes, matching the length argument 20 passed below.
     */
    private static final byte[] KEY = "12345678901234567890".getBytes();

    private static byte[] hmacSha1(byte[] key, byte[] msg) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        return mac.doFinal(msg);
    }

    @Test
    public void hmacsAreHmacSha1() throws Exception {
        byte[] msg = "lock-123".getBytes();
        assertArrayEquals(hmacSha1(KEY, msg), OtpGenerator.hmac(KEY, 20, msg));
        // The counter is hashed as an 8-byte big-endian long.
        assertArrayEquals(hmacSha1(KEY, ByteBuffer.allocate(8).putLong(5).array()), OtpGenerator.hmacCounter(KEY, 20, 5));
    }

    /** RFC 4226 appendix D: counters 0 and 1 give 84755224 and 94287082 as 8 digits. */
    @Test
    public void otpDigitsAreLeadingZeroAndFiveDigitsOfTheHotp() {
        assertEquals("084755", new String(OtpGenerator.generateOtpDigits(KEY, 20, 0)));
        assertEquals("094287", new String(OtpGenerator.generateOtpDigits(KEY, 20, 1)));
    }

    @Test
    public void timeCodeIsTwoThenTheMessageThenFiveDigitsPerPeriod() {
        // Codes change every 144 time units: 144000 and 144143 both fall in period 1000 and give
        // the same code, while 144144 starts period 1001. Each code is 2, then the message 00,
        // then five digits.
        String code = OtpGenerator.generateTimeCode("mainkey0123456789abc", 20, 0, "LK0001", "00".getBytes(), 1000L * 144);
        assertTrue(code, code.matches("200[0-9]{5}"));
        assertEquals(code, OtpGenerator.generateTimeCode("mainkey0123456789abc", 20, 0, "LK0001", "00".getBytes(), 1000L * 144 + 143));
        assertNotEquals(code, OtpGenerator.generateTimeCode("mainkey0123456789abc", 20, 0, "LK0001", "00".getBytes(), 1001L * 144));
    }

    @Test
    public void passwordIsSixDigitsStartingWithZero() {
        assertTrue(OtpGenerator.generatePassword(2, "mainkey0123456789abc", 20, 0, "LK0001").matches("0[0-9]{5}"));
    }
}

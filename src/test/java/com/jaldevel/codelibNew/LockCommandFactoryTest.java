/*
 * Builds signed lock info the way the server does, feeds it to MainApi and checks the hex frames
 * and passcodes that come back. snInfo packs fields into fixed widths, AES-encrypts them under KEY
 * and appends an MD5 signature. payload checks a frame's header and checksum and decrypts its body
 * with the first 16 characters of the lock secret. int32 then reads big-endian numbers out of that
 * body.
 */
package com.jaldevel.codelibNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaldevel.codelibNew.bluetoothKeyUtils.BaseUtils;
import com.jaldevel.codelibNew.bluetoothKeyUtils.OTAFactory;
import com.jaldevel.codelibNew.crypto.AesUtils;
import com.jaldevel.protocol.PacketParser;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lock info signed by the server (hex AES + MD5) in, hex command frames and passcodes out. */
@RunWith(RobolectricTestRunner.class)
public class LockCommandFactoryTest {
    /**
     * Sixteen characters, used both as the AES key for the lock info and as the key of its MD5
     * signature.
     */
    static final String KEY = "0123456789abcdef";
    static final String SN = "LK0000001";
    static final String SECRET = "secret0123456789abcd";
    static final String MAIN = "mainkey0123456789abc";
    static final String ADV;

    static {
        byte[] adv = new byte[24];
        adv[0] = adv[1] = (byte) 0xBA;
        adv[6] = 7;
        System.arraycopy(SN.getBytes(), 0, adv, 7, 9);
        adv[21] = 42;
        ADV = OTAFactory.Bytes2HexString(adv);
    }

    /**
     * Each value is padded with NUL characters up to the running total of the widths, so SN (9
     * characters) gets 6 NULs to reach 15. The fourteen fields fill 225 characters, and a value
     * longer than its width would shift every field after it.
     */
    static String snInfo(int timeZone) throws Exception {
        String[] values = {SN, "C1", SECRET, MAIN, "M300", "0", "0", "1", "0", String.valueOf(timeZone), "0", "0", "0", "0"};
        int[] widths = {15, 10, 100, 20, 10, 10, 10, 10, 5, 5, 5, 5, 10, 10};
        StringBuilder text = new StringBuilder();
        int end = 0;
        for (int i = 0; i < values.length; i++) {
            text.append(values[i]);
            end += widths[i];
            while (text.length() < end) text.append('\0');
        }
        String data = OTAFactory.Bytes2HexString(AesUtils.encrypt(text.toString().getBytes(), KEY));
        return data + BaseUtils.MD5(data, KEY);
    }

    /** Checks the frame (0xAA, length, checksum) and returns its AES payload decrypted. */
    static byte[] payload(String hex, String aesKey, int cipherLength) throws Exception {
        byte[] frame = OTAFactory.hexStr2Byte(hex);
        assertEquals((byte) 0xAA, frame[0]);
        // Byte 2 counts the bytes after the first three, and the last byte is the checksum of the
        // frame.length - 4 bytes from index 3. The cipher text starts at index 4.
        assertEquals(frame.length - 3, frame[2]);
        assertEquals((byte) OTAFactory.getCheckSum(frame, frame.length - 4, 3), frame[frame.length - 1]);
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.substring(0, 16).getBytes(), "AES"));
        return aes.doFinal(frame, 4, cipherLength);
    }

    static long int32(byte[] b, int at) {
        // The first byte is masked to a long, so shifting it by 24 cannot make the result
        // negative; bytes 00 12 D6 87 give 1234567.
        return (b[at] & 0xffL) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | (b[at + 3] & 0xff);
    }

    @Test
    public void lockSnAndTypeComeFromSignedLockInfo() throws Exception {
        assertEquals(SN, MainApi.getSnFromSnInfo(snInfo(0), KEY));
        assertEquals("M300", MainApi.getLockTypeFromSnInfo(snInfo(0), KEY));
        assertNull(MainApi.getSnFromSnInfo(snInfo(0), "another key 1234"));
    }

    @Test
    public void unlockFrameCarriesTheUnlockCommandAndTimeUnderTheLockSecret() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // One AES block: the command code sits in bytes 0–1 and the current time in seconds at
        // offset 5, allowed 5 s of drift.
        byte[] plain = payload(MainApi.lockOperationSdk(ADV, snInfo(0), 1, KEY), SECRET, 16);
        assertEquals(1, PacketParser.getCommandType(new byte[]{(byte) 0xAA, 0, 0, plain[0], plain[1]}));
        assertTrue(Math.abs(int32(plain, 5) - now) <= 5);
    }

    @Test
    public void timeAndScheduleFramesCarryTheirTimes() throws Exception {
        assertEquals(1234567L, int32(payload(MainApi.setLocalTime(ADV, snInfo(0), 1234567L, null, KEY), SECRET, 16), 4));
        // Start and end go in as milliseconds and come back as minutes, 100 and 200. The
        // password's length is at offset 15 and its digits follow it.
        byte[] plain = payload(MainApi.addpassword(ADV, MAIN, SECRET, 2, "123456", 100 * 60000L, 200 * 60000L, 1), SECRET, 32);
        assertEquals(100, int32(plain, 7));
        assertEquals(200, int32(plain, 11));
        assertEquals("123456", new String(plain, 16, plain[15]));
    }

    @Test
    public void badInputGivesNoFrame() throws Exception {
        String signed = snInfo(0);
        // Changing only the last hex digit of the signature must make the info unusable.
        String tampered = signed.substring(0, signed.length() - 1) + (signed.endsWith("0") ? "1" : "0");
        assertNull(MainApi.lockOperationSdk(ADV, tampered, 1, KEY));
        assertNull(MainApi.lockOperationSdk(ADV, signed, 3, KEY));
        assertEquals("500", MainApi.lockOperationSdk(ADV, signed, 1, "ab".repeat(20), KEY));
        assertNull(MainApi.lockOperation_wifi(42, MAIN, SN, SECRET, 3));
        assertNotNull(MainApi.lockOperation_wifi(42, MAIN, SN, SECRET, 1));
    }

    @Test
    public void passcodesFollowTheLockTimeZone() throws Exception {
        long t = 1_700_000_000_000L;
        String dayKey = MainApi.createDayKey(snInfo(1), t, KEY);
        assertTrue(dayKey, dayKey.matches("200[0-9]{5}"));
        // Time zone 1 at t gives the same day key as time zone 0 one hour later, so the key
        // follows the lock's local time.
        assertEquals(dayKey, MainApi.createDayKey(snInfo(0), t + 3_600_000L, KEY));
        assertTrue(MainApi.createTempKey(snInfo(0), KEY).matches("0[0-9]{5}"));
        assertNull(MainApi.createTempKey(snInfo(0), "another key 1234"));
    }
}

package com.jaldevel.sdk;

import static com.jaldevel.sdk.LockExample.SDK_KEY;
import static com.jaldevel.sdk.LockExample.SECRET_KEY;
import static com.jaldevel.sdk.LockExample.snInfo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.keycodec.KeyCodec;
import com.inuker.bluetooth.library.standin.StandInLock;
import com.jaldevel.codelibNew.bluetoothKeyUtils.LockDataUtils;
import com.jaldevel.codelibNew.bluetoothKeyUtils.OTAFactory;
import com.jaldevel.sdk.callback.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockControllerTest {
    /**
     * Its serial and SECRET_KEY are the ones the lock info is issued for in setUp.
     */
    private final StandInLock lock = new StandInLock("C0:FF:EE:00:00:02", "LK0000002", SECRET_KEY);
    private final Answers answers = new Answers();
    private String snInfo;
    private LockController controller;

    /** Takes the answers of the SDK's callbacks one after another. */
    static class Answers implements IConnectDeviceCallback, IUnlockCallback, ILockCallback, ISynctimeCallback, IGettimeCallback,
            IAddpwdCallback, IDeletepwdCallback, ISyncpwdtimeCallback, IAddfingerprintCallback, IDeletefingerprintCallback,
            IAssociateDeviceCallback, IUnassociateDeviceCallback, IGetRecordCallback, IDeleterecordsCallback, IConfigCallback,
            IConfigLatchTimeCallback, IGetDeviceStatusCallback, IGetDeviceVoltageCallback, IGetDynamicPasswordCallback,
            IGetOtptimeCallback, IResetKeyCallback, IGetfingerprintDistributionCallback, IUpgradeCallback {
        /**
         * Every answer in arrival order, across all calls of a test.
         */
        final List<Object> got = new ArrayList<>();
        /**
         * How many answers next() has asked for. It rises even when an answer never comes, so a
         * missed answer shifts every later one.
         */
        private int taken;

        /**
         * Runs the main looper until the answer numbered taken exists and returns it, or returns
         * null after about 20 s.
         */
        Object next() throws InterruptedException {
            return LockExample.next(got, ++taken);
        }

        public void onSuccess() {
            got.add("ok");
        }

        public void onFailed(String message) {
            got.add("failed: " + message);
        }

        public void onSuccess(String value) {
            got.add(value);
        }

        public void onSuccess(long time) {
            got.add(time);
        }

        public void onSuccess(float progress) {
            got.add(progress);
        }

        /**
         * Enrolment answers as a two-element list: the status code, then the fingerprint number.
         */
        public void onSuccess(int status, int fingerprint) {
            got.add(Arrays.asList(status, fingerprint));
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public void onSuccess(List list) {
            got.add(list);
        }

        public void states(int state) {
            got.add("state " + state);
        }

        public void voltage(int level) {
            got.add("voltage " + level);
        }
    }

    @Before
    public void setUp() throws Exception {
        snInfo = snInfo(lock.lockSn, SECRET_KEY, SDK_KEY);
        controller = new LockController(Robolectric.buildActivity(Activity.class).setup().get(), snInfo, SDK_KEY);
    }

    private void connect() throws Exception {
        // A signal of -70 is in range; findsNoLockOutOfRange shows that -95 is not.
        lock.inRange(-70);
        controller.connect(answers, state -> { });
        assertEquals("ok", answers.next());
    }

    @Test
    public void unlocksLocksAndReportsStatusAndVoltage() throws Exception {
        connect();
        controller.unlock(snInfo, answers);
        assertEquals("ok", answers.next());
        assertEquals(false, lock.locked);
        controller.getDeviceStatus(snInfo, answers);
        assertEquals("state " + StatusCode.UNLOCKED.getCode(), answers.next());
        controller.lock(snInfo, answers);
        assertEquals("ok", answers.next());
        controller.getDeviceStatus(snInfo, answers);
        assertEquals("state " + StatusCode.LOCKED.getCode(), answers.next());
        lock.volts = 2.55f;
        controller.getDeviceVoltage(snInfo, answers);
        // A lock at 2.55 V is reported as voltage level 1.
        assertEquals("voltage 1", answers.next());
    }

    @Test
    public void syncsAndReadsTheTime() throws Exception {
        connect();
        // The time goes in as seconds and comes back in milliseconds, checked to within a minute
        // of 1700000000000.
        controller.syncTime(snInfo, 1700000000L, answers);
        assertEquals("ok", answers.next());
        controller.getTime(snInfo, answers);
        long time = (Long) answers.next();
        assertTrue(time + " ms", time > 1700000000000L - 60000 && time <= 1700000000000L + 60000);
    }

    @Test
    public void addsAndDeletesPasswordsAndSyncsTheirTime() throws Exception {
        connect();
        // Slot 4, valid from 0 until one day (86400000 ms) later; the lock keeps it in its
        // slot-to-password map.
        controller.addPassword(snInfo, 4, "135790", 0, 86400000L, 1, answers);
        assertEquals("ok", answers.next());
        assertEquals("{4=135790}", lock.passwords.toString());
        controller.deletePassword(snInfo, 4, 1, answers);
        assertEquals("ok", answers.next());
        assertTrue(lock.passwords.isEmpty());
        controller.syncPwdTime(snInfo, "20240102030405", answers);
        assertEquals("ok", answers.next());
        assertEquals("20240102030405", lock.passwordTime);
    }

    @Test
    public void enrolsListsAndDeletesFingerprintsAndAssociatesADevice() throws Exception {
        connect();
        // Slot 0 is taken beforehand, so the new enrolment is reported as number 1.
        lock.fingerprints.add(0);
        controller.addFingerprint(snInfo, answers);
        assertEquals(Arrays.asList(AddFingerprintStatusCode.COMPLETED.getCode(), 1), answers.next());
        controller.getFingerprintDistribution(snInfo, answers);
        assertEquals(Arrays.asList(1, 0), answers.next());
        controller.deleteFingerprint(snInfo, 0, 1, answers);
        assertEquals("ok", answers.next());
        assertEquals("[0]", lock.fingerprints.toString());

        // The second device gets its own info, signed with the same SDK key, and the lock keeps
        // that device's serial until it is unassociated.
        controller.associateDevice(snInfo, snInfo("FP0000009", "ReaderSecretKey00009", SDK_KEY), SDK_KEY, answers);
        assertEquals("ok", answers.next());
        assertEquals("FP0000009", lock.associatedDevice);
        controller.unassociateDevice(snInfo, answers);
        assertEquals("ok", answers.next());
        assertNull(lock.associatedDevice);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void readsAndDeletesRecords() throws Exception {
        connect();
        // Twenty-one commands alternating from an unlock give 11 unlocks and 10 locks. Each answer
        // is consumed so that later next() calls stay in step.
        for (int i = 0; i < 21; i++) {
            if (i % 2 == 0) controller.unlock(snInfo, answers);
            else controller.lock(snInfo, answers);
            answers.next();
        }
        // Mode 2 returns only unread records, in batches of 20 then 1, and afterwards none; mode 1
        // returns all 21 again.
        controller.getRecords(snInfo, 2, answers);
        List<Map<String, Object>> read = (List<Map<String, Object>>) answers.next();
        assertEquals("two batches: 20, then 1", 21, read.size());
        assertEquals("unlocks", 11, read.stream().filter(record -> "11".equals(record.get("type"))).count());
        controller.getRecords(snInfo, 2, answers);
        assertEquals("no unread records left", 0, ((List<?>) answers.next()).size());
        controller.getRecords(snInfo, 1, answers);
        assertEquals(21, ((List<?>) answers.next()).size());
        controller.deleteRecords(snInfo, answers);
        assertEquals("ok", answers.next());
        assertTrue(lock.records.isEmpty());
    }

    @Test
    public void configuresTheLockAndItsTongueTime() throws Exception {
        connect();
        controller.configLock(snInfo, 2, 1, 10, 22, 6, 1, answers);
        assertEquals("ok", answers.next());
        // The six values reach the lock in a different order from the arguments, as the expected
        // array shows.
        assertArrayEquals(new byte[]{1, 22, 6, 10, 2, 1}, lock.config);
        controller.updateTongueTime(snInfo, 5, answers);
        assertEquals("ok", answers.next());
        assertEquals(5, lock.tongueTime);
    }

    @Test
    public void givesKeysAndReadsTheLockInfo() throws Exception {
        connect();
        controller.getDynamicPassword(snInfo, answers);
        // The dynamic password and the OTP time must equal what KeyCodec derives from the lock's
        // secret.
        assertEquals(new KeyCodec().deriveKey(SECRET_KEY), answers.next());
        controller.getOtpTime(snInfo, answers);
        assertEquals(String.valueOf(new KeyCodec().deriveCode(SECRET_KEY)), answers.next());

        String newKey = OTAFactory.Bytes2HexString("LockMainKey000000002".getBytes());
        // The new key is hex followed by an MD5 of it under an empty key. The answer is Base64
        // data followed by a 32-character MD5.
        controller.resetKey(snInfo, newKey + LockDataUtils.md5Hex(newKey, ""), "RESET_PASSWORD_PLACEHOLDER", answers);
        String reset = (String) answers.next();
        assertEquals("LockMainKey000000002", lock.mainKey);
        // Strips the 32-character signature, turns the Base64 back into hex and decodes it with
        // the SDK key to find the new main key in the returned info.
        String data = OTAFactory.Bytes2HexString(Base64.getDecoder().decode(reset.substring(0, reset.length() - 32)));
        assertEquals("LockMainKey000000002", LockDataUtils.decodeLockInfo(data, SDK_KEY).get("mainKey"));

        assertEquals("M300", controller.parseLockType(snInfo, SDK_KEY));
        assertEquals(lock.lockSn, controller.parseLockSn(snInfo, SDK_KEY));
    }

    @Test
    public void refusesInfoUnderAWrongSignature() throws Exception {
        // Re-signs the same data with a different key, so only the signature is wrong.
        String data = snInfo.substring(0, snInfo.length() - 32);
        String forged = data + PayloadSigner.md5(data, "another key 1234");
        new LockController(Robolectric.buildActivity(Activity.class).setup().get(), forged, SDK_KEY).connect(answers, state -> { });
        assertEquals("failed: sninfo or sdkKey error", answers.next());
        assertNull(controller.parseLockType(forged, SDK_KEY));
    }

    @Test
    public void findsNoLockOutOfRange() throws Exception {
        lock.inRange(-95);
        controller.connect(answers, state -> { });
        // No lock answers, so next() gives null after its wait. The unlock's failure then arrives
        // at once as the first entry in got, which is read directly because taken has already
        // moved past it.
        assertNull(answers.next());
        controller.unlock(snInfo, answers);
        assertEquals("failed: not connected", answers.got.get(0));
    }

    @Test
    public void refusesANewKeyWhoseChecksumDiffers() throws Exception {
        connect();
        String newKey = OTAFactory.Bytes2HexString("LockMainKey000000002".getBytes());
        // The checksum is taken over the key plus an extra character, so it does not match and the
        // lock's main key stays unset.
        controller.resetKey(snInfo, newKey + LockDataUtils.md5Hex(newKey + "0", ""), "RESET_PASSWORD_PLACEHOLDER", answers);
        assertEquals("failed: Key error!", answers.next());
        assertNull(lock.mainKey);
    }
}

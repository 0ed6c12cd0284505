package com.jaldevel.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.inuker.bluetooth.library.standin.StandInLock;
import com.jaldevel.codelibNew.bluetoothKeyUtils.OTAFactory;
import com.jaldevel.sdk.callback.IAddpwdCallback;
import com.jaldevel.sdk.callback.IConnectDeviceCallback;
import com.jaldevel.sdk.callback.IGetRecordCallback;
import com.jaldevel.sdk.callback.IUnlockCallback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example ({@code mvn -q test -Dtest=LockExample}; not one of the suite's tests): puts a stand-in
 * lock in range and drives {@link LockController} through connect, unlock, add a password and read the records,
 * printing what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class LockExample {
    public static final String SDK_KEY = "0123456789abcdef";
    public static final String SECRET_KEY = "LockSecretKey0000001";

    /** What the lock cloud issues for a lock: its info AES-encrypted under the SDK key, in hex, then its MD5 signature. */
    public static String snInfo(String lockSn, String secretKey, String sdkKey) throws Exception {
        Map<String, Object> info = new HashMap<>();
        for (String field : "code todayKeyEvent guestSerial landlordSerial upgradeState timeZone direction autoClose timeOpenToClose1 timeOpenToClose2".split(" ")) {
            info.put(field, "0");
        }
        info.put("lockSn", lockSn);
        info.put("secretKey", secretKey);
        info.put("mainKey", "LockMainKey000000001");
        info.put("lockType", "M300");
        String signed = PayloadSigner.sign(info, sdkKey);
        String hex = OTAFactory.Bytes2HexString(Base64.getDecoder().decode(signed.substring(0, signed.length() - 32)));
        return hex + PayloadSigner.md5(hex, sdkKey);
    }

    /** Runs the main looper, 50 ms of its time a step, and lets other threads work, until {@code done} or 20 s pass. */
    public static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        return done.getAsBoolean();
    }

    /** The answer number {@code size} in {@code list}, once it has come; null if it does not come. */
    public static Object next(List<?> list, int size) throws InterruptedException {
        return runUntil(() -> list.size() >= size) ? list.get(size - 1) : null;
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new StandInLock("C0:FF:EE:00:00:01", "LK0000001", SECRET_KEY).inRange(-60);
        String snInfo = snInfo("LK0000001", SECRET_KEY, SDK_KEY);
        LockController controller = new LockController(activity, snInfo, SDK_KEY);

        List<Object> said = new ArrayList<>();
        controller.connect(new IConnectDeviceCallback() {
            public void onSuccess() {
                said.add("connected");
            }

            public void onFailed(String message) {
                said.add("not connected: " + message);
            }
        }, state -> System.out.println("lock state: " + state));
        System.out.println("connect: " + next(said, 1));

        controller.unlock(snInfo, new IUnlockCallback() {
            public void onSuccess() {
                said.add("unlocked");
            }

            public void onFailed(String message) {
                said.add("unlock failed: " + message);
            }
        });
        System.out.println("unlock: " + next(said, 2));

        long now = System.currentTimeMillis();
        controller.addPassword(snInfo, 1, "123456", now, now + 86400000L, 1, new IAddpwdCallback() {
            public void onSuccess() {
                said.add("password added");
            }

            public void onFailed(String message) {
                said.add("password refused: " + message);
            }
        });
        System.out.println("add password: " + next(said, 3));

        controller.getRecords(snInfo, 2, new IGetRecordCallback() {
            public void onSuccess(List<Map<String, Object>> records) {
                said.add(records);
            }

            public void onFailed(String message) {
                said.add("no records: " + message);
            }
        });
        System.out.println("records: " + next(said, 4));
    }
}

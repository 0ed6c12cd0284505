// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the firmware client, over the stand-in locks of StandInDevices.
package com.ttlock.bl.sdk.api;

import android.content.Context;

import com.ttlock.bl.sdk.callback.DfuCallback;
import com.ttlock.bl.sdk.callback.GetLockSystemInfoCallback;
import com.ttlock.bl.sdk.entity.DeviceInfo;
import com.ttlock.bl.sdk.entity.LockError;
import com.ttlock.standin.StandInDevices;
import com.ttlock.standin.StandInDevices.Lock;

/** The members omfwupdate reaches by reflection; a lock is found by its MAC. Answers come later on the main looper. */
public class LockDfuClient {
    private static final LockDfuClient DEFAULT = new LockDfuClient();

    public static LockDfuClient getDefault() {
        return DEFAULT;
    }

    public void getLockSystemInfo(final String mac, String lockData, final GetLockSystemInfoCallback callback) {
        StandInDevices.post(() -> {
            Lock lock = StandInDevices.find(Lock.class, mac);
            if (lock == null)
                callback.onFail(LockError.DEVICE_NOT_FOUND);
            else
                callback.onGetLockSystemInfoSuccess(new DeviceInfo(lock.lockData));
        });
    }

    /** The firmware the vendor's cloud offers, which an update writes. */
    public static String firmware = "6,0,0";

    /** A lock in range (by its MAC) takes the offered firmware, reporting its progress; another one fails. */
    public void startDfu(Context context, String clientId, String accessToken, int lockId, String lockData, final String lockMac,
            final DfuCallback callback) {
        StandInDevices.post(() -> {
            Lock lock = StandInDevices.find(Lock.class, lockMac);
            if (lock == null) {
                callback.onError(LockError.DEVICE_NOT_FOUND.getIntErrorCode(), LockError.DEVICE_NOT_FOUND.getErrorMsg());
                return;
            }
            for (int percent = 25; percent <= 100; percent += 25)
                callback.onProgressChanged(lockMac, percent);
            lock.version = firmware;
            callback.onDfuSuccess(lockMac);
        });
    }
}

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

    /** A lock in range takes the update at once (the stand-in has no firmware to write); another one fails. */
    public void startDfu(Context context, final String mac, String ctpass, int dfuModel, String dfuPath, String mode,
            final DfuCallback callback) {
        StandInDevices.post(() -> {
            if (StandInDevices.find(Lock.class, mac) == null) {
                callback.onError(LockError.DEVICE_NOT_FOUND.getIntErrorCode(), LockError.DEVICE_NOT_FOUND.getErrorMsg());
            } else {
                callback.onProgressChanged(mac, 100);
                callback.onDfuSuccess(mac);
            }
        });
    }
}

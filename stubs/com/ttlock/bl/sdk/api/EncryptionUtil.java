// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): reading a lock's data.
package com.ttlock.bl.sdk.api;

import com.ttlock.bl.sdk.entity.LockData;
import com.ttlock.standin.StandInDevices;

public class EncryptionUtil {
    /** The data of the lock that answers to lockData, or null when no stand-in lock does. */
    public static LockData parseLockData(String lockData) {
        StandInDevices.Lock lock = StandInDevices.lockWithData(lockData);
        return lock == null ? null : new LockData(lock.specialValue);
    }
}

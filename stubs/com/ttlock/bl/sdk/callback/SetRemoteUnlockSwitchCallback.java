// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the answer to setRemoteUnlockSwitchState.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.LockError;

public interface SetRemoteUnlockSwitchCallback {
    /** lockData: the lock's data after the change (EncryptionUtil.parseLockData reads it). */
    void onSetRemoteUnlockSwitchSuccess(String lockData);

    void onFail(LockError error);
}

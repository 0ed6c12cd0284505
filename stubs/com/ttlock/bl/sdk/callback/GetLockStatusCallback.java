// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the answer to getLockStatus.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.LockError;

public interface GetLockStatusCallback {
    /** status: 0 locked, 1 unlocked. */
    void onGetLockStatusSuccess(int status);

    void onFail(LockError error);
}

// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the answer to activateLiftFloors.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.LockError;

public interface ActivateLiftFloorsCallback {
    /** lockTime: the time the floors were activated at. */
    void onActivateLiftFloorsSuccess(long lockTime);

    void onFail(LockError error);
}

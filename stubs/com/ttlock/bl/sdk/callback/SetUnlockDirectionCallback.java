// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the answer to setUnlockDirection.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.LockError;

public interface SetUnlockDirectionCallback {
    void onSetUnlockDirectionSuccess();

    void onFail(LockError error);
}

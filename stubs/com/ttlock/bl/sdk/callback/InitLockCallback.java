// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the answer to initLock.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.LockError;

public interface InitLockCallback {
    void onInitLockSuccess(String lockData);

    void onFail(LockError error);
}

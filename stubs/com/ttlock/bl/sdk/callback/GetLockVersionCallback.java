// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the answer to getLockVersion.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.LockError;

public interface GetLockVersionCallback {
    void onGetLockVersionSuccess(String version);

    void onFail(LockError error);
}

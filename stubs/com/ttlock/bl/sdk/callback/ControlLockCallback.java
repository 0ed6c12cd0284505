// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the answer to controlLock.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.ControlLockResult;
import com.ttlock.bl.sdk.entity.LockError;

public interface ControlLockCallback {
    void onControlLockSuccess(ControlLockResult result);

    void onFail(LockError error);
}

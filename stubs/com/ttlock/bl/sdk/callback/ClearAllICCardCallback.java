// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the answer to clearAllICCard.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.LockError;

public interface ClearAllICCardCallback {
    void onClearAllICCardSuccess();

    void onFail(LockError error);
}

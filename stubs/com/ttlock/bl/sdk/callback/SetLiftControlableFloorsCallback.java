// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the answer to setLiftControlableFloors.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.LockError;

public interface SetLiftControlableFloorsCallback {
    void onSetLiftControlableFloorsSuccess();

    void onFail(LockError error);
}

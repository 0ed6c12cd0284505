// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the answers to addICCard.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.LockError;

public interface AddICCardCallback {
    /** The lock waits for a card to be held to it. */
    void onEnterAddMode();

    void onAddICCardSuccess(long cardNumber);

    void onFail(LockError error);
}

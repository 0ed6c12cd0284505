// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the answer to createCustomPasscode.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.LockError;

public interface CreateCustomPasscodeCallback {
    void onCreateCustomPasscodeSuccess(String passcode);

    void onFail(LockError error);
}

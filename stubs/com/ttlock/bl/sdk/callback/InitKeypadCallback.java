// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the answer to WirelessKeypadClient.initializeKeypad.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.LockError;

public interface InitKeypadCallback {
    void onInitKeypadSuccess(String keypadMac);

    void onFail(LockError error);
}

// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): what the keypad scan reports.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.api.ExtendedBluetoothDevice;

public interface ScanKeypadCallback {
    void onScanKeyboardSuccess(ExtendedBluetoothDevice device);
}

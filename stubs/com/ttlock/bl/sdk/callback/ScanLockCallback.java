// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): what the lock scan reports.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.api.ExtendedBluetoothDevice;

public interface ScanLockCallback {
    void onScanLockSuccess(ExtendedBluetoothDevice device);
}

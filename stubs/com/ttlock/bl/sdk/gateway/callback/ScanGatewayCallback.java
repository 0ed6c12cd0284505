// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): what the gateway scan reports.
package com.ttlock.bl.sdk.gateway.callback;

import com.ttlock.bl.sdk.api.ExtendedBluetoothDevice;

public interface ScanGatewayCallback {
    void onScanGatewaySuccess(ExtendedBluetoothDevice device);
}

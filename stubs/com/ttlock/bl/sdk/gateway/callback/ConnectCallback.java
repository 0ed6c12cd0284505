// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the link to a gateway.
package com.ttlock.bl.sdk.gateway.callback;

import com.ttlock.bl.sdk.api.ExtendedBluetoothDevice;

public interface ConnectCallback {
    void onConnectSuccess(ExtendedBluetoothDevice device);

    /** The link ended, or never came up. */
    void onDisconnected();
}

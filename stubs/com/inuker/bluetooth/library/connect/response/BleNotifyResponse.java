// Stand-in for BluetoothKit's BleNotifyResponse (not served by any registry).
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    /** code 0 once notifications are enabled, -1 otherwise. */
    void onResponse(int code);
}

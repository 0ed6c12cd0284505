// Stand-in for BluetoothKit's BleWriteResponse (not served by any registry).
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    /** code 0 is success, -1 failure. */
    void onResponse(int code);
}

// Stand-in for BluetoothKit's BluetoothStateListener (not served by any registry).
package com.inuker.bluetooth.library.connect.listener;

public interface BluetoothStateListener {
    void onBluetoothStateChanged(boolean openOrClosed);
}

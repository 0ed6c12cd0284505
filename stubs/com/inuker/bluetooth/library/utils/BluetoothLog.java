// Stand-in for BluetoothKit's BluetoothLog (not served by any registry).
package com.inuker.bluetooth.library.utils;

import android.util.Log;

public class BluetoothLog {
    public static void w(String msg) {
        Log.w("BluetoothKit", msg);
    }
}

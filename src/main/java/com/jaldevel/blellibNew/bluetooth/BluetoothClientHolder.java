/*
 * Lazily creates one shared BluetoothClient using double-checked locking, so every caller in this
 * package reaches the same client, built from the first caller's context.
 */
package com.jaldevel.blellibNew.bluetooth;

import android.content.Context;

import com.inuker.bluetooth.library.BluetoothClient;

public class BluetoothClientHolder {
    private static BluetoothClient client;

    /**
     * 获取全局单例
     */
    public static BluetoothClient getClient(Context context) {
        if (client == null) {
            synchronized (BluetoothClientHolder.class) {
                if (client == null) {
                    client = new BluetoothClient(context);
                }
            }
        }
        return client;
    }

}

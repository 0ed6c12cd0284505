/*
 * Receives each advertisement seen during a scan and a call when a timed scan ends.
 */
package rayo.logicsdk.ble;

import android.bluetooth.BluetoothDevice;

public interface BleScanCallback {
    //扫描结束
    void finishScan();

    // 发现ble
    void findBle(BluetoothDevice device, int rssi, byte[] scanRecord);
}

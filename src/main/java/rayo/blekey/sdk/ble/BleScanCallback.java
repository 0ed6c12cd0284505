/*
 * Receives scan events: Bluetooth enabled, each advertisement found with RSSI and record, and scan
 * end.
 */
package rayo.blekey.sdk.ble;

import android.bluetooth.BluetoothDevice;

public interface BleScanCallback {
    //打开蓝牙功能时回调
    void openBluetooth();
    //扫描到蓝牙广播时回调
    void findBle(BluetoothDevice device, int rssi, byte[] bytes);
    //扫描结束时回调
    void finishScan();
}

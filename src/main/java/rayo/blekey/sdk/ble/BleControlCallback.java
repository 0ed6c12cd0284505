/*
 * Receives BluetoothLeControl's events for a GATT link: service start and stop, connect and
 * disconnect, discovery outcome, RSSI readings, unsolicited data and descriptor-write results,
 * each keyed by device address.
 */
package rayo.blekey.sdk.ble;

public interface BleControlCallback {
    //关闭服务时回调
    void onServiceDisconnected();
    //打开服务时回调
    void onServiceConnected();
    //连接成功时回调
    void onConnected(String address);
    //断开连接时回调
    void onDisconnect(String address);
    //服务被发现时回调
    void onDisplayGattServices(String address, boolean result);
    //当读取信号强度时，回调
    void onReadRssi(String address, int rssi);
    //当数据接收时，回调
    void onReport(String address, byte[] data);
    //写描述符完成时，回调
    void onDescriptorWrite(String address, boolean result);
}

/*
 * Callback interface through which the connection layer reports connect, disconnect, service
 * matching, descriptor writes and incoming 20-byte frames, each tagged with the device address.
 */
package rayo.logicsdk.ble;

/**
 * 蓝牙接口
 */
public interface BleControlCallback {

    void onConnected(String macAddress);
    //服务IO
    void onReport(String macAddress, byte[] serial);

    //连接断开
    void onDisconnect(String macAddress);

    // 匹配服务
    void onDisplayGattServices(String macAddress, boolean success);

    // 绑定服务
    void onDescriptorWrite(String macAddress, boolean success);

}

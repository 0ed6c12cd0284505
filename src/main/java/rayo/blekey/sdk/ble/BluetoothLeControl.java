/*
 * Manages BLE GATT links keyed by MAC address and turns notifications into request and reply
 * exchanges. init stores one default address and the callback; connect opens the link, and the
 * GATT callback then starts discovery, stores the write characteristic and enables notifications
 * on the receive one. sendAndRead writes a command and busy-waits while the notification thread
 * assembles the reply in shared static buffers; isData decides whether an arriving 19-byte frame
 * belongs to that reply or goes out as a report. The maps, adapter, callback and address are
 * static, so all instances share them.
 */
package rayo.blekey.sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rayo.blekey.sdk.utils.HexUtil;

public class BluetoothLeControl {

    //Log前缀
    private final static String TAG = BluetoothLeControl.class.getSimpleName();
    //用于存储BluetoothGatt
    private static HashMap<String, BluetoothGatt> mGattMap;
    //用于存储 Characteristic
    private static HashMap<String, BluetoothGattCharacteristic> mCharacteristicHashMap;
    //活动引用
    private Context reference;
    //回调对象
    private static BleControlCallback mBleControlCallback = null;
    //蓝牙适配器
    private static BluetoothAdapter mBluetoothAdapter;
    //蓝牙管理器
    private static BluetoothManager mBluetoothManager;

    //读取应答的超时时间（毫秒）
    private static long TIME_OUT = 3500;

    private byte[] transKey;

    /**
     * Default address used by the no-argument connect, disconnect, write, getRssi and isConnect;
     * init must run first because those call mMac.isEmpty().
     */
    private static String mMac;

    // 开启服务
    public void init(Context context, String mac, BleControlCallback callback) {
        // initialize() reaches the system BluetoothManager through this context, so it is stored
        // first. onServiceConnected fires whatever initialize returns.
        reference = context;
        mMac=mac;
        mBleControlCallback = callback;
        initialize();
        mBleControlCallback.onServiceConnected();
    }


    // 是否连接
    public boolean connect() {
        return connect(mMac);
    }

    // 是否断开
    public boolean disconnect() {
        // Returns true regardless of outcome, since disconnect(String) reports nothing.
        disconnect(mMac);
        return true;
    }

    // 释放操作
    public void onDestroy() {
        // close() releases every GATT link in the map, not only the default address.
        close();
        mBleControlCallback.onServiceDisconnected();
    }

    private void write(byte[] data) {
        // Dropped silently when there is no address or no data; sendAndRead then times out and
        // returns null.
        if (mMac.isEmpty() || data == null) return;
        writeCharacteristic(mMac, data);
    }

    /**
     * Handshake between sendAndRead and the GATT callback thread. False means the next 19-byte
     * frames form the awaited reply. True means a reply is ready or none is expected, so frames go
     * to onReport.
     */
    private static volatile boolean isData;
    /**
     * Latest single frame, or after a 0x04 frame the joined multi-frame reply that getReadBuf
     * hands back.
     */
    private static volatile byte[] tempbuffer;
    /**
     * Collects 0x03/0x04 frames at offset posFrame*19; posFrame counts the frames stored so far.
     */
    private static byte[] morebuffer;
    private static int posFrame;

    //等待应答数据，超时返回null
    private byte[] getReadBuf() {
        // Busy-polls for up to TIME_OUT ms. Returns null on timeout, after which frames go to
        // onReport again. A reply is accepted only when its length is a multiple of 19: one plain
        // frame or a run of 0x03/0x04 frames.
        byte[] buff = null;
        final long startTime = System.nanoTime() / 1000000;
        while (TIME_OUT > (System.nanoTime() / 1000000 - startTime)) {
            // The callback replaces tempbuffer before it sets isData, so the full reply is visible
            // here. Example: 0x03, 0x03, 0x04 yields 57 bytes and passes the 19-multiple check.
            if (isData && (tempbuffer != null) && ((tempbuffer.length % 19) == 0)) {
                buff =tempbuffer;
                break;
            }
        }
        if (buff == null) isData = true;
        return buff;
    }
    //向蓝牙读写数据
    public byte[] sendAndRead(byte[] data) {
        // Blocks the caller for up to 3500 ms while the reply arrives on the GATT callback thread.
        // The reassembly state is reset before the write, so a quick reply is not taken for a
        // report. 64 bytes fits three 19-byte frames (57 bytes); a fourth frame is dropped.
        morebuffer = new byte[64];
        tempbuffer = new byte[19];
        posFrame = 0;
        isData = false;
        write(data);
        return getReadBuf();
    }

    //读取rssi
    public void getRssi() {
        // Same as readRssi(); the value arrives later through onReadRssi.
        if (mMac.isEmpty()) return;
        readRssi(mMac);
    }

    //获取连接状态
    public boolean isConnect() {
        // Asks the system for connected GATT devices rather than checking mGattMap. A link that is
        // still in the map but has dropped reports false.
        if (!mMac.isEmpty())
            return isConnect(mMac);
        return false;

    }
    //读取rssi
    public void readRssi() {
        if (mMac.isEmpty()) return;
        readRssi(mMac);
    }

    //获取发现的服务
    public boolean displayGattServices(String mac, List<BluetoothGattService> gattServices) {
        // Returns true only when a service with the configured service UUID has both the write
        // characteristic and a notify-capable receive characteristic. A null list gives false.
        if (gattServices == null) return false;
        //用于保证关键特征已经找到
        boolean TVcomCharaFound = false;
        boolean RVcomCharaFound = false;
        for (BluetoothGattService gattService : gattServices) {
            // UUID.toString() yields lowercase, which matches the stored constants; a setter given
            // uppercase text would never match.
            if (gattService.getUuid().toString().equals(BluetoothGattAttributes.getTST_VCOMService())) {
                List<BluetoothGattCharacteristic> chars = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic aChar : chars) {
                    String charUUID = aChar.getUuid().toString();
                    if (charUUID.equals(BluetoothGattAttributes.getTstVcom())) {
                        // The write characteristic is stored for writeCharacteristic. Until this
                        // runs, every write to the address is dropped.
                        addCharacteristic(mac, aChar);
                        TVcomCharaFound = true;
                    } else if (charUUID.equals(BluetoothGattAttributes.getRstVcom())) {
                        // A receive characteristic without the notify property is skipped. The
                        // result stays false, and onServicesDiscovered then disconnects.
                        if ((aChar.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                            setCharacteristicNotification(mac, aChar, true);
                            RVcomCharaFound = true;
                        }
                    }
                    // Stops scanning this service's characteristics once both are found; any
                    // remaining services are still looped over.
                    if (TVcomCharaFound && RVcomCharaFound) break;
                }


            }

        }
        return TVcomCharaFound && RVcomCharaFound;
    }

    public byte[] getTransKey() {
        return transKey;
    }

    public void setTransKey(byte[] transKey) {
        this.transKey = transKey;
    }

    /**
     * Creates the manager once but refreshes the adapter on every call. It then closes existing
     * links and replaces both maps, so a re-init drops all connections and stored characteristics.
     * On false the maps are left as they were.
     */
    public boolean initialize() {
        //判断设备是否支持Ble
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) reference.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) return false;
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) return false;
        //清理旧连接，重建存储连接对象和特征的map
        close();
        mGattMap = new HashMap<String, BluetoothGatt>();
        mCharacteristicHashMap = new HashMap<String, BluetoothGattCharacteristic>();
        return true;
    }


    //全局蓝牙连接状态的回调函数
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {

                mBleControlCallback.onConnected(gatt.getDevice().getAddress());
                // discoverServices() only queues discovery, and its boolean says whether the
                // request was accepted. The real outcome comes later through onServicesDiscovered,
                // so onDisplayGattServices can fire twice per connection.
                mBleControlCallback.onDisplayGattServices(gatt.getDevice().getAddress(), gatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mBleControlCallback.onDisconnect(gatt.getDevice().getAddress());
                mGattMap.get(gatt.getDevice().getAddress()).close();
                // With the entry gone, the next connect(address) builds a fresh GATT through
                // connectGatt instead of reconnecting this one.
                mGattMap.remove(gatt.getDevice().getAddress());
                mCharacteristicHashMap.remove(gatt.getDevice().getAddress());
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A non-success discovery status produces no callback at all.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                //查找所需的服务和特征，找不到则断开
                if (displayGattServices(gatt.getDevice().getAddress(), getSupportedGattServices(gatt.getDevice().getAddress()))){
                    mBleControlCallback.onDisplayGattServices(gatt.getDevice().getAddress(), true);
                }else{
                    mBleControlCallback.onDisplayGattServices(gatt.getDevice().getAddress(), false);
                    // With a missing characteristic the link is closed, so no connection is kept
                    // without both.
                    disconnect(gatt.getDevice().getAddress());
                }
            }

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

            Log.i(TAG, "ble receive--> " + HexUtil.encodeHexStr(characteristic.getValue()));
            // Only 19-byte notifications are protocol frames; other lengths skip reassembly and
            // reporting.
            if (characteristic.getValue() != null && characteristic.getValue().length == 19) {
                if (!isData) {
                    tempbuffer = new byte[19];
                    System.arraycopy(characteristic.getValue(), 0, tempbuffer, 0, characteristic.getValue().length);
                    //0x03/0x04开头为分包数据，0x04为最后一包
                    if (tempbuffer[0] == 0x03 || tempbuffer[0] == 0x04) {
                        // Frames past morebuffer's capacity are dropped. With 64 bytes, posFrame 3
                        // needs 76 > 64, so a fourth fragment is ignored. If that fragment was the
                        // 0x04, isData stays false and getReadBuf times out.
                        if (morebuffer == null || (posFrame + 1) * 19 > morebuffer.length) {
                            return;
                        }
                        System.arraycopy(tempbuffer, 0, morebuffer, posFrame * 19, tempbuffer.length);
                        posFrame++;
                        if (tempbuffer[0] == 0x04) {
                            //更新数据
                            tempbuffer = new byte[posFrame * 19];
                            System.arraycopy(morebuffer, 0, tempbuffer, 0, posFrame * 19);
                            isData = true;
                        }
                    } else {
                        // A frame with any other first byte is a complete single-frame reply.
                        isData = true;
                    }

                } else {
                    mBleControlCallback.onReport(gatt.getDevice().getAddress(), characteristic.getValue());

                }
            }


            // A 2-byte notification is read as RSSI, using the signed second byte as the value. It
            // bypasses the isData handshake.
            if (characteristic.getValue().length == 2) {
                byte[] data = characteristic.getValue();
                mBleControlCallback.onReadRssi(gatt.getDevice().getAddress(), data[1]);

            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i(TAG, "ble write--> " + HexUtil.encodeHexStr(characteristic.getValue()));

            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mBleControlCallback.onDescriptorWrite(gatt.getDevice().getAddress(), true);
            } else {
                mBleControlCallback.onDescriptorWrite(gatt.getDevice().getAddress(), false);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            // Failed RSSI reads are dropped without a callback.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mBleControlCallback.onReadRssi(gatt.getDevice().getAddress(), rssi);
            }
        }

    };

    //连接对应device
    public boolean connect(String address) {
        // initialize must have run so that mGattMap exists. A known address is reconnected on its
        // existing GATT. A new one gets connectGatt with autoConnect false, and isData is set so
        // notifications before any sendAndRead go to onReport.
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }
        if (mGattMap.containsKey(address)) {
            if (mGattMap.get(address).connect()) {
                return true;
            }
            return false;
        }
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) return false;
        mGattMap.put(address, device.connectGatt(reference, false, mGattCallback));
        isData = true;
        return true;
    }


    //断开与对应device连接
    public void disconnect(String address) {
        // Closes and removes the entries directly, so cleanup does not wait for
        // onConnectionStateChange.
        if (mBluetoothAdapter == null || address == null) {
            return;
        }
        if (mGattMap != null && mGattMap.containsKey(address)) {
            mGattMap.get(address).close();
            mGattMap.remove(address);
            mCharacteristicHashMap.remove(address);
        }

    }


    //关闭当前连接
    private void close() {
        // Closes every GATT and empties both maps in place. initialize creates the two maps
        // together, so the characteristic map exists whenever mGattMap does.
        if (mGattMap == null) {
            return;
        }
        for (Map.Entry<String, BluetoothGatt> entry : mGattMap.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().close();
                entry.setValue(null);
            }

        }
        mGattMap.clear();
        mCharacteristicHashMap.clear();
    }

    //设置相应的特征接收通知
    public void setCharacteristicNotification(String address, BluetoothGattCharacteristic characteristic, boolean enabled) {
        // Local setCharacteristicNotification alone does not make the device send. For the receive
        // characteristic, the client configuration descriptor is also written with
        // ENABLE_NOTIFICATION_VALUE, and onDescriptorWrite reports the result.
        if (mBluetoothAdapter == null || mGattMap == null || !mGattMap.containsKey(address) || mGattMap.get(address) == null) {
            return;
        }
        mGattMap.get(address).setCharacteristicNotification(characteristic, enabled);
//        判断UUID
        final UUID uuid = characteristic.getUuid();
        if (UUID_RST_VCOM.equals(uuid)) {
            BluetoothGattDescriptor descriptor =
                    characteristic.getDescriptor(
                            UUID.fromString(BluetoothGattAttributes.getClientCharacteristicConfig()));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

            mGattMap.get(address).writeDescriptor(descriptor);
        }

    }

    //写特征
    public void writeCharacteristic(String address, byte[] data) {

        // Needs both a GATT entry and the stored write characteristic, which exists only after
        // successful discovery; before that the write is dropped silently.
        if (mGattMap == null || !mGattMap.containsKey(address) || mGattMap.get(address) == null) {
            return;
        }
        if (data == null) {
            return;
        }
        if (!mGattMap.containsKey(address) || !mCharacteristicHashMap.containsKey(address))
            return;

        BluetoothGattCharacteristic bluetoothGattCharacteristic = mCharacteristicHashMap.get(address);
        bluetoothGattCharacteristic.setValue(data);
        mGattMap.get(address).writeCharacteristic(bluetoothGattCharacteristic);
    }

    //接收数据特征的UUID
    public static final UUID UUID_RST_VCOM = UUID.fromString(BluetoothGattAttributes.getRstVcom());

    /**
     * Returns null when the address has no GATT. The list is only filled once discovery has
     * completed.
     */
    public List<BluetoothGattService> getSupportedGattServices(String address) {
        if (mGattMap == null || !mGattMap.containsKey(address) || mGattMap.get(address) == null) {
            return null;
        }
        return mGattMap.get(address).getServices();
    }


    //读取rssi
    public boolean readRssi(String address) {
        if (mGattMap == null || !mGattMap.containsKey(address) || mGattMap.get(address) == null) {
            return false;
        }
        mGattMap.get(address).readRemoteRssi();
        return true;
    }


    //添加特征到map
    public void addCharacteristic(String address, BluetoothGattCharacteristic characteristic) {
        // Keeps the first characteristic stored for an address. Later ones are ignored until
        // disconnect or close removes the entry.
        if (mCharacteristicHashMap == null || mCharacteristicHashMap.containsKey(address)) {
            return;
        }
        mCharacteristicHashMap.put(address, characteristic);
    }

    //连接状态
    public boolean isConnect(String address) {

        // Compares addresses exactly, so the case must match what the system reports.
        for (int i = 0; i < mBluetoothManager.getConnectedDevices(BluetoothProfile.GATT).size(); i++) {
            if (address.equals(mBluetoothManager.getConnectedDevices(BluetoothProfile.GATT).get(i).getAddress())){
                return true ;
            }
        }
        return false ;

    }

    public void onPause() {

    }
}

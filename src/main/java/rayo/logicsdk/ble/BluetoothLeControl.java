/*
 * Drives a single BLE link: init stores the callback and adapter, connect opens a GATT connection,
 * and the static gatt callback discovers services, picks the TST characteristic for writes,
 * enables notifications on the RST one and reports each stage through BleControlCallback. All
 * connection state lives in static fields, so every instance shares one device, one GATT handle
 * and one callback. Outgoing data goes through sendAndRead, which writes 20-byte frames, waits for
 * each acknowledgement and then collects reply frames. onCharacteristicChanged, on the Bluetooth
 * thread, feeds it through volatile flags. While isData is true, incoming frames are treated as
 * reports and acknowledged at once.
 */
package rayo.logicsdk.ble;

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

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import rayo.logicsdk.bean.LockCodeClass;
import rayo.logicsdk.utils.HexUtil;
import rayo.logicsdk.utils.Log;
import rayo.logicsdk.utils.RandomUtil;

/**
 * BLE连接编程步骤:
 * 1. 系统检测，是否具备BLE功能；
 * 2. 设备适配，最好只连接uuid匹配的特定设备；
 * 3. 连接设备，创建唯一的长连接；
 * 4. 设备解析，将所有的uuid都解析到一一对应；
 * 5. 服务绑定，绑定最基本的服务；
 * 6. 功能协议，根据厂家提供的协议完成必要的功能，连接成功；
 * 7. 断开设备，释放长连接；
 * 8. 结束服务，释放服务；
 */
public class BluetoothLeControl {

    private final static String TAG = BluetoothLeControl.class.getSimpleName();
    /**
     * Template for ACK frames: byte 0 is overwritten with the first byte of the frame being
     * acknowledged and the other nineteen bytes stay fixed.
     */
    private static final byte[] DEFINE_ACK = new byte[]{(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA,
            (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA,
            (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA,
            (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA};

    /**
     * 系统适配模块
     **/
    private static BluetoothAdapter mBluetoothAdapter;
    /**
     * Device, GATT handle and write characteristic are static and shared by all instances; close
     * clears all three together.
     */
    private static BluetoothDevice mBluetoothDevice;
    private static BluetoothGatt mBluetoothGatt;
    private static BluetoothGattCharacteristic mBluetoothGattCharacteristic;
    /**
     * Milliseconds sendAndRead waits for each written frame's ACK before abandoning the exchange.
     */
    private static long TIME_OUT = 3500;

    /**
     * Last received frame, written on the Bluetooth callback thread and polled or nulled by
     * sendAndRead; volatile so each side sees the other's new reference.
     */
    private static volatile byte[] tempbuffer = new byte[20];
    /**
     * True while no exchange is running, so every incoming 20-byte frame is handled as a report;
     * sendAndRead clears it at the start of an exchange and sets it again on each later exit.
     */
    private static volatile boolean isData = false;
    /**
     * ACK expected back for the frame just written; nulled once all frames are sent so the read
     * phase stops matching ACKs.
     */
    private static volatile byte[] sendACK = DEFINE_ACK;
    /**
     * Set by the callback when an incoming frame equals sendACK; the write loop in sendAndRead
     * waits on it.
     */
    private static volatile boolean isAckBack = false;
    /**
     * Set by the callback when a non-ACK frame arrives during an exchange; the read loop consumes
     * and clears it.
     */
    private static volatile boolean isDataBack = false;
    /**
     * Receiver of every connection event; init must run before connect, because the gatt callback
     * calls it without checking for null.
     */
    private static BleControlCallback mBleControlCallback = null;

    /**
     * 连接数据模块
     **/


    // 传输密钥
    private byte[] trancKey = new byte[16];

    /**
     * Source of the system, registration and IV codes returned by the private getters; replaceable
     * through setmLockCodeClass.
     */
    private LockCodeClass mLockCodeClass = new LockCodeClass();

    /**
     * 获取传输密钥
     *
     * @return 获取当前的传输密钥
     */
    private byte[] getTrancKey() {
        return trancKey;
    }

    /**
     * 初始化传输密钥-SK
     * @param sk
     */
    private void setTrancKey(byte[] sk) {
        this.trancKey = sk;
    }

    /**
     * 在会话中随机数的产生
     *
     * @return 返回在会话中的随机数
     */
    private byte[] getRand() {
        return RandomUtil.getRandomNumbersAndLetters(10).getBytes();
    }

    /**
     * 产生系统码
     *
     * @return 返回系统码
     */
    private byte[] getSysCode() {
        return mLockCodeClass.getSysCode();
    }

    /**
     * 产生注册码
     *
     * @return 返回注册码
     */
    private byte[] getRegCode() {
        return mLockCodeClass.getRegCode();
    }

    /**
     * 产生初始向量码
     *
     * @return 返回初始向量码
     */
    private byte[] getIvCode() {
        return mLockCodeClass.getIvCode();
    }

    /**
     * 获取产生的数据密钥
     *
     * @return 数据密钥类
     */
    private LockCodeClass getmLockCodeClass() {
        return mLockCodeClass;
    }

    /**
     * 设置数据密钥
     *
     * @param mLockCodeClass 数据密钥
     */
    public void setmLockCodeClass(LockCodeClass mLockCodeClass) {
        this.mLockCodeClass = mLockCodeClass;
    }

    /**
     * Static accessor returning whichever device the latest connect or isConnect chose, or null
     * after close.
     */
    public static BluetoothDevice getmBluetoothDevice() {
        return mBluetoothDevice;
    }

    /**
     * 1. 系统检测，是否具备BLE功能；
     */
    public boolean init(BluetoothManager bluetoothManager , BleControlCallback callback){
        // The callback is stored before the checks, so it is replaced even when init returns
        // false.
        mBleControlCallback = callback;
        if (bluetoothManager == null) {
            return false;
        }
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            //Device does not support Bluetooth
            return false;
        }
        // Releases any GATT connection left from an earlier session, since the handle is static
        // and shared.
        close();
        return true;
    }

    /**
     * 给当前已经连接的固定设备
     * @param bluetoothManager
     * @return
     */
    public boolean isConnect(BluetoothManager bluetoothManager, String macAddress){
        // Queries the connected GATT device list afresh on every pass. On an exact, case-sensitive
        // address match the device is cached in mBluetoothDevice, so connect reuses it instead of
        // building one from the address.
        for(int i = 0 ; i < bluetoothManager.getConnectedDevices(BluetoothProfile.GATT).size(); ++i){
            if(macAddress.equals(bluetoothManager.getConnectedDevices(BluetoothProfile.GATT).get(i).getAddress())) {
                mBluetoothDevice = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT).get(i);
                return true;
            }
        }
        return false;
    }

    /**
     * 3.蓝牙设备连接
     *
     * @param context    上下文
     * @param macAddress 地址
     * @return 返回结果
     */
    public boolean connect(BluetoothManager bluetoothManager, Context context, String macAddress) {
        // Needs a successful init first, since the adapter comes from there.
        if (bluetoothManager == null || mBluetoothAdapter == null || macAddress == null) {
            return false;
        }
        //已经连接成功的话就直接用，不需要再连接
        if(!isConnect(bluetoothManager, macAddress)){
            // getRemoteDevice throws IllegalArgumentException for a malformed address rather than
            // returning null.
            mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(macAddress);
        }
        //no device
        if (null == mBluetoothDevice) {
            return false;
        }
        // Only one GATT client is kept: an earlier handle is closed before the new connection
        // replaces it, so its callbacks stop.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        // autoConnect false requests a direct connection; the outcome arrives later in
        // onConnectionStateChange, so returning true means only that the attempt was started.
        mBluetoothGatt = mBluetoothDevice.connectGatt(context, false, mGattCallback);
        // Restores report mode for incoming frames and gives the new session a fresh 16-byte
        // transfer key array.
        isData = true;
        trancKey = new byte[16];
        return true;
    }

    /**
     * 6.主动断开蓝牙
     */
    public void disconnect() {
        // Only requests the drop; cleanup happens when the disconnected state reaches the gatt
        // callback, which calls close and then onDisconnect.
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.disconnect();
    }

    /**
     * 7.结束连接服务
     */
    public void destory() {
        // Closes the shared GATT handle at once, without waiting for a disconnect event.
        close();
    }

    //----------------------------------------------------------------------------------------------
    //核心命令

    /**
     * 释放服务
     */
    private static void close() {
        // Does nothing once the handle is null, so the repeated calls from destory, init and the
        // gatt callback have no further effect.
        if (mBluetoothGatt != null) {
            // disconnect can report the drop, and so run close again, before it returns
            BluetoothGatt gatt = mBluetoothGatt;
            gatt.disconnect();
            gatt.close();
            // Clearing the characteristic makes writeCharacteristic return false until services
            // are matched again.
            mBluetoothGatt = null;
            mBluetoothGattCharacteristic = null;
            mBluetoothDevice = null;
        }
    }

    /**
     * 低功耗蓝牙连接成功
     *
     * @return 返回结果
     */
    private static boolean isBluetoothGatt() {
        return mBluetoothGatt != null;

    }

    /**
     * 向特定UUID写入数据
     *
     * @param data 数据的字节数组
     * @return ture是成功写入
     */
    private static boolean writeCharacteristic(byte[] data) {
        // Fails when there is no open GATT handle, no data, or no write characteristic matched
        // yet.
        if (isBluetoothGatt() == false || data == null) {
            return false;
        }
        if (mBluetoothGattCharacteristic == null) {
            return false;
        }
        mBluetoothGattCharacteristic.setValue(data);
        // The platform result only says whether the write was started, not whether the device
        // received it.
        return mBluetoothGatt.writeCharacteristic(mBluetoothGattCharacteristic);
    }

    /**
     * Gatt命令执行
     *
     * @return (返回Gatt服务层对象)支持Gatt结果
     */
    private static List<BluetoothGattService> getSupportedGattServices() {
        // Returns null without a connection, which displayGattServices treats as a failed match.
        if (isBluetoothGatt() == false) {
            return null;
        }
        return mBluetoothGatt.getServices();
    }

    /**
     * Gatt命令执行
     *
     * @param characteristic 指定的 UUID
     * @param enabled        是否打开
     */
    private static boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                                         boolean enabled) {
        if (isBluetoothGatt() == false) {
            return false;
        }
        // Enables local delivery of changes; the device starts sending only after the
        // configuration descriptor below is written.
        if (!mBluetoothGatt.setCharacteristicNotification(characteristic, enabled)) {
            return false;
        }
        // Only the RST characteristic gets its descriptor written; for any other characteristic
        // the method returns false even though local notification was enabled.
        if (UUID.fromString(BluetoothGattAttributes.getRstVcom()).equals(characteristic.getUuid())) {
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
                    UUID.fromString(BluetoothGattAttributes.getClientCharacteristicConfig()));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // The write result arrives in onDescriptorWrite and is forwarded to
            // BleControlCallback.onDescriptorWrite.
            return mBluetoothGatt.writeDescriptor(descriptor);
        }
        return false;
    }

    /**
     * 匹配服务中的待写与待读特征
     */
    private static boolean displayGattServices(List<BluetoothGattService> gattServices) {
        // Inspects only services whose UUID equals the TST service string, looking inside them for
        // the TST write characteristic and the RST notify characteristic.
        if (gattServices == null) return false;
        String uuid;
        int nCount;
        boolean status = false;
        boolean tstVcom, rstVcom;
        tstVcom = rstVcom = false;
        // Loops through available GATT Services.

        for (BluetoothGattService gattService : gattServices) {
            uuid = gattService.getUuid().toString();

            // UUID.toString yields lowercase text, so UUID strings set through
            // BluetoothGattAttributes must be lowercase to match.
            if (uuid.equals(BluetoothGattAttributes.getTST_VCOMService())) {
                //获取该服务下所有的特征
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    //匹配到待写属性 写属性
                    uuid = gattCharacteristic.getUuid().toString();
                    // The matched characteristic is stored statically for writeCharacteristic; a
                    // later match overwrites an earlier one.
                    if (uuid.equals(BluetoothGattAttributes.getTstVcom())) //拍板设备待写属性
                    {
                        //Write
                        mBluetoothGattCharacteristic = gattCharacteristic;
                        tstVcom = true;
                    } else if (uuid.equals(BluetoothGattAttributes.getRstVcom())
                            && ((nCount = gattCharacteristic.getProperties()) & 0x10) > 0) {  //拍板设备待读属性
                        //Notify
                        setCharacteristicNotification(gattCharacteristic, true);
                        // 0x10 is the notify property bit, so RST counts only when it supports
                        // notifications; rstVcom is set whatever setCharacteristicNotification
                        // returns.
                        rstVcom = true;
                    }
                    //匹配到待写属性与待读属性时中断搜索特征
                    if (tstVcom == true && rstVcom == true) {
                        // Stops scanning characteristics once both have been found.
                        break;
                    }
                }
                //匹配到待写属性-待读属性特征
                if (tstVcom == true && rstVcom == true) {
                    // status stays true once set, even if a later service with the same UUID lacks
                    // the characteristics.
                    status = true;
                }
            }
        }
        return status;
    }

    /**
     * 蓝牙适配事件
     */
    private static BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        // These callbacks run on a Bluetooth binder thread, so every BleControlCallback method is
        // invoked from there, not from the main thread.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            //连接状态改变回调函数
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                //已经连接
                mBleControlCallback.onConnected(gatt.getDevice().getAddress());
                    // Discovery starts at once, and onDisplayGattServices first receives whether
                    // it could be started; onServicesDiscovered calls it again with the match
                    // result.
                    mBleControlCallback.onDisplayGattServices(gatt.getDevice().getAddress(),gatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                //连接已断开
                close();
                // close runs before onDisconnect, so the listener sees the shared handle already
                // released; status is ignored, so error drops and requested ones look the same.
                mBleControlCallback.onDisconnect(gatt.getDevice().getAddress());
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            //服务发现回调
            if (status == BluetoothGatt.GATT_SUCCESS) {
                //成功发现服务
                //显示服务
                if (displayGattServices(getSupportedGattServices())) {
                    // True only when both the TST write and RST notify characteristics were found.
                    mBleControlCallback.onDisplayGattServices(gatt.getDevice().getAddress(),true);
                } else {
                    mBleControlCallback.onDisplayGattServices(gatt.getDevice().getAddress(),false);
                    // A failed match releases the connection, so the caller has to connect again.
                    if (isBluetoothGatt() != false) {
                        close();
                    }
                }
            } else {
                //服务发现失败
                mBleControlCallback.onDisplayGattServices(gatt.getDevice().getAddress(),false);
                // Discovery failure is handled the same way: report false, then release the
                // connection.
                if (isBluetoothGatt() != false) {
                    close();
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                      int status) {
            // Reports the outcome of the notification descriptor write from
            // setCharacteristicNotification, the last setup step before frames can arrive.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mBleControlCallback.onDescriptorWrite(gatt.getDevice().getAddress(),true);
            } else {
                mBleControlCallback.onDescriptorWrite(gatt.getDevice().getAddress(),false);
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            //回调写入结果是否成功
            if (status == BluetoothGatt.GATT_SUCCESS) {
                //写入成功
                if (characteristic.getValue() != null) {
                    // Only successful writes are logged. A failed write is not reported to the
                    // listener, so sendAndRead sees it as an ACK timeout.
                    Log.i(TAG, "ble write--> " + HexUtil.encodeHexStr(characteristic.getValue()));
                }
            }

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            //特征修改回调结果
            if (characteristic.getValue() == null || characteristic.getValue().length != 20) {
                // Frames of any length other than 20 bytes are dropped without an ACK.
                return;
            }
            byte[] tmpbuffer = characteristic.getValue();
            // Report path, taken when no exchange is running or when tempbuffer holds a reference;
            // sendAndRead nulls tempbuffer before each write so that its own traffic reaches the
            // ACK and data branches below.
            if (isData || tempbuffer != null) {
                Log.d(TAG, "report data:" + HexUtil.encodeHexStr(tmpbuffer));
                // Keeps a private copy, independent of the characteristic's value array.
                tempbuffer = new byte[20];
                System.arraycopy(tmpbuffer, 0, tempbuffer, 0, tmpbuffer.length);
                sendACK = DEFINE_ACK;
                // Echoes the frame's first byte in the ACK, sends it back at once, then hands the
                // copy to onReport; for example, a frame starting 0x05 is answered with 0x05
                // followed by the nineteen fixed template bytes.
                sendACK[0] = tmpbuffer[0];
                writeCharacteristic(sendACK);
                mBleControlCallback.onReport(gatt.getDevice().getAddress(),tempbuffer);
            } else if (sendACK != null && Arrays.equals(sendACK, characteristic.getValue())) {
                // An incoming frame equal byte for byte to sendACK is the acknowledgement of the
                // frame just written and releases the write loop in sendAndRead.
                isAckBack = true;
                Log.i(TAG, "ack data:" + HexUtil.encodeHexStr(characteristic.getValue()));
            } else {
                // Any other frame during an exchange is stored as a reply for the read loop in
                // sendAndRead.
                tempbuffer = new byte[20];
                System.arraycopy(characteristic.getValue(), 0, tempbuffer, 0, characteristic.getValue().length);
                isDataBack = true;
                Log.i(TAG, "read data:" + HexUtil.encodeHexStr(characteristic.getValue()));
            }
        }
    };


    /**
     * 发送数据
     *
     * @param writedata 要写入的数据（必须是20字节的整数倍）
     * @param ack       ACK模板
     * @param timeout   读取超时（毫秒）
     * @return 返回
     */
    private byte[] sendAndRead(byte[] writedata, byte[] ack, int timeout) {
        // Two phases: each 20-byte frame is written and its ACK awaited for up to TIME_OUT ms.
        // Then reply frames are collected, each answered with ack carrying the reply's first byte,
        // until a reply starts with 0xff or timeout ms pass without a new one. For example, 40
        // bytes of writedata mean two frames and two ACK waits, and three replies yield 3 × 19 =
        // 57 bytes.
        try
        {
            Thread.sleep(10);
            byte[] readbuffer = new byte[0];
            byte[] ansibuffer;
            // Input must be a non-null multiple of 20 bytes; anything else returns null before any
            // exchange flag is touched.
            if ((writedata == null) || (writedata.length % 20 != 0)) {
                return null;
            }
            int len = writedata.length / 20;

            // Clearing isData moves onCharacteristicChanged off the report path and onto the ACK
            // and reply paths for the whole exchange.
            isData = false;
            isDataBack = false;
            ansibuffer = null;
            // Copying the caller's template lets byte 0 change per frame in the write phase; a
            // null ack throws here and ends in the catch with null.
            sendACK = new byte[ack.length];
            System.arraycopy(ack, 0, sendACK, 0, ack.length);

            long _lastRevTime = System.nanoTime() / 1000000;
            for (int i = 0; i < len; ++i) {
                ansibuffer = new byte[20];
                System.arraycopy(writedata, i * 20, ansibuffer, 0, 20);
                // The expected ACK carries the frame's first byte, the same rule
                // onCharacteristicChanged applies when acknowledging reports.
                sendACK[0] = ansibuffer[0];
                isAckBack = false;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Cleared before the write so the device's answer is not sent down the report
                // branch of onCharacteristicChanged.
                tempbuffer = null;
                // The write result is not checked; a write that fails to start shows up only as an
                // ACK timeout.
                writeCharacteristic(ansibuffer);
                _lastRevTime = System.nanoTime() / 1000000;
                boolean bTimOut = false;
                // 等待ACK回复，超时则放弃
                while (true) {
                    // Busy-waits on the volatile flags without sleeping; the deadline counts from
                    // the write, so with TIME_OUT 3500 a frame written at t=1000 ms is abandoned
                    // at t=4500 ms.
                    if (TIME_OUT <= (System.nanoTime() / 1000000 - _lastRevTime)) {
                        bTimOut = true;
                        break;
                    }
                    if (isData) {
                        continue;
                    }
                    if (sendACK != null) {
                        if (isAckBack) {
                            break;
                        } else {
                            continue;
                        }
                    }
                }
                // One missed ACK abandons the whole exchange: isData is restored so later frames
                // count as reports, the remaining frames are not sent, and null is returned.
                if (bTimOut) {
                    isData = true;
                    return null;
                }

            }
            // With sendACK null, onCharacteristicChanged stops looking for ACKs and stores every
            // non-report frame as reply data.
            sendACK = null;
            tempbuffer = null;
            _lastRevTime = System.nanoTime() / 1000000;
            // timeout limits idle time, not total time: the clock restarts after each reply, so a
            // long stream of replies can run past it.
            while (timeout > (System.nanoTime() / 1000000 - _lastRevTime)) {
                if (isData) {
                    continue;
                }
                if (!isDataBack) {
                    continue;
                }
                // Proceeds only once the callback has flagged a new reply and stored a full
                // 20-byte frame.
                if (tempbuffer == null || tempbuffer.length != 20) {
                    continue;
                }
                // Grows readbuffer by 19 bytes per reply by appending bytes 1 to 19; byte 0 is
                // left out of the result and goes into the ACK instead.
                byte[] tmpbuffer = new byte[readbuffer.length];
                System.arraycopy(readbuffer, 0, tmpbuffer, 0, tmpbuffer.length);
                readbuffer = new byte[tmpbuffer.length + 19];

                System.arraycopy(tmpbuffer, 0, readbuffer, 0, tmpbuffer.length);
                System.arraycopy(tempbuffer, 1, readbuffer, tmpbuffer.length, 19);
                // The caller's ack array is changed in place: its first byte becomes the reply's
                // first byte before it is sent back.
                ack[0] = tempbuffer[0];
                // Both markers are cleared before the ACK write so the next notification is seen
                // as a new reply.
                isDataBack = false;
                tempbuffer = null;
                writeCharacteristic(ack);
                // A reply starting with 0xff ends the read after it has been appended and
                // acknowledged.
                if (ack[0] == (byte) 0xff) {
                    break;
                }
                _lastRevTime = System.nanoTime() / 1000000;
            }
            // Returns what was collected: an empty array when no reply came in time; null comes
            // only from bad input, an ACK timeout or an exception.
            isData = true;
            Log.d(TAG, "back data:" + HexUtil.encodeHexStr(readbuffer));
            return readbuffer;
        }
        catch (Exception e)
        {
            // Any exception, such as a null ack or an interrupted first sleep, restores report
            // mode and returns null.
            e.printStackTrace();
            isData = true;
        }
        return null;
    }
}

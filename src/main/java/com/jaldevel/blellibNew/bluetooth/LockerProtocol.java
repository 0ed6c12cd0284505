/*
 * Sends a command payload to a locker over the fff0 service and reassembles the notified reply for
 * a registered callback. otaSend enables notifications once, resets receive state, copies the
 * payload and writes the first frame. Each successful write response triggers the next frame, so
 * frames go out strictly one at a time until nextPacket runs out. Incoming notifications are
 * checked for exact repeats, appended to a 1024-byte buffer and classified by ResultMonitor as
 * complete, broken or partial. An empty notification, a failed write, a bad reply or a buffer
 * overflow reaches a registered callback as recv(null, false).
 */
package com.jaldevel.blellibNew.bluetooth;

import android.content.Context;
import android.util.Log;

import com.jaldevel.blellibNew.datafactory.Methods;
import com.jaldevel.blellibNew.datafactory.ResultMonitor;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.utils.ByteUtils;
import com.inuker.bluetooth.library.utils.proxy.ProxyInterceptor;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.UUID;

public class LockerProtocol implements ProxyInterceptor {

    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;
    public static final int REQUEST_CANCELED = -2;
    public static final UUID ServiceUUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID CmdCharacteristicUUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WriteCharacteristicUUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID ReadCharacteristicUUID = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    /**
     * Same UUID as ReadCharacteristicUUID, so replies are notified on the read characteristic.
     */
    public static final UUID NotifyCharacteristicUUID = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    private Context context;
    private ICBrecvData recvCallback; // 接收数据回调
    private String macAddress;

    private int receiveLength = 0; // receiveBuffer 中已接收的字节数
    /**
     * Private copy of the bytes being sent; nextPacket slices frames from it using sendOffset.
     */
    private byte[] payload;
    private int sendOffset; // 记录传输了多少字节的数据


    private byte[] receiveBuffer; // 存放接收的数据

    public LockerProtocol(Context context, String macAddress) {
        this.context = context;
        this.macAddress = macAddress;
    }


    /**
     * All writes go to the write characteristic and share writeResponse, which is what advances
     * the frame chain.
     */
    private void writeFrame(byte[] data) {
        Log.i("LockLib", "----------- writeCharacteristic ----------" + "  frame -> " + Methods.Bytes2HexString(data));
        BluetoothClientHolder.getClient(context).write(macAddress, ServiceUUID, WriteCharacteristicUUID, data, writeResponse);
    }

    @Override
    public boolean onIntercept(Object o, Method method, Object[] objects) {
        return false;
    }

    private final BleWriteResponse writeResponse = new BleWriteResponse() {
        @Override
        public void onResponse(int code) {
            // The next frame is written only after the previous write succeeds; on failure the
            // chain stops and the rest of the payload is never sent.
            if (code == REQUEST_SUCCESS) {
                sendNextFrame();
            } else if (recvCallback != null) {
                recvCallback.recv(null, false);
            }
        }
    };


    /**
     * Returns null once sendOffset reaches the payload end, which is how the write chain ends. A
     * payload of 20 bytes or less goes out whole, with no header. Longer payloads are cut into
     * 20-byte frames: a 0xFF marker, a packet number and 18 data bytes. For 40 bytes, packet 0
     * carries bytes 0-17, packet 1 carries bytes 18-35, and packet 2 carries bytes 36-39 followed
     * by 14 zero bytes.
     */
    private byte[] nextPacket() {

        int length = payload.length;
        int dataLength = 0;

        // 取几个字节的数据发送
        if (sendOffset >= length) {
            dataLength = 0;
        } else {
            dataLength = length - sendOffset;
        }

        Log.i("LockLib", "------------ subPackageOTAData");

        if (dataLength <= 0) {
            return null;
        }

        if (length <= 20) { // 如果要发送的payload本身就小于一次发送的最大包，则直接发送
            byte[] tem = Arrays.copyOfRange(payload, sendOffset, length);
            sendOffset = length;

            Log.i("LockLib", "tem -> " + Methods.Bytes2HexString(tem));
            return tem;
        } else {
            if (dataLength > 20 - 2) { // 2个字节头：标志位和包号
                dataLength = 20 - 2;
            }
            byte[] temByte = new byte[20];
            int i = 0;

            temByte[i++] = (byte) 0xFF; // 第一个字节是标志位
            // sendOffset is always a multiple of 18 here, so this is the exact frame index; the
            // byte cast wraps after packet 255.
            temByte[i++] = (byte) (sendOffset / (20 - 2)); // 第二个字节是包号

            // 逐字节复制剩余要传送的字节
            for (int index = 0; index < dataLength; index++) {
                temByte[i + index] = payload[sendOffset + index];
            }

            sendOffset += dataLength; // sendOffset 纪录已经发送了多少字节

            return temByte;
        }

    }

    // 回复指令，告诉 device 传输被取消
    private void sendCancelCommand() {
        byte[] tem = new byte[2];
        int i = 0;
        // The int constant -2 is stored as byte 0xFE, giving the two-byte frame FE 01.
        tem[i++] = REQUEST_CANCELED;
        tem[i++] = 0x01;
        writeFrame(tem);
    }

    private void onDataReceived(byte[] result) {
        if (result == null || result.length == 0) {
            if (recvCallback != null) {
                recvCallback.recv(null, false);
            }
            return;
        }

        if (receiveBuffer == null) {
            receiveBuffer = new byte[1024]; // 初始化 buffer
            receiveLength = 0;
        }

        // A chunk that would overrun the 1024 bytes drops everything gathered so far and reports
        // failure.
        if (result.length > receiveBuffer.length - receiveLength) {
            receiveBuffer = null;
            receiveLength = 0;
            if (recvCallback != null) {
                recvCallback.recv(null, false);
            }
            return;
        }

        for (int index = 0; index < result.length; index++) {
            receiveBuffer[receiveLength + index] = result[index];
        }

        receiveLength += result.length;

        ResultMonitor.PackStatus status = ResultMonitor.checkReciecedData(receiveBuffer, receiveLength);
        if (status == ResultMonitor.PackStatus.PackError) { // 错误
            if (recvCallback != null) {
                recvCallback.recv(null, false);
            }
        } else if (status == ResultMonitor.PackStatus.PackOK) { // 传输完成

            // 把receiveBuffer 的有效数据取出来
            if (recvCallback != null) {
                byte[] recvData = new byte[receiveLength];
                for (int index = 0; index < receiveLength; index++) {
                    recvData[index] = receiveBuffer[index];
                }
                recvCallback.recv(recvData, true);
            }

            receiveBuffer = null; // 释放存储空间

        } else if (status == ResultMonitor.PackStatus.PackNoFull) { // 包没有传输完成则取消本次传输
            // A partial reply keeps receiveBuffer and receiveLength, so the next notification is
            // appended after it.
            sendCancelCommand();
            return;
        } else {
            return;
        }
        // Reached only after PackError or PackOK. After an error the old buffer is kept, but the
        // next chunk is written from index 0.
        receiveLength = 0; // 传输完成则清空已经接收的字节数
    }


    private final BleNotifyResponse notifyResponse = new BleNotifyResponse() {

        @Override
        public void onResponse(int code) {
            Log.e("LockLib", "onResponse  code -> " + code);

        }

        @Override
        public void onNotify(UUID service, UUID character, byte[] bytes) {
            Log.e("LockLib", "onNotify  value -> " + ByteUtils.byteToString(bytes));
            if (service.equals(ServiceUUID) && character.equals(NotifyCharacteristicUUID)) {
                // An exact repeat of the previous notification is answered with the cancel frame
                // and is not appended.
                if (lastNotifyValue != null && lastNotifyValue.equals(ByteUtils.byteToString(bytes))) {
                    sendCancelCommand(); // 重复的通知数据
                    return;
                }
                lastNotifyValue = ByteUtils.byteToString(bytes);
                onDataReceived(bytes);
            }

        }
    };

    private boolean notifyEnabled;
    private String lastNotifyValue;

    public void otaSend(byte[] sendByte) {
        Log.i("LockLib", "----------- otaSend" + "  sendByte -> " + Methods.Bytes2HexString(sendByte));
        // Notifications are enabled only on the first call for this instance; later calls reuse
        // that subscription.
        if (!notifyEnabled) {
            notifyEnabled = true;
            BluetoothClientHolder.getClient(context).notify(macAddress, ServiceUUID, NotifyCharacteristicUUID, notifyResponse);
        }
        // These are cleared before the empty-input check, so even an empty call discards a
        // half-received reply and resets the repeat filter.
        lastNotifyValue = null;
        receiveBuffer = null;
        if (sendByte == null || sendByte.length == 0) {
            return;
        }

        if (sendOffset != 0) {
            sendOffset = 0;
        }

        payload = new byte[sendByte.length];
        for (int index = 0; index < sendByte.length; index++) {
            payload[index] = sendByte[index];
        }

        sendNextFrame();
    }

    public void registerRecvCB(ICBrecvData cb) {
        recvCallback = cb;
    }

    private void sendNextFrame() {
        Log.i("LockLib", "----------- sendNextFrame" + " ----------");
        byte[] frame = nextPacket();
        if (frame != null && frame.length != 0) {
            Log.i("LockLib", "frame -> " + Methods.Bytes2HexString(frame));
            if (macAddress != null) {
                writeFrame(frame);

            }

        }
    }
}

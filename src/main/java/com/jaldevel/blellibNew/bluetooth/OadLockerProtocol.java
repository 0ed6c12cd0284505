/*
 * Runs a device-driven OAD firmware upgrade over the F000FFC0 service. oadUpgrade copies the
 * image, subscribes to notifications and sends a 22-byte image identifier to the command
 * characteristic. From then on, every step is a reply to a device notification, handled in
 * onOtaReceived. The device reports its block size and then requests blocks by index; each
 * requested block is built from the image and written to the write characteristic, with progress
 * reported along the way. Write results are only logged, so nothing here retries or advances on
 * its own.
 */
package com.jaldevel.blellibNew.bluetooth;

import android.content.Context;
import android.util.Log;

import com.jaldevel.blellibNew.datafactory.OTAFactory;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.utils.proxy.ProxyInterceptor;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.UUID;

public class OadLockerProtocol implements ProxyInterceptor {

    public static final int REQUEST_SUCCESS = 0;
    public static final UUID ServiceUUID = UUID.fromString("F000FFC0-0451-4000-B000-000000000000");
    public static final UUID CmdCharacteristicUUID = UUID.fromString("F000FFC1-0451-4000-B000-000000000000");
    public static final UUID WriteCharacteristicUUID = UUID.fromString("F000FFC2-0451-4000-B000-000000000000");
    public static final UUID NotifyCharacteristicUUID = UUID.fromString("F000FFC5-0451-4000-B000-000000000000");
    /**
     * Used until the device reports its own block size; the reported value then stays in blockSize
     * for later upgrades on this instance.
     */
    public static final int DEFAULTBLOCKSIZE = 16;
    private String logTag = "OadLockerProtocol";
    private Context context;

    private int sendOffset; // 记录传输了多少字节的数据

    private ICBrecvProgress progressCallback;

    private String macAddress;


    private byte[] imageData;

    private int blockSize;

    public OadLockerProtocol(Context context, String macAddress) {
        this.context = context;
        this.macAddress = macAddress;
        blockSize = DEFAULTBLOCKSIZE;
    }

    @Override
    public boolean onIntercept(Object o, Method method, Object[] objects) {
        return false;
    }

    private final BleWriteResponse writeResponse = new BleWriteResponse() {
        @Override
        public void onResponse(int code) {
            if (code == REQUEST_SUCCESS) {
                Log.i(logTag, "BleWriteResponse -> success");
            } else {
                Log.i(logTag, "BleWriteResponse -> failed");
            }
        }
    };

    /**
     * Notifications from either subscribed characteristic are routed to onOtaReceived, which tells
     * them apart by UUID.
     */
    private final BleNotifyResponse notifyResponse = new BleNotifyResponse() {

        @Override
        public void onNotify(UUID service, UUID character, byte[] bytes) {

            if (service.equals(ServiceUUID)) {
                onOtaReceived(character, bytes);
            }
        }

        @Override
        public void onResponse(int code) {
            if (code == REQUEST_SUCCESS) {
                Log.i(logTag, "mNotifyRsp -> success");
            } else {
                Log.i(logTag, "mNotifyRsp -> failed");
            }
        }
    };
    /**
     * Same handling as notifyResponse apart from its log text; it serves the command
     * characteristic subscription.
     */
    private final BleNotifyResponse cmdNotifyResponse = new BleNotifyResponse() {

        @Override
        public void onNotify(UUID service, UUID character, byte[] bytes) {
            if (service.equals(ServiceUUID)) {
                onOtaReceived(character, bytes);
            }
        }

        @Override
        public void onResponse(int code) {
            if (code == REQUEST_SUCCESS) {
                Log.i(logTag, "mCmdNotifyRsp -> success");
            } else {
                Log.i(logTag, "mCmdNotifyRsp -> failed");
            }
        }
    };

    /**
     * OAD控制命令实现
     */
    private void sendControlCmd(byte cmd) {
        // Control commands are single bytes written to the notify characteristic, the same one the
        // device answers on.
        byte[] startOad = new byte[]{cmd};
        Log.i(logTag, "------------ OADControlCmd ------------ \n" + "startOad -> " + OTAFactory.Bytes2HexString(startOad));
        writeValue(startOad, NotifyCharacteristicUUID);

    }

    /**
     * Reads recvBytes by fixed index without length checks, so each notification must be long
     * enough for its branch; a block request needs six bytes.
     */
    private void onOtaReceived(UUID characteristicUUID, byte[] recvBytes) {
        Log.i(logTag, "------------ otaRecv ------------ " + "recvBytes = " + OTAFactory.Bytes2HexString(recvBytes));
        Log.i(logTag, "characteristicUUID.toString() -> " + characteristicUUID.toString());

        if (characteristicUUID.equals(CmdCharacteristicUUID)) {
            if (recvBytes[0] == 0x00) {
                sendControlCmd((byte) 0x01);
            }

        } else if (characteristicUUID.equals(NotifyCharacteristicUUID)) {
            byte cmd = recvBytes[0];

            switch (cmd) {
                case 0x01:
                    // Block size is little-endian in bytes 1-2. For example, F4 00 gives 244, so
                    // each block will carry 240 image bytes.
                    int deviceBlockSize = (recvBytes[1] & 0xff) + (recvBytes[2] & 0xff) * 256;
                    Log.i(logTag, "deviceBlockSize -> " + deviceBlockSize);
                    if (deviceBlockSize != blockSize) {
                        blockSize = deviceBlockSize;
                    }
                    sendControlCmd((byte) 0x03);
                    break;

                case 0x12:

                    byte b = recvBytes[1];
                    // Status 0x00 requests a block, 0x03 re-sends control command 0x01 and 0x0E
                    // sends 0x04; other status values are only logged.
                    switch (b) {
                        case 0x00:
                            // Block index is a little-endian 32-bit value in bytes 2-5; for
                            // example, 05 00 00 00 requests block 5.
                            int index = (0xff & recvBytes[2]) | (0xff & recvBytes[3]) << 8 | (0xff & recvBytes[4]) << 16 | (0xff & recvBytes[5]) << 24;
                            Log.i(logTag, "index -> " + index);
                            byte[] data = buildBlock(index);
                            Log.i(logTag, "block[] -> " + OTAFactory.Bytes2HexString(data));
                            if (progressCallback != null) {
                                // Fraction of the image covered up to and including this block.
                                // With blockSize 16 and a 30-byte image, index 0 gives 12/30 = 0.4
                                // and index 2 gives (12*2 + 6)/30 = 1.0.
                                progressCallback.upgradeProgress(((blockSize - 4) * index + (data.length - 4)) / (float) imageData.length);
                            }
                            writeValue(data, WriteCharacteristicUUID);
                            break;
                        case 0x01:
                            Log.i(logTag, "CRC-----------------------------------");
                            break;
                        case 0x03:
                            sendControlCmd((byte) 0x01);
                            break;
                        case 0x04:
                            Log.i(logTag, "OAD_ALREADY_STARTED-------------------");
                            break;
                        case 0x05:
                            Log.i(logTag, "OAD_NOT_STARTED-----------------------");
                            break;
                        case 0x0E:
                            Log.i(logTag, "固件下载完成，需要一个指令啊啊啊啊啊a");
                            sendControlCmd((byte) 0x04);
                            break;
                    }

                    break;
                default:
                    // 不是OAD操作
                    break;
            }

        }


    }

    /**
     * Each block is a 4-byte little-endian index followed by up to blockSize-4 image bytes,
     * starting at index*(blockSize-4). The last block is shortened to what remains: with blockSize
     * 16 and a 30-byte image, index 2 gets 30 - 24 = 6 bytes, making a 10-byte block. It is built
     * in a 257-byte scratch array and trimmed to its real length.
     */
    private byte[] buildBlock(int index) {
        byte[] tem = new byte[257];
        int subIndex = 0;
        tem[subIndex++] = (byte) (index);
        tem[subIndex++] = (byte) (index >> 8);
        tem[subIndex++] = (byte) (index >> 16);
        tem[subIndex++] = (byte) (index >> 24);

        int length = blockSize - 4;

        if (index * length + length > imageData.length) {
            length = imageData.length - (index * length);
        }

        byte[] dataByte = Arrays.copyOfRange(imageData, index * (blockSize - 4), index * (blockSize - 4) + length);

        for (int i = 0; i < dataByte.length; i++) {
            tem[subIndex + i] = dataByte[i];
        }

        length = length + 4;
        return Arrays.copyOfRange(tem, 0, length);
    }


    /**
     * An empty image returns at once; any other image must hold at least 76 bytes, since its
     * header is copied from the first 76.
     */
    public void oadUpgrade(byte[] data, ICBrecvProgress recvCallback) {
        if (data.length == 0) {
            return;
        }

        progressCallback = recvCallback;

        if (sendOffset != 0) {
            sendOffset = 0;
        }

        imageData = new byte[data.length];
        for (int index = 0; index < data.length; index++) {
            imageData[index] = data[index];
        }

        byte[] imageHeader = new byte[76];
        for (int i = 0; i < 76; i++) {
            imageHeader[i] = imageData[i];
        }

        // imageID长度是 8 2 4 4 4 = 22
        byte[] imageID = new byte[22];
        for (int i = 0; i < 8; i++) {
            imageID[i] = imageHeader[i];
        }

        for (int i = 0; i < 2; i++) {
            imageID[i + 8] = imageHeader[i + 12];
        }

        for (int i = 0; i < 4; i++) {
            imageID[i + 10] = imageHeader[i + 16];
        }

        for (int i = 0; i < 4; i++) {
            imageID[i + 14] = imageHeader[i + 24];
        }

        for (int i = 0; i < 4; i++) {
            imageID[i + 18] = imageHeader[i + 32];
        }
        Log.i(logTag, "-------- oadUpgrade -------- \n" + "imageID -> " + OTAFactory.Bytes2HexString(imageID) + "\nimage.length -> " + data.length);
        // Both subscriptions are requested before the identifier is written, so the device's
        // answers to it reach onOtaReceived.
        BluetoothClientHolder.getClient(context).notify(macAddress, ServiceUUID, NotifyCharacteristicUUID, notifyResponse);
        BluetoothClientHolder.getClient(context).notify(macAddress, ServiceUUID, CmdCharacteristicUUID, cmdNotifyResponse);

        writeValue(imageID, CmdCharacteristicUUID);
    }

    private void writeValue(byte[] data, UUID characteristicUUID) {
        Log.i(logTag, "------------ writeValue ------------ \n" + "frame -> " + OTAFactory.Bytes2HexString(data) + "\ncharacteristicUUID.toString -> " + characteristicUUID.toString());
        BluetoothClientHolder.getClient(context).write(macAddress, ServiceUUID, characteristicUUID, data, writeResponse);
    }

}

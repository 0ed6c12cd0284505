package com.dalvidex.rentandpassV2;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.shadows.ShadowBluetoothGatt;

import rayo.logicsdk.ble.BluetoothGattAttributes;

/**
 * Plays the air between the phone and the Rayonics devices under Robolectric (Android's part): a device put in
 * range advertises to every LE scan and accepts GATT connections with the serial service both SDKs look for; what
 * the device itself answers is the stand-in native libraries' part.
 */
final class Radio {
    private static int next;
    /** Connections made to each device. */
    static final Map<String, Integer> connections = new ConcurrentHashMap<>();
    private static final Map<String, Integer> inRange = new HashMap<>();

    static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** Puts a new device with this name in range at this signal strength; returns its address. */
    static String device(String name, int rssi) {
        shadowOf(adapter()).setEnabled(true);
        String mac = String.format("C0:FF:EE:%02X:%02X:%02X", next >> 16 & 0xff, next >> 8 & 0xff, ++next & 0xff);
        BluetoothDevice d = adapter().getRemoteDevice(mac);
        shadowOf(d).setName(name);
        inRange.put(mac, rssi);
        shadowOf(d).setGattConnectionInterceptor(gatt -> {
            connections.merge(mac, 1, Integer::sum);
            BluetoothGattService service = new BluetoothGattService(UUID.fromString(BluetoothGattAttributes.getTST_VCOMService()),
                    BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic rst = new BluetoothGattCharacteristic(UUID.fromString(BluetoothGattAttributes.getRstVcom()),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            rst.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(BluetoothGattAttributes.getClientCharacteristicConfig()),
                    BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(BluetoothGattAttributes.getTstVcom()),
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            service.addCharacteristic(rst);
            ShadowBluetoothGatt g = shadowOf(gatt);
            g.addDiscoverableService(service);
            g.allowCharacteristicNotification(rst);
            BluetoothGattCallback sdk = g.getGattCallback();
            g.setGattCallback(new BluetoothGattCallback() {
                boolean reporting;

                // a link's change is reported once: a disconnect asked for while it is reported changes nothing
                @Override
                public void onConnectionStateChange(BluetoothGatt gt, int status, int state) {
                    if (reporting)
                        return;
                    reporting = true;
                    try {
                        sdk.onConnectionStateChange(gt, status, state);
                    } finally {
                        reporting = false;
                    }
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gt, int status) {
                    sdk.onServicesDiscovered(gt, status);
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt gt, BluetoothGattDescriptor descriptor, int status) {
                    sdk.onDescriptorWrite(gt, descriptor, status);
                }
            });
            // the link comes up a moment later, as over the air
            new Thread(() -> {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
                g.notifyConnection(mac);
            }).start();
        });
        return mac;
    }

    /** Every device in range advertises once to each running LE scan; false while no scan runs. */
    static boolean advertise() {
        if (shadowOf(adapter()).getLeScanCallbacks().isEmpty())
            return false;
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter()).getLeScanCallbacks()))
            inRange.forEach((mac, rssi) -> scan.onLeScan(adapter().getRemoteDevice(mac), rssi, new byte[0]));
        return true;
    }

    static void clear() {
        inRange.clear();
        connections.clear();
    }
}

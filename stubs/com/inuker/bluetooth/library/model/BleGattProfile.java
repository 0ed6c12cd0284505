// Stand-in for BluetoothKit's BleGattProfile (not served by any registry): the services found on connect.
package com.inuker.bluetooth.library.model;

import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;

public class BleGattProfile {
    private final List<BluetoothGattService> services;

    public BleGattProfile(List<BluetoothGattService> services) {
        this.services = new ArrayList<>(services);
    }
}

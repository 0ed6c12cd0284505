// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): a device seen by a scan.
package com.ttlock.bl.sdk.api;

public class ExtendedBluetoothDevice {
    private final String name;
    private final String address;
    private final int rssi;

    public ExtendedBluetoothDevice(String name, String address, int rssi) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }
}

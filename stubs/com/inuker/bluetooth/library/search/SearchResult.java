// Stand-in for BluetoothKit's SearchResult (not served by any registry): one advertisement seen by a scan.
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

public class SearchResult {
    public BluetoothDevice device;
    public int rssi;
    public byte[] scanRecord;

    public SearchResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    /** Results of the same device are equal, so a search reports each device once to list-based callers. */
    @Override
    public boolean equals(Object o) {
        return o instanceof SearchResult && device.getAddress().equals(((SearchResult) o).device.getAddress());
    }

    @Override
    public int hashCode() {
        return device.getAddress().hashCode();
    }
}

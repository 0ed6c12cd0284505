// Stand-in for BluetoothKit's SearchRequest (not served by any registry): how long to scan for BLE devices.
package com.inuker.bluetooth.library.search;

public class SearchRequest {
    private final long durationMillis;

    private SearchRequest(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    /** Total scan time: the cycle length times the number of cycles. */
    public long getDurationMillis() {
        return durationMillis;
    }

    public static class Builder {
        private long durationMillis;

        public Builder searchBluetoothLeDevice(int duration, int times) {
            durationMillis += (long) duration * times;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(durationMillis);
        }
    }
}

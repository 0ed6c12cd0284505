// Stand-in for BluetoothKit's BleGattProfile (not served by any registry): what a connect answers with; the app reads nothing from it.
package com.inuker.bluetooth.library.model;

public class BleGattProfile {
}

// Stand-in for BluetoothKit's ByteUtils (not served by any registry).
package com.inuker.bluetooth.library.utils;

public class ByteUtils {
    /** Uppercase hex, two digits a byte; "" for null. */
    public static String byteToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format("%02X", b));
            }
        }
        return sb.toString();
    }
}

/*
 * Serializable holder pairing a MAC address string with a byte array. The array reference is
 * stored and returned as given, with no copy or checks.
 */
package com.jaldevel.blellibNew.datafactory;

import java.io.Serializable;

public class LockerModel implements Serializable {
    private String macAddress;
    private byte[] bytes;

    public byte[] getBytes() {
        return bytes;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}

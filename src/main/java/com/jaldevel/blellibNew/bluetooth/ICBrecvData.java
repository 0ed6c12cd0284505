/*
 * Receives a finished reply from LockerProtocol, or null with false on failure.
 */
package com.jaldevel.blellibNew.bluetooth;

public interface ICBrecvData {
    void recv(byte[] data, boolean isSuccess);
}

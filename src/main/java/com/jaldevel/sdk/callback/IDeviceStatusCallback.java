/*
 * Single-method callback receiving an int states value, with no failure path.
 */
package com.jaldevel.sdk.callback;

public interface IDeviceStatusCallback {
    void states(int states);
}

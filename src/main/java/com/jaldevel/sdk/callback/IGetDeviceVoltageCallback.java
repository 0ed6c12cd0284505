/*
 * Callback delivering an int voltage value, or a failure message.
 */
package com.jaldevel.sdk.callback;

public interface IGetDeviceVoltageCallback {
    void voltage(int voltage);

    void onFailed(String message);
}

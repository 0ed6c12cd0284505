/*
 * Callback delivering an int states value, or a failure message.
 */
package com.jaldevel.sdk.callback;

public interface IGetDeviceStatusCallback {
    void states(int states);

    void onFailed(String message);
}

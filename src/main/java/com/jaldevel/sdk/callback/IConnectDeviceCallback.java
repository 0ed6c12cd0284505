/*
 * Result callback reporting plain success, or failure with a message.
 */
package com.jaldevel.sdk.callback;

public interface IConnectDeviceCallback {
    void onSuccess();
    void onFailed(String message);
}

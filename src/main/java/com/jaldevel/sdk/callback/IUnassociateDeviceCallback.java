/*
 * Result callback: no data on success, a message string on failure.
 */
package com.jaldevel.sdk.callback;

public interface IUnassociateDeviceCallback {
    void onSuccess();
    void onFailed(String message);
}

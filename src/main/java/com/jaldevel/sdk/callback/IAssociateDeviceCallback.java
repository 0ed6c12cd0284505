/*
 * Result callback: onSuccess takes no data, onFailed takes an error message.
 */
package com.jaldevel.sdk.callback;

public interface IAssociateDeviceCallback {
    void onSuccess();
    void onFailed(String message);
}

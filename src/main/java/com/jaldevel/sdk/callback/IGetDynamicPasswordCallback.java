/*
 * Callback delivering a password string on success, or a failure message.
 */
package com.jaldevel.sdk.callback;

public interface IGetDynamicPasswordCallback {
    void onSuccess(String password);
    void onFailed(String message);
}

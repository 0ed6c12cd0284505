/*
 * Callback delivering a reset key string, or a failure message.
 */
package com.jaldevel.sdk.callback;

public interface IResetKeyCallback {
    void onSuccess(String resetKey);
    void onFailed(String message);
}

/*
 * Result callback: onSuccess has no data, onFailed carries a message.
 */
package com.jaldevel.sdk.callback;

public interface ISyncpwdtimeCallback {
    void onSuccess();
    void onFailed(String message);
}

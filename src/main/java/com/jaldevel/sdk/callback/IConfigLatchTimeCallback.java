/*
 * Result callback: onSuccess has no arguments, onFailed receives a message.
 */
package com.jaldevel.sdk.callback;

public interface IConfigLatchTimeCallback {
    void onSuccess();
    void onFailed(String message);
}

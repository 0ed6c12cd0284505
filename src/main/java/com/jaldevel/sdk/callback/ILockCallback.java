/*
 * Result callback: bare success, or failure carrying a message string.
 */
package com.jaldevel.sdk.callback;

public interface ILockCallback {
    void onSuccess();
    void onFailed(String message);
}

/*
 * Two-way result callback: bare success, or failure with a message string.
 */
package com.jaldevel.sdk.callback;

public interface IConfigCallback {
    void onSuccess();
    void onFailed(String message);
}

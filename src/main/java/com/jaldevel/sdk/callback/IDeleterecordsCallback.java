/*
 * Result callback: no data on success, a message on failure.
 */
package com.jaldevel.sdk.callback;

public interface IDeleterecordsCallback {
    void onSuccess();
    void onFailed(String message);
}

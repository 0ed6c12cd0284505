/*
 * Result callback: argument-free success, or a failure message string.
 */
package com.jaldevel.sdk.callback;

public interface IDeletefingerprintCallback {
    void onSuccess();
    void onFailed(String message);
}

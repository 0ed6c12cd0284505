/*
 * Result callback with a data-free onSuccess and a message-carrying onFailed.
 */
package com.jaldevel.sdk.callback;

public interface IAddpwdCallback {
    void onSuccess();
    void onFailed(String message);
}

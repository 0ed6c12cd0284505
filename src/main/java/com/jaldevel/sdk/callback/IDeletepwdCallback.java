/*
 * Result callback with a bare onSuccess and a message-carrying onFailed.
 */
package com.jaldevel.sdk.callback;

public interface IDeletepwdCallback {
    void onSuccess();
    void onFailed(String message);
}

/*
 * Callback delivering a long timetamp value, or a failure message.
 */
package com.jaldevel.sdk.callback;

public interface IGettimeCallback {
    void onSuccess(long timetamp);
    void onFailed(String message);
}

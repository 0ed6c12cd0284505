/*
 * Callback delivering an end time as a String, or a failure message.
 */
package com.jaldevel.sdk.callback;

public interface IGetOtptimeCallback {
    void onSuccess(String endTime);
    void onFailed(String message);
}

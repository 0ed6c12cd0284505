/*
 * Result callback: onSuccess carries an int fid and a percentage.
 */
package com.jaldevel.sdk.callback;

public interface IAddfingerprintCallback {
    void onSuccess(int fid,int percentage);
    void onFailed(String message);
}

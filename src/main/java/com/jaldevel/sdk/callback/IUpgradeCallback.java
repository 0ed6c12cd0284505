/*
 * LockUpgradeManager sends 0–100 progress here while uploading, then 200 when finished.
 */
package com.jaldevel.sdk.callback;

public interface IUpgradeCallback {
    void onSuccess(float progress);
    void onFailed(String message);
}

/*
 * Thin wrapper that builds one LockUpgradeManager from the context, token and secret, and forwards
 * each upgrade request's lock serial and callback to startUpgrade.
 */
package com.jaldevel.sdk;

import android.content.Context;

import com.jaldevel.sdk.callback.IUpgradeCallback;

public class UpgradeApi {

    public UpgradeApi(Context context, String token, String secret) {
         upgradeManager = new LockUpgradeManager(context, token, secret);
    }

    private LockUpgradeManager upgradeManager ;

    public void upgrade(String lockSn, IUpgradeCallback iUpgradeCallback) {
        upgradeManager.startUpgrade(lockSn, iUpgradeCallback);
    }

}

// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the answer to LockDfuClient.getLockSystemInfo.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.DeviceInfo;
import com.ttlock.bl.sdk.entity.LockError;

public interface GetLockSystemInfoCallback {
    void onGetLockSystemInfoSuccess(DeviceInfo info);

    void onFail(LockError error);
}

// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the answer to getOperationLog.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.LockError;

public interface GetOperationLogCallback {
    /** log: a JSON array of {uniqueid, controlAction, operateDate, uid}. */
    void onGetLogSuccess(String log);

    void onFail(LockError error);
}

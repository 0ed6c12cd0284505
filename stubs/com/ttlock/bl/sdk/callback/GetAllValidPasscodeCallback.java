// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the answer to getAllValidPasscodes.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.LockError;

public interface GetAllValidPasscodeCallback {
    /** passcodes: a JSON array of {passcode, startDate, endDate}. */
    void onGetAllValidPasscodeSuccess(String passcodes);

    void onFail(LockError error);
}

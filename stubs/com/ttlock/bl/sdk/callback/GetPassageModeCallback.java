// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the answer to getPassageMode.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.LockError;

public interface GetPassageModeCallback {
    /** modes: a JSON array of {modeType, repeatWeekOrDays, month, startDate, endDate}. */
    void onGetPassageModeSuccess(String modes);

    void onFail(LockError error);
}

// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the answer to getAllValidICCards.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.LockError;

public interface GetAllValidICCardCallback {
    /** cards: a JSON array of {cardNumber, startDate, endDate}. */
    void onGetAllValidICCardSuccess(String cards);

    void onFail(LockError error);
}

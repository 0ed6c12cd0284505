// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): what a lock reports after controlLock.
package com.ttlock.bl.sdk.entity;

public class ControlLockResult {
    /** 3 unlock, 6 lock. */
    public final int controlAction;
    /** The number of the lock's log record for this operation. */
    public final int uniqueid;
    public final long lockTime;
    /** The account (TTLockClient.setUid) the operation was made for. */
    public final int uid;

    public ControlLockResult(int controlAction, int uniqueid, long lockTime, int uid) {
        this.controlAction = controlAction;
        this.uniqueid = uniqueid;
        this.lockTime = lockTime;
        this.uid = uid;
    }
}

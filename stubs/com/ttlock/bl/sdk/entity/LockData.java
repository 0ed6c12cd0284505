// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): what EncryptionUtil.parseLockData reads from a lock's data.
package com.ttlock.bl.sdk.entity;

public class LockData {
    private final int specialValue;

    public LockData(int specialValue) {
        this.specialValue = specialValue;
    }

    public int getSpecialValue() {
        return specialValue;
    }
}

// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the side a lock opens to.
package com.ttlock.bl.sdk.entity;

public enum UnlockDirection {
    LEFT, RIGHT;

    /** 2 is right; any other value left. */
    public static UnlockDirection getInstance(int value) {
        return value == 2 ? RIGHT : LEFT;
    }
}

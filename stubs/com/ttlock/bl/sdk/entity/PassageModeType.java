// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): how a passage mode repeats.
package com.ttlock.bl.sdk.entity;

public enum PassageModeType {
    Weekly
}

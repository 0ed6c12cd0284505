// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): how a lift controller works.
package com.ttlock.bl.sdk.entity;

public enum TTLiftWorkMode {
    ActivateSpecificFloors
}

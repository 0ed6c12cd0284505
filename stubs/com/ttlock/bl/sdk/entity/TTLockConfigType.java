// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the switchable settings of a lock (no caller names one yet).
package com.ttlock.bl.sdk.entity;

public enum TTLockConfigType {
}

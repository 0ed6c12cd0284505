// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): a lock's system info.
package com.ttlock.bl.sdk.entity;

public class DeviceInfo {
    public final String lockData;

    public DeviceInfo(String lockData) {
        this.lockData = lockData;
    }
}

// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the numbers of the features a lock may have (those the app names).
package com.ttlock.bl.sdk.constant;

public class FeatureValue {
    /** The lock's firmware can be updated (bit 6 of its feature value). */
    public static final int FIRMWARE_SETTTING = 6;
}

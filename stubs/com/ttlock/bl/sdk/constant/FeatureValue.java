// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the numbers of the features a lock may have (no caller names one yet).
package com.ttlock.bl.sdk.constant;

public class FeatureValue {
}

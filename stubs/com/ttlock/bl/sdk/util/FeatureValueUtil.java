// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): whether a lock has a feature.
package com.ttlock.bl.sdk.util;

import com.ttlock.standin.StandInDevices;

public class FeatureValueUtil {
    /** True when the lock that answers to lockData lists the feature; false for a lock the stand-in does not know. */
    public static boolean isSupportFeature(String lockData, int feature) {
        StandInDevices.Lock lock = StandInDevices.lockWithData(lockData);
        return lock != null && lock.features.contains(feature);
    }
}

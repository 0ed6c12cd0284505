/*
 * Collects version details: a fixed jar version and release time, plus the native library version,
 * which is fetched once at construction.
 */
package rayo.logicsdk.sdk;

import rayo.logicsdk.jni.BleLockJni;

public class SdkInfo {

    private String jarVersion;

    private String soVersion;

    //so release time
    private String releaseTime;

    public SdkInfo(){
        jarVersion="1.3.1";
        // Goes through BleLockJni.getmInstance, so creating an SdkInfo loads the native library.
        soVersion = BleLockJni.getmInstance().version();
        releaseTime="2019-07-22";
    }

    public String getJarVersion() {
        return jarVersion;
    }

    public String getSoVersion() {
        return soVersion;
    }

    public String getReleaseTime() {
        return releaseTime;
    }
}

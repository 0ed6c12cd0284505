/*
 * Holds the SDK's version strings: a fixed jar version and release date, plus the native-library
 * version read from BleKeyJni each time an instance is created. All three have plain getters and
 * setters.
 */
package rayo.blekey.sdk.bean;

import rayo.blekey.sdk.jni.BleKeyJni;

public class SdkInfo {

    private String jarVersion = "1.4.3";


    /* 开锁动态库接口版本 */
    private String soVersion = BleKeyJni.getmInstance().version();

    /* 版本更新日期 */
    private String releaseTime = "2019-04-11";

    public String getJarVersion() {
        return jarVersion;
    }

    public void setJarVersion(String jarVersion) {
        this.jarVersion = jarVersion;
    }

    public String getSoVersion() {
        return soVersion;
    }

    public void setSoVersion(String soVersion) {
        this.soVersion = soVersion;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }
}

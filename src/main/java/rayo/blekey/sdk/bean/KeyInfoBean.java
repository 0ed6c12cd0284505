package rayo.blekey.sdk.bean;

import rayo.blekey.sdk.data.KeyBasicInfo;

/**
 * Key information read by getKeyInfo, with the key's Bluetooth address.
 */
public class KeyInfoBean {

    private final KeyBasicInfo keyBasicInfo;
    private String mac;

    public KeyInfoBean(KeyBasicInfo keyBasicInfo) {
        this.keyBasicInfo = keyBasicInfo;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}

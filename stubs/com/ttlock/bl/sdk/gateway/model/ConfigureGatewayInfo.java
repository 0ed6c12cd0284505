// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the Wi-Fi, account and server a gateway is given.
package com.ttlock.bl.sdk.gateway.model;

public class ConfigureGatewayInfo {
    public String ssid;
    public String wifiPwd;
    public int uid;
    public String userPwd;
    public String plugName;
    public String server;
    public int port;
}

// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the G1 gateway link, over the stand-in gateways of StandInDevices.
package com.ttlock.gateway.sdk.api;

import android.content.Context;

import com.ttlock.bl.sdk.entity.LockError;
import com.ttlock.bl.sdk.gateway.model.ConfigureGatewayInfo;
import com.ttlock.gateway.sdk.callback.GatewayCallback;
import com.ttlock.standin.StandInDevices;
import com.ttlock.standin.StandInDevices.Gateway;

/** The members gatewaysdk reaches by reflection. The answer comes later on the main looper. */
public class GatewayAPI {
    private final GatewayCallback callback;

    public GatewayAPI(Context context, GatewayCallback callback) {
        this.callback = callback;
    }

    /** Sends the Wi-Fi and account to a gateway waiting for them; the first one in range that has none takes them. */
    public void startConnectLink(final int uid, final String name, final String ssid, final String wifiPwd) {
        StandInDevices.post(() -> {
            Gateway gateway = StandInDevices.unconfiguredGateway();
            if (gateway == null) {
                callback.onFail(LockError.DEVICE_NOT_FOUND);
                return;
            }
            ConfigureGatewayInfo info = new ConfigureGatewayInfo();
            info.uid = uid;
            info.plugName = name;
            info.ssid = ssid;
            info.wifiPwd = wifiPwd;
            gateway.config = info;
            callback.onConnectLinkSuccess(gateway.mac);
        });
    }
}

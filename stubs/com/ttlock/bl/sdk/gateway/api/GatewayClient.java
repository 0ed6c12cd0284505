// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the G2 gateway client, over the stand-in gateways of StandInDevices.
package com.ttlock.bl.sdk.gateway.api;

import android.app.Activity;
import android.content.Context;

import com.ttlock.bl.sdk.entity.LockError;
import com.ttlock.bl.sdk.gateway.callback.ConnectCallback;
import com.ttlock.bl.sdk.gateway.callback.InitGatewayCallback;
import com.ttlock.bl.sdk.gateway.callback.ScanGatewayCallback;
import com.ttlock.bl.sdk.gateway.callback.ScanWiFiByGatewayCallback;
import com.ttlock.bl.sdk.gateway.model.ConfigureGatewayInfo;
import com.ttlock.standin.StandInDevices;
import com.ttlock.standin.StandInDevices.Gateway;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * The members gatewaysdk reaches by reflection: scan, link to one gateway, then configure it or list the Wi-Fi it
 * sees over that link. Answers come later on the main looper.
 */
public class GatewayClient {
    private static final GatewayClient DEFAULT = new GatewayClient();
    private Consumer<Gateway> scan;
    private Gateway connected;
    private ConnectCallback link;

    public static GatewayClient getDefault() {
        return DEFAULT;
    }

    /** The stand-in's Bluetooth is always on. */
    public void requestBleEnable(Activity activity) {
    }

    public void prepareBTService(Context context) {
    }

    /** Reports each gateway in range, and each one that comes in range, until stopScanGateway. */
    public void startScanGateway(final ScanGatewayCallback callback) {
        stopScanGateway();
        scan = gateway -> callback.onScanGatewaySuccess(gateway.advert());
        StandInDevices.startScan(Gateway.class, scan);
    }

    public void stopScanGateway() {
        StandInDevices.stopScan(scan);
        scan = null;
    }

    /** Links to the gateway in range at mac; none there: onDisconnected. */
    public void connectGateway(final String mac, final ConnectCallback callback) {
        StandInDevices.post(() -> {
            Gateway gateway = StandInDevices.find(Gateway.class, mac);
            if (gateway == null) {
                callback.onDisconnected();
                return;
            }
            connected = gateway;
            link = callback;
            callback.onConnectSuccess(gateway.advert());
        });
    }

    public void disconnectGateway() {
        StandInDevices.post(() -> {
            ConnectCallback callback = link;
            connected = null;
            link = null;
            if (callback != null)
                callback.onDisconnected();
        });
    }

    /**
     * The linked gateway takes the configuration, signs up with its server (info.server:info.port, under /plug) with
     * the account it was given and reports its MAC; without a link: DEVICE_NOT_FOUND; refused: GATEWAY_NOT_SIGNED_UP.
     */
    public void initGateway(final ConfigureGatewayInfo info, final InitGatewayCallback callback) {
        StandInDevices.post(() -> {
            if (!linked()) {
                callback.onFail(LockError.DEVICE_NOT_FOUND);
            } else if (!signUp(info, connected.mac)) {
                callback.onFail(LockError.GATEWAY_NOT_SIGNED_UP);
            } else {
                connected.config = info;
                callback.onInitGatewaySuccess(connected.mac);
            }
        });
    }

    private static boolean signUp(ConfigureGatewayInfo info, String mac) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + info.server + ":" + info.port + "/plug").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("uid=" + info.uid + "&userPwd=" + info.userPwd + "&plugName=" + info.plugName + "&mac=" + mac)
                    .getBytes(StandardCharsets.UTF_8));
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("gatewayId");
        } catch (IOException e) {
            return false;
        }
    }

    /** The linked gateway lists the networks it sees; without a link: DEVICE_NOT_FOUND. */
    public void scanWiFiByGateway(String server, final ScanWiFiByGatewayCallback callback) {
        StandInDevices.post(() -> {
            if (!linked()) {
                callback.onFail(LockError.DEVICE_NOT_FOUND);
                return;
            }
            for (String ssid : connected.networks)
                callback.onScanWiFiByGateway(ssid);
            callback.onScanWiFiByGatewaySuccess();
        });
    }

    /** A link holds while its gateway is in range. */
    private boolean linked() {
        return connected != null && StandInDevices.find(Gateway.class, connected.mac) == connected;
    }
}

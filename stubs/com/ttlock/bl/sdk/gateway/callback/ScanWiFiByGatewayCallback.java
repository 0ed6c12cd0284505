// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the Wi-Fi networks a gateway sees.
package com.ttlock.bl.sdk.gateway.callback;

import com.ttlock.bl.sdk.entity.LockError;

public interface ScanWiFiByGatewayCallback {
    /** One network the gateway sees. */
    void onScanWiFiByGateway(String ssid);

    /** The scan is over. */
    void onScanWiFiByGatewaySuccess();

    void onFail(LockError error);
}

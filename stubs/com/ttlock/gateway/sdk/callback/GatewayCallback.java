// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the answer to the G1 gateway link.
package com.ttlock.gateway.sdk.callback;

import com.ttlock.bl.sdk.entity.LockError;

public interface GatewayCallback {
    void onConnectLinkSuccess(String gatewayMac);

    void onFail(LockError error);
}

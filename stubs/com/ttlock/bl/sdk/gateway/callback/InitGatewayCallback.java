// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the answer to initGateway.
package com.ttlock.bl.sdk.gateway.callback;

import com.ttlock.bl.sdk.entity.LockError;

public interface InitGatewayCallback {
    void onInitGatewaySuccess(String gatewayMac);

    void onFail(LockError error);
}

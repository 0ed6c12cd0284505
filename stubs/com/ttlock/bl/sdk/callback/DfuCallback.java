// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the answers to LockDfuClient.startDfu.
package com.ttlock.bl.sdk.callback;

public interface DfuCallback {
    void onProgressChanged(String mac, int percent);

    void onDfuSuccess(String mac);

    void onError(int code, String message);
}

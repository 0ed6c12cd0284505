// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): how a stand-in device refuses a command.
package com.ttlock.bl.sdk.entity;

public enum LockError {
    SUCCESS(0, "success"),
    DEVICE_NOT_FOUND(1, "no such device in range"),
    LOCK_NOT_IN_SETTING_MODE(2, "lock is not in setting mode"),
    LOCK_FROZEN(3, "lock is frozen"),
    PASSCODE_EXIST(4, "passcode already exists"),
    PASSCODE_NOT_EXIST(5, "passcode does not exist"),
    IC_CARD_NOT_EXIST(6, "card does not exist"),
    INVALID_COMMAND(7, "command not supported"),
    GATEWAY_NOT_SIGNED_UP(8, "the gateway's server refused its account");

    private final int code;
    private final String message;

    LockError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getIntErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return message;
    }
}

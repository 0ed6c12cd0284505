package com.jaldevel.sdk;

/**
 * Lock states reported to IDeviceStatusCallback. The first three follow the advertised lock state
 * (0 locked, 1 unlocked, 2 jammed); the others add the door magnet.
 */
public enum StatusCode {
    LOCKED(0),
    UNLOCKED(1),
    JAMMED(2),
    LOCKED_OPENED(3),
    UNLOCKED_OPENED(4),
    LOCKED_CLOSED(5),
    UNLOCKED_CLOSED(6);

    StatusCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    private int code;
}

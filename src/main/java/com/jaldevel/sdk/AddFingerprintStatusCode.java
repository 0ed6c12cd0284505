/*
 * Four status constants, each bound to a fixed integer that getCode returns; CONTINUE carries 0.
 */
package com.jaldevel.sdk;

public enum AddFingerprintStatusCode {
    COMPLETED(1),
    FAILED(2),
    ALREADY_EXIST(3),
    CONTINUE(0);

    AddFingerprintStatusCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    private int code;
}

package com.jaldevel.codelibNew;

/**
 * Return codes of decoded lock info; LockDataUtils.decodeLockInfo puts 200 in "returnCode" on success.
 */
public enum ResultCode {
    OK(200);

    ResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    private int code;
}

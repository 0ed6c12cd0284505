// Stand-in for Novate's Throwable (not served by any registry): a failure with a code, handed to download callbacks.
package com.tamic.novate;

public class Throwable extends Exception {
    private final int code;

    public Throwable(java.lang.Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

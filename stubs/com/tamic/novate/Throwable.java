// Stand-in for Novate's Throwable (not served by any registry): a failure, handed to download callbacks.
package com.tamic.novate;

public class Throwable extends Exception {
    public Throwable(java.lang.Throwable cause, String message) {
        super(message, cause);
    }
}

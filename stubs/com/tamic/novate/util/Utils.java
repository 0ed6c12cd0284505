// Stand-in for Novate's Utils (not served by any registry).
package com.tamic.novate.util;

public class Utils {
    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}

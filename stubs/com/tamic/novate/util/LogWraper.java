// Stand-in for Novate's LogWraper (not served by any registry): debug logging switch for the download classes.
package com.tamic.novate.util;

import android.util.Log;

public class LogWraper {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }
}

// Stand-in for Novate's ConfigLoader (not served by any registry): keeps the application context the client was built with.
package com.tamic.novate.config;

import android.content.Context;

public class ConfigLoader {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}

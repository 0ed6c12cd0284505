// Stand-in for Novate's ConfigLoader (not served by any registry): takes the context the client is built with; nothing here needs it.
package com.tamic.novate.config;

import android.content.Context;

public class ConfigLoader {
    public static void init(Context context) {
    }
}

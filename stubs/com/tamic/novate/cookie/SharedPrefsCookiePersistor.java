// Stand-in for Novate's SharedPrefsCookiePersistor (not served by any registry): keeps persistent cookies in SharedPreferences.
package com.tamic.novate.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import com.tamic.novate.cache.CookieCacheImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookiePersistor {
    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        prefs = context.getSharedPreferences("NovateCookies", Context.MODE_PRIVATE);
    }

    /** Each value is "domain path" then a tab and the Set-Cookie text. */
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie c : cookies) {
            if (c.persistent()) editor.putString(CookieCacheImpl.key(c), c.domain() + c.path() + "\t" + c);
        }
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie c : cookies) editor.remove(CookieCacheImpl.key(c));
        editor.apply();
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Object value : prefs.getAll().values()) {
            String[] parts = String.valueOf(value).split("\t", 2);
            HttpUrl url = parts.length == 2 ? HttpUrl.parse("https://" + parts[0]) : null;
            Cookie cookie = url == null ? null : Cookie.parse(url, parts[1]);
            if (cookie != null) cookies.add(cookie);
        }
        return cookies;
    }
}

// Stand-in for Novate's CookieCacheImpl (not served by any registry): in-memory cookie store, one cookie per name, domain and path.
package com.tamic.novate.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class CookieCacheImpl {
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public static String key(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    public synchronized void addAll(Collection<Cookie> newCookies) {
        for (Cookie c : newCookies) cookies.put(key(c), c);
    }

    public synchronized void remove(Cookie cookie) {
        cookies.remove(key(cookie));
    }

    public synchronized List<Cookie> list() {
        return new ArrayList<>(cookies.values());
    }
}

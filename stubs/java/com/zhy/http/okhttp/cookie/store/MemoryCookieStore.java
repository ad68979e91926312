// Stand-in for okhttputils' com.zhy.http.okhttp.cookie.store.MemoryCookieStore: cookies by host, in
// memory; a cookie of the same name replaces the older one.
package com.zhy.http.okhttp.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore implements CookieStore {
    private final Map<String, List<Cookie>> allCookies = new HashMap<>();

    @Override
    public synchronized void add(HttpUrl uri, List<Cookie> cookies) {
        List<Cookie> held = allCookies.get(uri.host());
        if (held == null) {
            held = new ArrayList<>();
            allCookies.put(uri.host(), held);
        }
        for (Cookie cookie : cookies) {
            for (Iterator<Cookie> it = held.iterator(); it.hasNext(); ) {
                if (it.next().name().equals(cookie.name())) {
                    it.remove();
                }
            }
            held.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl uri) {
        List<Cookie> held = allCookies.get(uri.host());
        return held == null ? new ArrayList<Cookie>() : new ArrayList<>(held);
    }
}

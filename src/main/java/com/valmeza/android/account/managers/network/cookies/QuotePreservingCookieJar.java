/*
 * Stores the cookies from each HTTP response in an in-memory map and returns the stored, unexpired
 * cookies that match each request URL. saveFromResponse files cookies under the scheme and host of
 * the response URL and replaces any cookie with the same name, domain and path. loadForRequest
 * scans every group and prunes expired entries as it goes. All jar methods lock the jar, but
 * getCookiesCache hands out the live map, so changes made through it show up in later requests.
 */
package com.valmeza.android.account.managers.network.cookies;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookie jar of the HTTP clients. Cookie values are kept exactly as the server sent them,
 * surrounding quotes included (a java.net cookie handler would strip them). The cookies are
 * grouped by the URI of the host that set them, the form the account data stores.
 */
public class QuotePreservingCookieJar implements CookieJar {
    private final Context context;
    private final Map<URI, List<HttpCookie>> cookiesCache = new HashMap<>();

    public QuotePreservingCookieJar(Context context) {
        this.context = context;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        URI uri = URI.create(url.scheme() + "://" + url.host());
        List<HttpCookie> stored = cookiesCache.get(uri);
        // The host's list is created on its first response, and later cookies from that host are
        // added to it.
        if (stored == null) {
            stored = new ArrayList<>();
            cookiesCache.put(uri, stored);
        }
        for (Cookie cookie : cookies) {
            HttpCookie httpCookie = new HttpCookie(cookie);
            // A cookie with the same name, domain and path replaces the one stored.
            Iterator<HttpCookie> iterator = stored.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().sameCookie(httpCookie)) {
                    iterator.remove();
                }
            }
            // Added only after the matching copies are removed, so at most one cookie per name,
            // domain and path remains in the list.
            stored.add(httpCookie);
        }
    }

    /**
     * Expired cookies are dropped here.
     */
    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        // Matching uses each cookie's own domain, path and secure flag, not the group key. A
        // domain cookie set by one host can therefore go to another host under that domain.
        for (List<HttpCookie> stored : cookiesCache.values()) {
            Iterator<HttpCookie> iterator = stored.iterator();
            while (iterator.hasNext()) {
                HttpCookie httpCookie = iterator.next();
                // expiresAt holds epoch milliseconds. A cookie whose expiresAt equals the current
                // time is still sent.
                if (httpCookie.expiresAt < now) {
                    iterator.remove();
                    continue;
                }
                Cookie cookie = httpCookie.toCookie();
                if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    /**
     * Returns the map itself, not a copy. The lock covers only this call, so a caller that reads
     * the map later is not synchronized with the jar.
     */
    public synchronized Map<URI, List<HttpCookie>> getCookiesCache() {
        return cookiesCache;
    }

    public synchronized void removeAll() {
        cookiesCache.clear();
    }

    /**
     * A cookie in a form Gson can store.
     */
    public static class HttpCookie implements Serializable {
        @SerializedName("name")
        private String name;
        @SerializedName("value")
        private String value;
        @SerializedName("domain")
        private String domain;
        @SerializedName("path")
        private String path;
        @SerializedName("expiresAt")
        private long expiresAt;
        @SerializedName("secure")
        private boolean secure;
        @SerializedName("httpOnly")
        private boolean httpOnly;
        @SerializedName("hostOnly")
        private boolean hostOnly;

        HttpCookie(Cookie cookie) {
            name = cookie.name();
            value = cookie.value();
            domain = cookie.domain();
            path = cookie.path();
            expiresAt = cookie.expiresAt();
            secure = cookie.secure();
            httpOnly = cookie.httpOnly();
            hostOnly = cookie.hostOnly();
        }

        /**
         * Value and expiry are not compared, so a resent cookie with a new value counts as the
         * same cookie.
         */
        boolean sameCookie(HttpCookie other) {
            return name.equals(other.name) && domain.equals(other.domain) && path.equals(other.path);
        }

        Cookie toCookie() {
            Cookie.Builder builder = new Cookie.Builder().name(name).value(value).path(path).expiresAt(expiresAt);
            // hostOnly picks the builder call, so a host-only cookie stays limited to that exact
            // host instead of also matching its subdomains.
            if (hostOnly) {
                builder.hostOnlyDomain(domain);
            } else {
                builder.domain(domain);
            }
            if (secure) {
                builder.secure();
            }
            if (httpOnly) {
                builder.httpOnly();
            }
            return builder.build();
        }
    }
}

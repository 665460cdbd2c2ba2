package com.valmeza.android.account.managers.urls;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valmeza.android.account.managers.derivative.ResourceHandler;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.account.managers.utils.StringHex;

/**
 * The server URLs by app id (256 sign-in/kernel, 512 MyWork, 1536 QChat, 5888 home, ...) as the
 * server setting or the sign-in hands them, and the sign-in's own settings: domain key, the app's
 * scheme and login type, the token a browser sign-in returned.
 */
public class UrlUtils {
    private static final String URL_PREFIX = "URL_";
    private static final String DOMAIN_KEY = "DOMAIN_KEY";
    private static final String EMAIL_LOG_ADDRESS = "EMAIL_LOG_ADDRESS";
    private static final String CHROME_TAB_AUTH_TOKEN = "CHROME_TAB_AUTH_TOKEN";
    private static final String SCHEME = "SCHEME";
    private static final String LOGIN_TYPE = "LOGIN_TYPE";
    private static final String ESS_EXIST = "ESS_EXIST";
    private static final String RWS_EXIST = "RWS_EXIST";
    private static final String PROXY_ENABLED = "PROXY_ENABLED";
    private static final String PROXY_URL = "PROXY_URL";
    private static final String PROXY_PORT = "PROXY_PORT";

    private final SharedPreferences prefs;

    /**
     * A null context (Kotlin callers may have none) falls back to the module context.
     */
    public UrlUtils(@Nullable Context context) {
        Context prefsContext = context != null ? context : ResourceHandler.INSTANCE.getContext();
        prefs = SecuredSharedPreferences.Companion.getPrefs(prefsContext, StringHex.toHex("UrlUtils"));
    }

    /**
     * The base URL ending in "/", or "" when the app has none.
     */
    public String getUrl(int appId) {
        return getUrl(appId, true);
    }

    /**
     * With withSlash a "/" is added to a stored URL that lacks one; without it the URL comes as
     * stored.
     */
    public String getUrl(int appId, boolean withSlash) {
        String url = prefs.getString(URL_PREFIX + appId, "");
        if (withSlash && !TextUtils.isEmpty(url) && !url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    public void setUrl(int appId, String url) {
        prefs.edit().putString(URL_PREFIX + appId, url).apply();
    }

    public boolean isUrlExist(int appId) {
        return !TextUtils.isEmpty(getUrl(appId, false));
    }

    public String getDomainKey() {
        return prefs.getString(DOMAIN_KEY, "");
    }

    public void setDomainKey(String domainKey) {
        prefs.edit().putString(DOMAIN_KEY, domainKey).apply();
    }

    /**
     * Names this server's entries on the suite account: the hex of the sign-in URL.
     */
    public String getAccountKey() {
        return StringHex.toHex(getUrl(256, false));
    }

    /**
     * JSON {"to":[..],"cc":[..],"bcc":[..]}, or "" when the server gave none.
     */
    public String getEmailLogAddress() {
        return prefs.getString(EMAIL_LOG_ADDRESS, "");
    }

    /**
     * The authToken of a browser sign-in's return, <scheme>://login_scheme?authToken=..., or null
     * when the intent is not one.
     */
    @Nullable
    public String getAuthTokenForChromeTabLoginEnabled(@Nullable Intent intent) {
        Uri data = intent != null ? intent.getData() : null;
        if (data == null || !data.isHierarchical()) {
            return null;
        }
        return data.getQueryParameter("authToken");
    }

    public String getChromeTabAuthToken() {
        return prefs.getString(CHROME_TAB_AUTH_TOKEN, "");
    }

    public void setChromeTabAuthToken(String authToken) {
        prefs.edit().putString(CHROME_TAB_AUTH_TOKEN, authToken).apply();
    }

    /**
     * The app's own URL scheme (the sign-in returns to <scheme>://login_scheme) and how it signs
     * in (4: in the browser).
     */
    public void setScheme(String scheme, int loginType) {
        prefs.edit().putString(SCHEME, scheme).putInt(LOGIN_TYPE, loginType).apply();
    }

    public String getScheme() {
        return prefs.getString(SCHEME, "");
    }

    public int getLoginType() {
        return prefs.getInt(LOGIN_TYPE, -1);
    }

    /**
     * false drops the server URLs only; true drops everything kept here.
     */
    public void clearAll(boolean all) {
        SharedPreferences.Editor editor = prefs.edit();
        if (all) {
            editor.clear();
        } else {
            for (String key : prefs.getAll().keySet()) {
                if (key.startsWith(URL_PREFIX)) {
                    editor.remove(key);
                }
            }
        }
        editor.apply();
    }

    public boolean isESSExist() {
        return prefs.getBoolean(ESS_EXIST, false);
    }

    public boolean isRWSExist() {
        return prefs.getBoolean(RWS_EXIST, false);
    }

    public boolean getProxyEnabled() {
        return prefs.getBoolean(PROXY_ENABLED, false);
    }

    @Nullable
    public String getProxyUrl() {
        return prefs.getString(PROXY_URL, null);
    }

    @Nullable
    public String getProxyPort() {
        return prefs.getString(PROXY_PORT, null);
    }
}

/*
 * Holds one account's session fields (token, domain, kernel URL, locale, cookies, certificates,
 * expiry and registration code) and converts them to and from JSON with Gson. getSerializeString
 * writes the object's runtime class, so a subclass's own fields are included. getSerializeAccount
 * always reads back a plain BaseAccountData. RflxAccountManager fills a subclass instance from the
 * current session when it creates the device account.
 */
package com.valmeza.android.account.managers.accountmanager;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.network.Certificate;
import com.valmeza.android.account.managers.network.cookies.QuotePreservingCookieJar;

import java.io.Serializable;
import java.net.URI;
import java.util.List;
import java.util.Map;

public class BaseAccountData implements Serializable {
    /**
     * Protected, so instances come from subclasses, from this package, or from Gson, which can
     * call a no-argument constructor by reflection. Field initializers such as expiresOn = -1
     * still apply on that path.
     */
    protected BaseAccountData() {
    }

    public String getAuthToken() {
        return this.authToken;
    }

    public List<Certificate> getCertificateList() {
        return this.certificateList;
    }

    public Map<URI, List<QuotePreservingCookieJar.HttpCookie>> getCookiesCache() {
        return this.cookiesCache;
    }

    public String getDomainId() {
        return this.domainId;
    }

    public String getDomainKey() {
        return this.domainKey;
    }

    public long getExpiresOn() {
        return this.expiresOn;
    }

    public String getKernelUrl() {
        return this.kernelUrl;
    }

    public String getLocaleCode() {
        return this.localeCode;
    }

    public String getRegistrationCode() {
        return this.registrationCode;
    }

    /**
     * Ignores this instance and returns a new object parsed as exactly BaseAccountData, so JSON
     * keys that belong to subclass fields are dropped. Malformed JSON is logged and gives null
     * instead of throwing.
     */
    public BaseAccountData getSerializeAccount(String account) {
        BaseAccountData accountData = null;
        try {
            accountData = (BaseAccountData) new Gson().fromJson(account, new TypeToken<BaseAccountData>() { }.getType());
        } catch (Exception e2) {
            LibLogger.INSTANCE.e("#AD#", "getSerilizeAccount: " + e2.getMessage());
        }
        return accountData;
    }

    public String getSerializeString() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        return gsonBuilder.create().toJson(this);
    }

    public boolean hasValidSession(Context context) {
        return false;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setCertificateList(List<Certificate> certificateList) {
        this.certificateList = certificateList;
    }

    public void setCookiesCache(Map<URI, List<QuotePreservingCookieJar.HttpCookie>> cookiesCache) {
        this.cookiesCache = cookiesCache;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setDomainKey(String domainKey) {
        this.domainKey = domainKey;
    }

    public void setExpiresOn(long expiresOn) {
        this.expiresOn = expiresOn;
    }

    public void setKernelUrl(String kernelUrl) {
        this.kernelUrl = kernelUrl;
    }

    public void setLocaleCode(String localeCode) {
        this.localeCode = localeCode;
    }

    public void setRegistrationCode(String registrationCode) {
        this.registrationCode = registrationCode;
    }

    @SerializedName("authToken")
    private String authToken;
    @SerializedName("certificateList")
    private List<Certificate> certificateList;
    @SerializedName("cookiesCache")
    private Map<URI, List<QuotePreservingCookieJar.HttpCookie>> cookiesCache;
    @SerializedName("domainId")
    private String domainId;
    @SerializedName("domainKey")
    private String domainKey;
    /**
     * Starts at -1 and keeps that value when parsed JSON has no expiresOn key, because Gson runs
     * the no-argument constructor before filling fields.
     */
    @SerializedName("expiresOn")
    private long expiresOn = -1;
    @SerializedName("kernelUrl")
    private String kernelUrl;
    @SerializedName("localeCode")
    private String localeCode;
    @SerializedName("registrationCode")
    private String registrationCode;
}

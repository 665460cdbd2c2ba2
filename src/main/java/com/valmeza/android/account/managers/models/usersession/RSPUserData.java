/*
 * Gson model and process-wide holder of the signed-in user. getInstance returns the held object,
 * restoring it from the account's stored AccountData on the first call made after ResourceHandler
 * has a context. setInstance replaces the object and stops that restore from running later.
 * RSPSession and RFLXSession read every user field through here.
 */
package com.valmeza.android.account.managers.models.usersession;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.account.managers.accountmanager.BaseAccountData;
import com.valmeza.android.account.managers.derivative.ResourceHandler;
import com.valmeza.android.account.managers.models.account.AccountData;
import com.valmeza.android.account.managers.validators.AccountValidator;

import java.util.Map;

/**
 * The signed-in user as {256}sso/session hands it. The current one is kept in memory; after a
 * process restart it is read once from this app's entry on the account.
 */
public class RSPUserData {
    private static RSPUserData instance;
    /**
     * Set once the stored account has been consulted or an instance has been set, whether or not a
     * user was found.
     */
    private static boolean loaded;

    @SerializedName("authToken")
    private String authToken;
    @SerializedName("domainKey")
    private String domainKey;
    @SerializedName("domainId")
    private String domainId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("profileName")
    private String profileName;
    @SerializedName("langCode")
    private String langCode;
    @SerializedName("timeZoneLong")
    private String timeZoneLong;
    @SerializedName("unitName")
    private String unitName;
    /**
     * Server URLs by app id ("256", "512", "1536").
     */
    @SerializedName("urls")
    private Map<String, String> urls;

    /**
     * Null when nobody is signed in.
     */
    public static synchronized RSPUserData getInstance() {
        Context context = ResourceHandler.INSTANCE.getContext();
        // Without a context nothing is read and loaded stays false, so a later call tries again;
        // after one read, an account without user data leaves instance null until setInstance.
        if (!loaded && context != null) {
            loaded = true;
            BaseAccountData accountData = new AccountValidator(context).getAccountData();
            // Any other BaseAccountData type, a null entry or a missing reply leaves instance as
            // it was.
            if (accountData instanceof AccountData && ((AccountData) accountData).getUserDataResp() != null) {
                instance = ((AccountData) accountData).getUserDataResp().getUserData();
            }
        }
        return instance;
    }

    /**
     * Null signs the user out of the in-memory session.
     */
    public static synchronized void setInstance(RSPUserData userData) {
        instance = userData;
        // Marking loaded here keeps a later first getInstance from overwriting this value with the
        // stored account.
        loaded = true;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getDomainKey() {
        return domainKey;
    }

    public String getDomainId() {
        return domainId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfileName() {
        return profileName;
    }

    public String getLangCode() {
        return langCode;
    }

    public String getTimeZoneLong() {
        return timeZoneLong;
    }

    public String getUnitName() {
        return unitName;
    }

    public Map<String, String> getUrls() {
        return urls;
    }
}

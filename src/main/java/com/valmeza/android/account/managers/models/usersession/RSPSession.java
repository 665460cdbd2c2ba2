/*
 * Singleton that holds the product session: its state code and the tint colours, while every user
 * field is read through RSPUserData.getInstance() on each call. Because the user is looked up
 * again each time, the getters follow a sign-in or RSPUserData.setInstance(null) at once, and they
 * return null while no user is held.
 */
package com.valmeza.android.account.managers.models.usersession;

import android.content.Context;

import java.util.HashMap;

/**
 * The product session: the signed-in user's data (RSPUserData) and the session state. Every
 * getter gives null while nobody is signed in.
 */
public class RSPSession {
    /**
     * The three states are distinct values; a new instance starts at 0, which matches none of
     * them.
     */
    public static final int SESSION_STATE_ACTIVE = 256;
    /**
     * Set by a local logout (UtilsLogoutReceiver.clearSessionData).
     */
    public static final int SESSION_STATE_CLEARED = 512;
    /**
     * Set while a module starts over on its session (ModuleLauncher.launchAgain).
     */
    public static final int SESSION_STATE_REINITIATE = 1024;

    private static RSPSession instance;

    private int sessionState;
    private HashMap<String, String> tintColor;

    private RSPSession() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized RSPSession getInstance() {
        if (instance == null) {
            instance = new RSPSession();
        }
        return instance;
    }

    /**
     * The first call made once ResourceHandler has a context may read the stored account to
     * restore the user after a process restart.
     */
    public RSPUserData getUserData() {
        return RSPUserData.getInstance();
    }

    /**
     * Each getter below checks for a missing user first, so none throws while nobody is signed in.
     */
    public String getAuthToken() {
        RSPUserData userData = getUserData();
        return userData != null ? userData.getAuthToken() : null;
    }

    public String getDomainId() {
        RSPUserData userData = getUserData();
        return userData != null ? userData.getDomainId() : null;
    }

    public String getDomainKey() {
        RSPUserData userData = getUserData();
        return userData != null ? userData.getDomainKey() : null;
    }

    public String getUserId() {
        RSPUserData userData = getUserData();
        return userData != null ? userData.getUserId() : null;
    }

    public String getUserName() {
        RSPUserData userData = getUserData();
        return userData != null ? userData.getUserName() : null;
    }

    public String getProfileName() {
        RSPUserData userData = getUserData();
        return userData != null ? userData.getProfileName() : null;
    }

    public String getLangCode() {
        RSPUserData userData = getUserData();
        return userData != null ? userData.getLangCode() : null;
    }

    public String getTimeZoneLong() {
        RSPUserData userData = getUserData();
        return userData != null ? userData.getTimeZoneLong() : null;
    }

    public String getUnitName() {
        RSPUserData userData = getUserData();
        return userData != null ? userData.getUnitName() : null;
    }

    /**
     * Keeps the style colours the server sent for this session.
     */
    public void setTintColor(Context context, HashMap<String, String> tintColor) {
        this.tintColor = tintColor;
    }

    public int getSessionState() {
        return sessionState;
    }

    public void setSessionState(int sessionState) {
        this.sessionState = sessionState;
    }

    /**
     * True only for the exact REINITIATE value; 0, ACTIVE and CLEARED all give false.
     */
    public boolean isSessionStateReInitiate() {
        return sessionState == SESSION_STATE_REINITIATE;
    }
}

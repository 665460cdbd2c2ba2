package com.valmeza.android.account.managers.models.usersession;

import android.content.Context;

import com.valmeza.android.account.managers.network.Certificate;
import com.valmeza.android.account.managers.network.ZNUrlSession;

import java.util.List;

/**
 * The sign-in (SSO) session: its token and language come with the user data, the certificates
 * are the pins in use, and the expiry is the one AccountValidator.updateExpiresOn last set.
 */
public class RFLXSession {
    private static RFLXSession instance;

    private String expiresOn = "-1";

    private RFLXSession() {
    }

    public static synchronized RFLXSession getInstance() {
        if (instance == null) {
            instance = new RFLXSession();
        }
        return instance;
    }

    public String getAuthToken() {
        RSPUserData userData = RSPUserData.getInstance();
        return userData != null ? userData.getAuthToken() : null;
    }

    public String getLangCode() {
        RSPUserData userData = RSPUserData.getInstance();
        return userData != null ? userData.getLangCode() : null;
    }

    public List<Certificate> getCertificateList(Context context) {
        return ZNUrlSession.getCertificateList(context);
    }

    /**
     * Epoch millis as a string; "-1" when the session has no expiry.
     */
    public String getExpiresOn() {
        return expiresOn;
    }

    public void setExpiresOn(String expiresOn) {
        this.expiresOn = expiresOn;
    }
}

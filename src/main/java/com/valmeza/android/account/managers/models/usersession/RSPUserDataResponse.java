/*
 * Gson model of the sso/session reply: the status string and, under the JSON key "response", the
 * user data that AccountData stores and that RSPUserData.getInstance restores from.
 */
package com.valmeza.android.account.managers.models.usersession;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of {256}sso/session: {"status":"OK","response":{user data}}; "ER" for an unknown token.
 */
public class RSPUserDataResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("response")
    private RSPUserData userData;

    public RSPUserDataResponse() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public RSPUserData getUserData() {
        return userData;
    }

    public void setUserData(RSPUserData userData) {
        this.userData = userData;
    }
}

/*
 * The object Gson maps this app's entry on the suite account to: BaseAccountData's fields plus the
 * user-data reply under "userDataResp" and the string flag "isUnitSwitch".
 */
package com.valmeza.android.account.managers.models.account;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.account.managers.accountmanager.BaseAccountData;
import com.valmeza.android.account.managers.models.usersession.RSPUserDataResponse;

/**
 * This app's entry on the suite account: the base fields plus the signed-in user's data.
 */
public class AccountData extends BaseAccountData {
    /**
     * Holds the whole sso/session reply, status included; RSPUserData.getInstance restores the
     * signed-in user from it after a process restart.
     */
    @SerializedName("userDataResp")
    private RSPUserDataResponse userDataResp;
    @SerializedName("isUnitSwitch")
    private String isUnitSwitch;

    public AccountData() {
        super();
    }

    public RSPUserDataResponse getUserDataResp() {
        return userDataResp;
    }

    public void setUserDataResp(RSPUserDataResponse userDataResp) {
        this.userDataResp = userDataResp;
    }

    public void setIsUnitSwitch(String isUnitSwitch) {
        this.isUnitSwitch = isUnitSwitch;
    }
}

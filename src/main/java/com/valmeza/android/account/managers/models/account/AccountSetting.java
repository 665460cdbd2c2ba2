package com.valmeza.android.account.managers.models.account;

import com.google.gson.annotations.SerializedName;

/**
 * Suite-wide settings kept in the account's settings slot.
 */
public class AccountSetting {
    /**
     * On a shared device each app keeps its own user object on the account.
     */
    @SerializedName("isDeviceShared")
    private boolean isDeviceShared;

    public boolean isDeviceShared() {
        return isDeviceShared;
    }
}

package com.valmeza.android.account.managers.models.login;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of service/users/loginSuccess; also what LoginPresenter hands the login task.
 */
public class ValidateResp {
    @SerializedName("status")
    private String status;

    public ValidateResp() {
    }

    public ValidateResp(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}

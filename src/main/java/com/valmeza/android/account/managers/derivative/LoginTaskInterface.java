package com.valmeza.android.account.managers.derivative;

import com.valmeza.android.account.managers.models.login.ValidateResp;

/**
 * The app's work after sign-in (for QChat, QChatConfigurator).
 */
public interface LoginTaskInterface {
    void executeOnExecutor(String... params);

    LoginTaskInterface setValidateResp(ValidateResp validateResp);
}

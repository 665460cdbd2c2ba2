package com.valmeza.android.account.managers.validators;

import android.accounts.AccountManager;
import android.content.Context;

/**
 * The JWT sign-in of the suite: an account of its own type, whose token this app keeps in
 * P100017 once it has one.
 */
public class JWTTokenValidator {
    public final String ACCOUNT_TYPE = "com.valmeza.appsuite.jwt";
    public final String ACCOUNT_AUTH_TYPE = "JWT_TOKEN";
    private final Context context;

    public JWTTokenValidator(Context context) {
        this.context = context;
    }

    /**
     * True when the device holds an account of the JWT type.
     */
    public boolean isAccountTypeExist() {
        return getAccountManager().getAccountsByType(ACCOUNT_TYPE).length > 0;
    }

    /**
     * Empty when this app holds no JWT.
     */
    public String getJwtAuthToken() {
        return AppLevelPreferencesManager.Companion.getInstance().getString("P100017");
    }

    public void invalidateAuthToken(String token) {
        getAccountManager().invalidateAuthToken(ACCOUNT_TYPE, token);
    }

    public AccountManager getAccountManager() {
        return AccountManager.get(context);
    }
}

package com.valmeza.android.account.managers.validators;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valmeza.android.account.managers.accountmanager.BaseAccountData;
import com.valmeza.android.account.managers.accountmanager.RflxAccountManager;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.models.account.AccountData;
import com.valmeza.android.account.managers.models.usersession.RFLXSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserData;

import java.io.UnsupportedEncodingException;

/**
 * The suite account as this app uses it: its entry on the account is an AccountData in JSON,
 * holding the signed-in user, the expiry and the registration code.
 */
public class AccountValidator extends RflxAccountManager {
    private static final String TAG = "AccountValidator";

    public AccountValidator(Context context) {
        super(context);
    }

    /**
     * Adds the suite account when the device has none.
     */
    public void initializeAccount() {
        generateAccount();
    }

    /**
     * This app's stored entry, or null when there is no account or no entry.
     */
    @Override
    public BaseAccountData getAccountData() {
        try {
            Account account = checkAccountExist();
            if (account != null) {
                String json = getAccountUserData(AccountManager.get(context), account);
                if (!TextUtils.isEmpty(json)) {
                    return new Gson().fromJson(json, AccountData.class);
                }
            }
        } catch (Exception e) {
            LibLogger.INSTANCE.logException(TAG, e);
        }
        return null;
    }

    /**
     * Adds the account or sets its token (super), then stores the whole data as this app's entry.
     */
    @Override
    public void createAccountWithData(BaseAccountData accountData) throws UnsupportedEncodingException {
        super.createAccountWithData(accountData);
        store(accountData);
    }

    /**
     * Also drops the in-memory user, so the session reads as signed out.
     */
    @Override
    public void invalidateAccount(boolean removeAll) {
        super.invalidateAccount(removeAll);
        RSPUserData.setInstance(null);
    }

    /**
     * Epoch millis the session expires at; -1 for none.
     */
    public void updateExpiresOn(long expiresOn) {
        RFLXSession.getInstance().setExpiresOn(String.valueOf(expiresOn));
        BaseAccountData accountData = getAccountData();
        if (accountData != null) {
            accountData.setExpiresOn(expiresOn);
            store(accountData);
        }
    }

    /**
     * Kept on this app's entry, which is made for it when there is none yet (it may come before
     * sign-in, from the install referrer or a regcode= link).
     */
    public void updateRegistrationCode(String registrationCode) {
        BaseAccountData accountData = getAccountData();
        if (accountData == null) {
            generateAccount();
            accountData = new AccountData();
        }
        accountData.setRegistrationCode(registrationCode);
        store(accountData);
    }

    private void store(BaseAccountData accountData) {
        Account account = checkAccountExist();
        if (account != null) {
            updateUserData(AccountManager.get(context), account, accountData.getSerializeString());
        }
    }
}

/*
 * Stores per-app session data on one device account through Android's AccountManager. The account
 * type and name depend on a test-mode preference, and each operation first finds that account by
 * name through checkAccountExist. User data sits under the ACCOUNT_USEROBJ key as a JSON map from
 * per-app keys (see getAccountMapKey) to JSON strings, so several apps can share one account;
 * updateUserData and getAccountUserData read and write that map. Account settings are a separate
 * JSON value under ACCOUNT_SETTING. generateAccount creates the account when it is absent and
 * seeds it from the current session singletons.
 */
package com.valmeza.android.account.managers.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.models.account.AccountData;
import com.valmeza.android.account.managers.models.account.AccountSetting;
import com.valmeza.android.account.managers.models.usersession.RFLXSession;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserDataResponse;
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.utils.AccountUtils;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public abstract class RflxAccountManager {
    private final String TAG = "RflxAccountManager";
    /**
     * Auth token type under which generateAccount stores the token.
     */
    protected final String ACCOUNT_AUTHTOKEN = "RFLX_TOKEN";
    protected String ACCOUNT_TYPE = "";
    private String ACCOUNT_USEROBJ = "";
    /**
     * Fixed from construction, unlike ACCOUNT_USEROBJ, so the constructor can read settings before
     * it picks the user-object key.
     */
    private String ACCOUNT_SETTING = String.valueOf(512);
    protected Context context;

    protected RflxAccountManager(Context context) {
        this.context = context;
        // ACCOUNT_TYPE must be set before getAccountSettingData below, because that call looks the
        // account up by this type.
        if (AppLevelPreferencesManager.Companion.getInstance().getBoolean("P10011"))
            this.ACCOUNT_TYPE = "com.valmeza.appsuite.test";
        else
            this.ACCOUNT_TYPE = "com.valmeza.appsuite";
        // On a shared device each app gets its own user-object key named after the application
        // instead of the common "256" key. getAccountSettingData returns null when there is no
        // account or no stored setting, which selects the common key.
        if (getAccountSettingData() != null && getAccountSettingData().isDeviceShared()) {
            this.ACCOUNT_USEROBJ = new AccountUtils().getApplicationName(context) + "_USER_OBJECT";
        } else {
            this.ACCOUNT_USEROBJ = String.valueOf(256);
        }
    }

    /**
     * Returns the first account of the current type whose name equals accountName. Returns null
     * when none matches or no AccountManager is available; accountName must not be null.
     */
    @Nullable
    private Account checkAccountExist(String accountName) {
        Account account = null;
        AccountManager accountManager = AccountManager.get(this.context);
        if (accountManager != null) {
            Account[] accArray = accountManager.getAccountsByType(getAccountType());
            if (accArray.length > 0) {
                for (Account acc : accArray) {
                    LibLogger.INSTANCE.d(TAG, "checkAccountExist");
                    if (accountName.equals(acc.name)) {
                        account = acc;
                        break;
                    }
                }
                if (account != null) {
                    LibLogger.INSTANCE.d(TAG, "checkAccountExist " + account.name);
                }
            }
        }
        if (account == null) {
            LibLogger.INSTANCE.d(TAG, "checkAccountExist empty");
        }
        return account;
    }

    /**
     * The name changes with test mode, matching the type choice in the constructor.
     */
    private String generateAccountName() {
        return AppLevelPreferencesManager.Companion.getInstance().getBoolean("P10011")
                ? "Valmeza one - Test"
                : "Valmeza one";
    }

    private String getAccountMapKey() {
        // For example, type "com.valmeza.appsuite" with account key "abc" gives
        // "#com.valmeza.appsuite.abc".
        String mapKey = String.format("#%s.%s", this.ACCOUNT_TYPE, new UrlUtils(context).getAccountKey());
        LibLogger.INSTANCE.d(TAG, "mapKey " + mapKey);
        return mapKey;
    }

    private String getAccountType() {
        return ACCOUNT_TYPE;
    }

    /**
     * A parse failure is logged and gives null rather than an exception.
     */
    private AccountSetting getDeserializeAccountSetting(String accountSetting) {
        AccountSetting accountSetting2 = null;
        try {
            accountSetting2 = (AccountSetting) new Gson().fromJson(accountSetting, new TypeToken<AccountSetting>() { }.getType());
        } catch (Exception e) {
            LibLogger.INSTANCE.logException(TAG, e);
        }
        return accountSetting2;
    }

    /**
     * Gson returns null for null or empty input, and parse errors also give null, so callers must
     * handle a null map.
     */
    private HashMap<String, String> getSerializeAccountMap(String account) {
        HashMap<String, String> map = null;
        try {
            map = (HashMap) new Gson().fromJson(account, new TypeToken<HashMap<String, String>>() { }.getType());
        } catch (Exception e) {
            LibLogger.INSTANCE.logException(TAG, e);
        }
        return map;
    }

    /**
     * IDENTITY keeps Java field names as JSON keys.
     */
    private String getSerializeAccountString(AccountSetting accountSetting) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        return gsonBuilder.create().toJson(accountSetting);
    }

    private String getSerializeMapString(HashMap<String, String> map) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        return gsonBuilder.create().toJson(map);
    }

    /**
     * With a username, only the matching account is touched: this app's entry in its user-object
     * map is blanked through updateUserData, other apps' entries stay, and the loop stops. With a
     * null or empty username, every account of the type has both its user-object and setting
     * values cleared.
     */
    private void removeAccount(String username) {
        AccountManager am = AccountManager.get(this.context);
        for (Account account : am.getAccountsByType(getAccountType())) {
            if (!TextUtils.isEmpty(username)) {
                if (username.equals(account.name)) {
                    updateUserData(am, account, "");
                    return;
                }
            } else {
                am.setUserData(account, this.ACCOUNT_USEROBJ, "");
                am.setUserData(account, this.ACCOUNT_SETTING, "");
            }
        }
    }

    /**
     * Looks up the account under the mode-dependent name, so the test-mode name differs from the
     * production name.
     */
    public Account checkAccountExist() {
        return checkAccountExist(generateAccountName());
    }

    /**
     * Delegates to generateAccount. When called right after the account was added, the lookup
     * there finds the account and stores the token from accountData.
     */
    public void createAccountWithData(BaseAccountData accountData) throws UnsupportedEncodingException {
        generateAccount(accountData);
    }

    protected Account generateAccount() {
        return generateAccount(null);
    }

    protected Account generateAccount(@Nullable BaseAccountData accountData) {
        Account newAccount = null;
        try {
            String accountName = generateAccountName();
            AccountManager am = AccountManager.get(this.context);
            newAccount = new Account(accountName, getAccountType());
            // An existing account is reused. The token is set on newAccount, which is equal to it
            // because Account equality compares name and type.
            Account account = checkAccountExist();
            if (account != null) {
                if (accountData != null) {
                    am.setAuthToken(newAccount, ACCOUNT_AUTHTOKEN, accountData.getAuthToken());
                }
                newAccount = account;
            } else if (am.addAccountExplicitly(newAccount, accountName, new Bundle())) {
                // Seeding happens only when the session already holds user data; otherwise the new
                // account stays empty.
                if (RSPSession.getInstance().getUserData() != null) {
                    AccountData accountData1 = new AccountData();
                    // Prefers the RSP session token and falls back to the RFLX token when it is
                    // empty.
                    accountData1.setAuthToken(!TextUtils.isEmpty(RSPSession.getInstance().getAuthToken()) ? RSPSession.getInstance().getAuthToken() : RFLXSession.getInstance().getAuthToken());
                    accountData1.setDomainId(RSPSession.getInstance().getDomainId());
                    accountData1.setDomainKey(new UrlUtils(this.context).getDomainKey());
                    accountData1.setKernelUrl(new UrlUtils(this.context).getUrl(256));
                    accountData1.setLocaleCode(RFLXSession.getInstance().getLangCode());
                    accountData1.setCookiesCache(RSPCookieStore.Companion.getInstance(this.context).getCookieStore().getCookiesCache());
                    accountData1.setCertificateList(RFLXSession.getInstance().getCertificateList(this.context));
                    // Long.parseLong throws on a null or non-numeric value. The catch below logs
                    // it, and the newly added account is still returned, only without seeded data.
                    accountData1.setExpiresOn(Long.parseLong(RFLXSession.getInstance().getExpiresOn()));
                    RSPUserDataResponse rspUserDataResponse = new RSPUserDataResponse();
                    rspUserDataResponse.setUserData(RSPSession.getInstance().getUserData());
                    rspUserDataResponse.setStatus("OK");
                    accountData1.setUserDataResp(rspUserDataResponse);
                    accountData1.setIsUnitSwitch(RSPSession.getInstance().getUnitName());
                    // Re-enters generateAccount. The account now exists, so that call only stores
                    // the auth token, which ends the recursion.
                    createAccountWithData(accountData1);
                }
            } else {
                // The account could not be added
                newAccount = null;
            }
        } catch (Exception e3) {
            LibLogger.INSTANCE.e(TAG, e3.getMessage());
        }
        return newAccount;
    }

    /**
     * Returns a new BaseAccountData with default fields when the account exists, otherwise null;
     * nothing is read from the account.
     */
    public BaseAccountData getAccountData() {
        BaseAccountData accountData = null;
        try {
            if (checkAccountExist() != null) {
                accountData = new BaseAccountData();
            }
        } catch (Exception e) {
            LibLogger.INSTANCE.e(TAG, e.getMessage());
        }
        return accountData;
    }

    /**
     * Yields null when there is no account, the stored value is empty, or the JSON fails to parse.
     */
    public final AccountSetting getAccountSettingData() {
        AccountSetting accountData = null;
        AccountManager am = AccountManager.get(this.context);
        Account account = checkAccountExist();
        if (account != null) {
            String string = am.getUserData(account, this.ACCOUNT_SETTING);
            if (!TextUtils.isEmpty(string)) {
                accountData = getDeserializeAccountSetting(string);
            }
        }
        return accountData;
    }

    /**
     * Looks up this app's entry in the user-object map. An absent, empty or unparseable map gives
     * null.
     */
    public final String getAccountUserData(AccountManager am, Account account) {
        String userDataJson = am.getUserData(account, this.ACCOUNT_USEROBJ);
        HashMap<String, String> mapToUse = getSerializeAccountMap(userDataJson);
        // Capacity 1 with load factor 1 holds one entry before it resizes.
        if (mapToUse == null) {
            //noinspection MagicNumber
            mapToUse = new HashMap<>(1, 1);
        }
        String userData = mapToUse.get(getAccountMapKey());
        if (TextUtils.isEmpty(userDataJson) && mapToUse.size() > 0) {
            for (String key : mapToUse.keySet()) {
                userData = mapToUse.get(key);
                if (!TextUtils.isEmpty(userDataJson)) {
                    break;
                }
            }
        }
        return userData;
    }

    /**
     * removeAll false clears only this app's entry on the named account. removeAll true passes
     * null, so removeAccount wipes user and setting values on every account of the type.
     */
    public void invalidateAccount(boolean removeAll) {
        LibLogger.INSTANCE.d(TAG, "invalidateAccount with removeAll: " + removeAll);
        removeAccount(!removeAll ? generateAccountName() : null);
    }

    /**
     * A null setting blanks the stored value instead of deleting the key. With no account, nothing
     * is written.
     */
    public final void updateAccountSettingData(AccountSetting account) {
        AccountManager am = AccountManager.get(this.context);
        Account acc = checkAccountExist();
        if (acc != null) {
            if (account != null) {
                String string = getSerializeAccountString(account);
                am.setUserData(acc, this.ACCOUNT_SETTING, string);
            } else {
                am.setUserData(acc, this.ACCOUNT_SETTING, "");
            }
        }
    }

    /**
     * Read-modify-write of the shared map: other apps' entries are kept and only this app's key is
     * replaced. For example, stored {"#t.a":"x"} updated with "y" under key "#t.b" becomes
     * {"#t.a":"x","#t.b":"y"}.
     */
    public final void updateUserData(AccountManager am, Account account, String jsonUserData) {
        HashMap<String, String> mapToUse = getSerializeAccountMap(am.getUserData(account, this.ACCOUNT_USEROBJ));
        if (mapToUse == null) {
            //noinspection MagicNumber
            mapToUse = new HashMap<>(1, 1);
        }
        mapToUse.put(getAccountMapKey(), jsonUserData);
        am.setUserData(account, this.ACCOUNT_USEROBJ, getSerializeMapString(mapToUse));
    }

    /**
     * getAccountData is non-null only when the account exists, so both checks rest on the same
     * lookup. On failure this app's entry is blanked and null is returned.
     */
    public BaseAccountData validateUserData() {
        Account account = checkAccountExist();
        BaseAccountData accountData = getAccountData();
        if (account != null && accountData != null) {
            return accountData;
        }
        LibLogger.INSTANCE.d(TAG, "invalidateAccount accountData is null");
        invalidateAccount(false);
        return null;
    }
}

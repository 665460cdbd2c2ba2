package com.valmeza.android.account.managers.presenters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.valmeza.android.account.managers.accountmanager.BaseAccountData;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.derivative.LoginView;
import com.valmeza.android.account.managers.deserializers.ProductDataDeserializer;
import com.valmeza.android.account.managers.models.account.AccountData;
import com.valmeza.android.account.managers.models.login.ValidateResp;
import com.valmeza.android.account.managers.models.usersession.RFLXSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.account.managers.models.usersession.RSPUserDataResponse;
import com.valmeza.android.account.managers.network.RflxSsoNetworkAdapter;
import com.valmeza.android.account.managers.network.RflxSsoNetworkHelper;
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.validators.AccountValidator;
import com.valmeza.android.qchat.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * Signs the user in for a LoginView. A token from a finished browser sign-in comes first, then a
 * stored session; without either the user is sent to sign in. With a session the view's login
 * task runs.
 */
public class LoginPresenter {
    private static final String TAG = "LoginPresenter";
    /**
     * Request code of the sign-in page.
     */
    private static final int SIGN_IN_REQUEST = 1610;
    /**
     * Login type (UrlUtils.setScheme) of a sign-in in the browser.
     */
    private static final int CHROME_TAB_LOGIN = 4;

    private final LoginView view;
    private int productId;

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    /**
     * A stored session counts when it has a token, has not expired, and the server of productId
     * is known.
     */
    public void initiateLogin(int productId) {
        this.productId = productId;
        Activity activity = view.getActivityView();
        UrlUtils urlUtils = new UrlUtils(activity);
        String token = urlUtils.getChromeTabAuthToken();
        if (!TextUtils.isEmpty(token)) {
            // A returned token is used once.
            urlUtils.setChromeTabAuthToken("");
            fetchSession(token);
        } else if (restoreSession(activity)) {
            runLoginTask(new ValidateResp("OK"));
        } else {
            signIn(activity);
        }
    }

    /**
     * The sign-in may also come back as this activity result, with the token in the return URI or
     * an "authToken" extra.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode != SIGN_IN_REQUEST || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String token = new UrlUtils(view.getActivityView()).getAuthTokenForChromeTabLoginEnabled(data);
        if (TextUtils.isEmpty(token)) {
            token = data.getStringExtra("authToken");
        }
        if (!TextUtils.isEmpty(token)) {
            fetchSession(token);
        }
    }

    private boolean restoreSession(Context context) {
        BaseAccountData accountData = new AccountValidator(context).getAccountData();
        if (!(accountData instanceof AccountData)) {
            return false;
        }
        RSPUserDataResponse userDataResp = ((AccountData) accountData).getUserDataResp();
        if (userDataResp == null || userDataResp.getUserData() == null
                || TextUtils.isEmpty(userDataResp.getUserData().getAuthToken())
                || (accountData.getExpiresOn() > 0 && accountData.getExpiresOn() < System.currentTimeMillis())
                || !new UrlUtils(context).isUrlExist(productId)) {
            return false;
        }
        RSPUserData.setInstance(userDataResp.getUserData());
        return true;
    }

    /**
     * Opens {256}sso/login in the browser; the sign-in returns to <scheme>://login_scheme with the
     * token. An app that signs in with its own form is told to show it.
     */
    private void signIn(Activity activity) {
        UrlUtils urlUtils = new UrlUtils(activity);
        if (urlUtils.getLoginType() != CHROME_TAB_LOGIN) {
            view.showNativeLogin();
            return;
        }
        String redirect = urlUtils.getScheme() + "://login_scheme";
        Uri signInPage = Uri.parse(urlUtils.getUrl(256) + "sso/login?redirect=" + Uri.encode(redirect));
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, signInPage), SIGN_IN_REQUEST);
        } catch (ActivityNotFoundException e) {
            LibLogger.INSTANCE.logException(TAG, e);
            Toast.makeText(activity, R.string.account_LOGIN_FAILED, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Trades the token for the session at {256}sso/session, off the main thread, then stores it and
     * runs the login task. A refused token sends the user to sign in again.
     */
    @SuppressLint("StaticFieldLeak")
    private void fetchSession(final String token) {
        final Activity activity = view.getActivityView();
        final String signInUrl = new UrlUtils(activity).getUrl(256);
        view.showProgress();
        new AsyncTask<Void, Void, RSPUserDataResponse>() {
            @Override
            protected RSPUserDataResponse doInBackground(Void... voids) {
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("authToken", token);
                    Response<String> response = new RflxSsoNetworkAdapter().postFormRequest(activity, "sso/session",
                            signInUrl, params, new RflxSsoNetworkHelper(activity, signInUrl));
                    if (response == null || !response.isSuccessful() || TextUtils.isEmpty(response.body())) {
                        return null;
                    }
                    RSPUserDataResponse userDataResp = ProductDataDeserializer.getGSONParser()
                            .fromJson(response.body(), RSPUserDataResponse.class);
                    if (userDataResp != null && "OK".equals(userDataResp.getStatus()) && userDataResp.getUserData() != null) {
                        return userDataResp;
                    }
                } catch (Exception e) {
                    LibLogger.INSTANCE.logException(TAG, e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(RSPUserDataResponse userDataResp) {
                view.hideProgress();
                if (userDataResp == null) {
                    Toast.makeText(activity, R.string.account_LOGIN_FAILED, Toast.LENGTH_SHORT).show();
                    signIn(activity);
                    return;
                }
                try {
                    storeSession(activity, userDataResp);
                } catch (Exception e) {
                    LibLogger.INSTANCE.logException(TAG, e);
                }
                runLoginTask(new ValidateResp(userDataResp.getStatus()));
            }
        }.execute();
    }

    /**
     * The URLs and domain key go to UrlUtils first (the account entry is named after the sign-in
     * URL), then the user becomes the session and is stored on the account. A registration code
     * stored before sign-in is kept.
     */
    private void storeSession(Context context, RSPUserDataResponse userDataResp) throws Exception {
        RSPUserData userData = userDataResp.getUserData();
        UrlUtils urlUtils = new UrlUtils(context);
        if (userData.getUrls() != null) {
            for (Map.Entry<String, String> url : userData.getUrls().entrySet()) {
                urlUtils.setUrl(Integer.parseInt(url.getKey()), url.getValue());
            }
        }
        urlUtils.setDomainKey(userData.getDomainKey());
        RSPUserData.setInstance(userData);

        AccountValidator accountValidator = new AccountValidator(context);
        BaseAccountData stored = accountValidator.getAccountData();
        AccountData accountData = new AccountData();
        accountData.setAuthToken(userData.getAuthToken());
        accountData.setDomainId(userData.getDomainId());
        accountData.setDomainKey(userData.getDomainKey());
        accountData.setKernelUrl(urlUtils.getUrl(256));
        accountData.setLocaleCode(userData.getLangCode());
        accountData.setCookiesCache(RSPCookieStore.Companion.getInstance(context).getCookieStore().getCookiesCache());
        accountData.setCertificateList(RFLXSession.getInstance().getCertificateList(context));
        accountData.setUserDataResp(userDataResp);
        accountData.setIsUnitSwitch(userData.getUnitName());
        if (stored != null) {
            accountData.setRegistrationCode(stored.getRegistrationCode());
        }
        accountValidator.createAccountWithData(accountData);
    }

    private void runLoginTask(ValidateResp validateResp) {
        view.getLoginTask().setValidateResp(validateResp).executeOnExecutor();
    }
}

/*
 * Runs a background job that confirms the current session with the server and then opens the chat
 * module. onPreExecute shows a progress dialog, doInBackground performs the blocking login check
 * and fetches setup data, and onPostExecute hides the dialog and acts on the result. On success it
 * opens the web socket if none exists and registers the device, and it navigates to the landing
 * screen only when registration reports completion. On failure it shows a retry message and may
 * log the user out.
 */
package com.valmeza.android.qchat.application;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.valmeza.android.account.managers.derivative.LoginTaskInterface;
import com.valmeza.android.account.managers.models.login.ValidateResp;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.actions.RSPWebSocketListener;
import com.valmeza.android.qchat.launcher.QChatLauncher;
import com.valmeza.android.qchat.network.QChatNetworkAdapter;
import com.valmeza.android.qchat.services.QChatService;
import com.valmeza.android.qchat.utils.LauncherCallback;
import com.valmeza.android.qchat.utils.QChatNetworkUtils;
import com.valmeza.android.qchat.utils.QChatUtils;
import com.valmeza.android.qchat.utils.RSPDeviceRegistrationManager;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.network.networkmanagers.NetworkReachability;
import com.valmeza.android.utils.stringcache.RspStringsLoader;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

import java.util.HashMap;
import java.util.Map;

public class QChatConfigurator extends AsyncJob<Void, Void, Boolean> implements LoginTaskInterface {
    private Context context;
    private ValidateResp validateResp;

    public QChatConfigurator(Context context) {
        this.context = context;
    }

    /**
     * Builds the request from the shared session's domain key, auth token and language code and
     * waits for the reply, so it must run off the main thread. It returns true only when the
     * status is exactly "OK"; any exception, including one from a missing body, is logged and
     * yields false.
     */
    private boolean loginSuccess() {
        QChatService service = QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("domainKey", RSPSession.getInstance().getDomainKey());
        params.put("authToken", RSPSession.getInstance().getAuthToken());
        params.put("langCode", RSPSession.getInstance().getLangCode());
        params.put("extType","M");
        try {
            ValidateResp resp = service.loginSuccess(params).execute().body();
            String status = resp.getStatus();
            if("OK".equals(status)){
                // The stored language is reapplied only after a successful check.
                AndroidUtils.setDeviceLocale(context, AndroidUtils.getLanguagePref(context));
                return true;
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("loginSuccessQChat",e);
        }
        return false;
    }

    /**
     * Performs initial actions
     * @param params
     * @return Result of the action
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // System codes and the string bundle are fetched only after the login check passes, so
            // a rejected session triggers no further requests.
            if(loginSuccess()){
                QChatNetworkUtils.getSystemCodes(context,"QNOTE_SETUP");
                QChatNetworkUtils.getSystemCodes(context,"AIDA_SETUP");
                new RspStringsLoader().fetchResourceBundle(context);
                return true;
            }
            else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * To execute task
     * @param params
     */
    @Override
    public void executeOnExecutor(String... params) {
        // The string arguments are ignored; this starts the task on the shared thread pool,
        // exactly like openModule.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Opens the socket and registers the device after the completion of the asynchronous task execution,
     * or reports the failure
     * @param result Result of the action
     */
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The dialog is stopped before either branch, so it is closed on failure as well as on
        // success.
        RSPProgressDialog.INSTANCE.stop(context);
        if (result) {
            // An existing socket is reused; a new one is created only when none is held.
            if(RSPWebSocketListener.getInstance().getWebSocket() ==  null) {
                RSPWebSocketListener.getInstance().createSocket(context);
            }
            RSPDeviceRegistrationManager registrationManager = new RSPDeviceRegistrationManager(context);
            // Navigation is deferred to the registration callback, so the landing screen opens
            // only after registerDevice reports completion.
            registrationManager.setCallback(new LauncherCallback() {
                @Override
                public void onTaskCompleted() {
                    QChatLauncher qChatLauncher = new QChatLauncher();
                    qChatLauncher.goToLanding(context , new Bundle());
                }
            });
            registrationManager.registerDevice();
        } else {
            Toast.makeText(context, R.string.QCHAT_ERR_TRY_AGAIN, Toast.LENGTH_SHORT).show();
            // Logout happens only when the device is connected and the online permission check
            // fails; when offline, the user stays logged in and sees only the toast.
            if(new NetworkReachability().isConnected(context)){
                if(!QChatUtils.checkPerm(context.getString(R.string.mwconfig_IS_APP_ONLINE), context))
                    AndroidUtils.callLogout(context);
            }
        }
    }

    /**
     * Show progress loader when work begins
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is shown on the calling thread before background work begins and is stopped
        // in onPostExecute.
        RSPProgressDialog.INSTANCE.show(context);
    }

    public void openModule() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public LoginTaskInterface setValidateResp(ValidateResp validateResp) {
        this.validateResp = validateResp;
        return this;
    }
}

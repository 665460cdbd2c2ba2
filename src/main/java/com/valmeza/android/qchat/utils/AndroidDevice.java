/*
 * Registers this device with the chat backend and keeps its private-device flag in step with the
 * server. Each public operation starts an AsyncJob on the thread pool. The job reads the FCM token
 * and installer source from secured preferences, builds a parameter map from RSPSession and
 * build/network details, and calls a QChatService endpoint at getUrl(512). updateDeviceDetails
 * stores the outcome in device preferences, posts a WaiterEvent and a local broadcast, then ends
 * by invoking the LauncherCallback, toasting the server message, or offering to clear private
 * devices. clearPrivateDevices in turn calls updateDeviceDetails again. The token and installer
 * fields are overwritten by every job that runs.
 */
package com.valmeza.android.qchat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.network.QChatNetworkHelper;
import com.valmeza.android.qchat.services.QChatService;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.dialogs.DialogUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.models.WaiterEvent;
import com.valmeza.android.utils.network.RSPNetworkAdapter;
import com.valmeza.android.utils.network.networkmanagers.NetworkReachability;
import com.valmeza.android.utils.string.Hex;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;

public class AndroidDevice {

    private static final String TAG = "AndroidDevice";
    /**
     * Used for system services, preferences, resources and toasts; the max-devices path in
     * updateDeviceDetails also casts it to Activity.
     */
    private Context context;
    /**
     * Shared by all jobs started from this instance; each job rewrites it before building its
     * request, so the last job to read preferences wins.
     */
    private String fcmtoken;
    private String installerSource;
    /**
     * When null, completions end silently. It is copied onto the fresh instance built for the
     * non-private retry, so the caller is still notified after that path.
     */
    @Nullable
    private LauncherCallback callback;

    public AndroidDevice(Context context) {
        this.context = context;
    }

    private String getCarrier() {
        TelephonyManager telephonyManager = ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE));
        // "unknown" is returned only when the telephony service is absent; otherwise whatever
        // operator name the system reports, possibly empty, is sent.
        return telephonyManager != null ? telephonyManager.getNetworkOperatorName() : "unknown";
    }

    private void invokeCallback() {
        if (callback != null) {
            callback.onTaskCompleted();
        }
    }

    /**
     * Asks the server to delete every private device of the current user ("deviceKeys" = ALL),
     * then re-registers this device. A reply with status "OK" (any case) plus a "response" field
     * leads to a private registration; any other reply or any exception, including a body that
     * fails to parse, leads to a non-private one.
     */
    public void clearPrivateDevices() {
        new AsyncJob<Void, Void, Void>() {
            // Filled only on a successful delete, so the toast appears only in that case.
            private String messageResp = "";
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    SharedPreferences sharedPreferences = SecuredSharedPreferences.Companion.getPrefs(context,
                            Hex.toHex(context.getString(R.string.mwconfig_fcmPreferences)));
                    fcmtoken = sharedPreferences.getString(Hex.toHex(context.getString(R.string.mwconfig_fcmToken)), null);
                    installerSource = sharedPreferences.getString(Hex.toHex(context.getString(R.string.mwconfig_installerSource)), null);
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("userId", RSPSession.getInstance().getUserId());
                    parameters.put("authToken", RSPSession.getInstance().getAuthToken());
                    parameters.put("domainId", RSPSession.getInstance().getDomainId());
                    parameters.put("langCode", RSPSession.getInstance().getLangCode());
                    parameters.put("deviceKeys", "ALL");

                    String result = RSPNetworkAdapter.INSTANCE.createService(context, QChatService.class,
                            new UrlUtils(context).getUrl(512), new QChatNetworkHelper(context))
                            .deletePrivateDevices(parameters).execute().body();
                    JSONObject jsonObject = new JSONObject(result);
                    if ("OK".equalsIgnoreCase(jsonObject.getString("status")) && jsonObject.has("response")) {
                        messageResp = jsonObject.getString("response");
                        // Starts a separate job; this one returns without waiting for it.
                        updateDeviceDetails(true);
                    } else {
                        updateDeviceDetails(false);
                    }
                } catch (Exception e) {
                    updateDeviceDetails(false);
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (!TextUtils.isEmpty(messageResp)) {
                    Toast.makeText(context, messageResp, Toast.LENGTH_SHORT).show();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends a plain device registration ("actionType" RD) without an isPrivate value. The reply is
     * only logged: no preference is written, no event or broadcast is sent and the callback is not
     * invoked.
     */
    public void sendInfo() {
        new AsyncJob<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    SharedPreferences sharedPreferences = SecuredSharedPreferences.Companion.getPrefs(context,
                            Hex.toHex(context.getString(R.string.mwconfig_fcmPreferences)));
                    fcmtoken = sharedPreferences.getString(Hex.toHex(context.getString(R.string.mwconfig_fcmToken)), "");
                    installerSource = sharedPreferences.getString(Hex.toHex(context.getString(R.string.mwconfig_installerSource)), "");
                    HashMap<String, String> connectionStateValues = new HashMap<>();
                    connectionStateValues.put("userId", RSPSession.getInstance().getUserId());
                    connectionStateValues.put("authToken", RSPSession.getInstance().getAuthToken());
                    connectionStateValues.put("domainId", RSPSession.getInstance().getDomainId());
                    connectionStateValues.put("deviceKey", fcmtoken != null ? fcmtoken : "-1");
                    connectionStateValues.put("actionType", "RD");
                    connectionStateValues.put("deviceType", "ANDROID");
                    connectionStateValues.put("appSourceId", "RFLX_QCHAT");
                    connectionStateValues.put("deviceSubType", AndroidUtils.isTab(context) ? "TABLET" : "HANDHELD");
                    connectionStateValues.put("deviceDescription", Build.MANUFACTURER + " " + Build.MODEL);
                    connectionStateValues.put("deviceOsVersion", "android(" + android.os.Build.VERSION.RELEASE + ")");
                    connectionStateValues.put("carrier", getCarrier());
                    connectionStateValues.put("connectionType", new NetworkReachability().getConnectionType(context));
                    connectionStateValues.put("sendEtlUserAction", "N");
                    connectionStateValues.put("installerSource", installerSource);
                    String result = RSPNetworkAdapter.INSTANCE.createService(context, QChatService.class,
                            new UrlUtils(context).getUrl(512), new QChatNetworkHelper(context))
                            .sendDeviceMessage(connectionStateValues).execute().body();
                    if (!TextUtils.isEmpty(result)) {
                        RflxLoggerUtil.INSTANCE.d(TAG, result);
                    }
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public AndroidDevice setCallback(@Nullable LauncherCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Registers the device with the requested private flag and turns the server reply into a
     * result code for onPostExecute: 0 finishes quietly, 1 shows the server message, 2 means the
     * private-device limit was hit and the user is asked what to do.
     */
    public void updateDeviceDetails(boolean isPrivateDevice) {
        new AsyncJob<Void, Void, Integer>() {
            private String messageResp = "";

            @Override
            protected Integer doInBackground(Void... voids) {
                // A thrown request, an empty body or a reply without "response" also leaves 0, so
                // those cases end the same way as success: the callback is invoked.
                int responseCode = 0; //Success
                try {
                    SharedPreferences sharedPreferences = SecuredSharedPreferences.Companion.getPrefs(context,
                            Hex.toHex(context.getString(R.string.mwconfig_fcmPreferences)));
                    fcmtoken = sharedPreferences.getString(Hex.toHex(context.getString(R.string.mwconfig_fcmToken)), null);
                    installerSource = sharedPreferences.getString(Hex.toHex(context.getString(R.string.mwconfig_installerSource)), null);
                    HashMap<String, String> rspNetworkRequest = new HashMap<>();
                    // A second secured store, separate from the token store, that holds the
                    // device's private flag and registered user id.
                    final SharedPreferences devicePreference = SecuredSharedPreferences.Companion.getPrefs(context,
                            Hex.toHex(context.getString(R.string.mwconfig_devicePreferences)));
                    rspNetworkRequest.put("userId", RSPSession.getInstance().getUserId());
                    rspNetworkRequest.put("authToken", RSPSession.getInstance().getAuthToken());
                    rspNetworkRequest.put("domainId", RSPSession.getInstance().getDomainId());
                    rspNetworkRequest.put("deviceKey", fcmtoken != null ? fcmtoken : "-1");
                    rspNetworkRequest.put("actionType", "RD");
                    rspNetworkRequest.put("deviceType", "ANDROID");
                    rspNetworkRequest.put("appSourceId", "RFLX_QCHAT");
                    rspNetworkRequest.put("deviceSubType", AndroidUtils.isTab(context) ? "TABLET" : "HANDHELD");
                    rspNetworkRequest.put("deviceDescription", Build.MANUFACTURER + " " + Build.MODEL);
                    rspNetworkRequest.put("deviceOsVersion", "android(" + android.os.Build.VERSION.RELEASE + ")");
                    rspNetworkRequest.put("carrier", getCarrier());
                    rspNetworkRequest.put("connectionType", new NetworkReachability().getConnectionType(context));
                    rspNetworkRequest.put("sendEtlUserAction", "N");
                    // A missing or empty installer source is sent as an empty string.
                    rspNetworkRequest.put("installerSource", TextUtils.isEmpty(installerSource) ? "" : installerSource);
                    rspNetworkRequest.put("isPrivate", isPrivateDevice ? "Y" : "N");
                    Call<String> call = RSPNetworkAdapter.INSTANCE.createService(context, QChatService.class,
                            new UrlUtils(context).getUrl(512),
                            new QChatNetworkHelper(context)).updateDeviceDetails(rspNetworkRequest);
                    String result = call.execute().body();

                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        // Without a "response" object nothing is stored and no WaiterEvent is
                        // posted, but the broadcast below still goes out.
                        if (jsonObject.has("response")) {
                            JSONObject responseMessage = jsonObject.getJSONObject("response");
                            messageResp = responseMessage.optString("message", "");
                            SharedPreferences.Editor spEditor = devicePreference.edit();
                            // Code 1 accepts the request. The requested flag and the current
                            // session's user id are stored as this device's registration, whether
                            // the request was private or not.
                            if ((responseMessage.getInt("code") == 1) && isPrivateDevice) {
                                spEditor.putBoolean(Hex.toHex(context.getString(R.string.mwconfig_isPrivateDevice)), isPrivateDevice);
                                spEditor.putString(Hex.toHex(context.getString(R.string.mwconfig_device_registered_user_id)), RSPSession.getInstance().getUserId());
                            } else if ((responseMessage.getInt("code") == 1) && !isPrivateDevice) {
                                spEditor.putBoolean(Hex.toHex(context.getString(R.string.mwconfig_isPrivateDevice)), isPrivateDevice);
                                spEditor.putString(Hex.toHex(context.getString(R.string.mwconfig_device_registered_user_id)), RSPSession.getInstance().getUserId());
                            } else if (responseMessage.getInt("code") == 2) {
                                spEditor.putBoolean(Hex.toHex(context.getString(R.string.mwconfig_isPrivateDevice)), false);
                                responseCode = 2; //Maximum private devices reached
                            } else {
                                responseCode = 1; //Show the server message
                            }
                            WaiterEvent waiterEvent = new WaiterEvent();
                            // The event carries the flag that was requested, not the stored one.
                            // For example, a request with true that gets code 2 stores false but
                            // still posts true.
                            waiterEvent.getBundle().putBoolean("devicePreferenceUpdated", isPrivateDevice);
                            EventBus.getDefault().post(waiterEvent);
                            // commit writes synchronously, which is acceptable here because this
                            // runs on the background job's thread.
                            spEditor.commit();
                        }
                        // Sent for every non-empty reply, whether or not it held a "response"
                        // object.
                        Intent intent = new Intent("PRIVATE_TOGGLE_CHANGE_EVENT");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                    RflxLoggerUtil.INSTANCE.d(TAG, result);
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                }
                return responseCode;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (result == 2) { //Handle case to delete all private devices on exceeding max devices
                    // Requires context to be an Activity; any other Context throws
                    // ClassCastException here. A finishing Activity cannot show a dialog, so
                    // the device is registered as non-private without asking.
                    if (!((Activity) context).isFinishing()) {
                        DialogUtils.INSTANCE.showDialogWithHandler(context,
                                context.getString(R.string.MAX_PRIVATE_DEVICES),
                                context.getString(R.string.CLEAR_PRIVATE_DEVICES),
                                context.getString(R.string.OK), context.getString(R.string.NO),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Runs on this same instance, so its callback is still set
                                        // when clearPrivateDevices triggers the next
                                        // updateDeviceDetails.
                                        clearPrivateDevices();
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining re-registers as non-private through a fresh
                                        // instance that carries the same callback. Its completion
                                        // invokes that callback.
                                        new AndroidDevice(context).setCallback(callback).updateDeviceDetails(false);
                                    }
                                }, false);
                    } else {
                        new AndroidDevice(context).setCallback(callback).updateDeviceDetails(false);
                    }
                } else if (result == 1) {
                    // messageResp holds the "message" from the server reply, or is empty if the
                    // reply had none.
                    Toast.makeText(context, messageResp, Toast.LENGTH_SHORT).show();
                    invokeCallback();
                } else {
                    // Result 0, from success or from any failure, only notifies the callback.
                    invokeCallback();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

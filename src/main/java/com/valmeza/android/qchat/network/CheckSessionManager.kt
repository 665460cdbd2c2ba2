/*
 * Keeps the user's session checked in the background and starts a logout when a check fails.
 * register stores the context in jContext, listens on the local broadcast manager, schedules a
 * repeating alarm when a JWT account type exists, and then runs a check at once; deRegister
 * removes the receiver and cancels that alarm. checkSession picks one of two paths: for JWT
 * accounts it fetches the account's auth token through AccountManager and posts it to the
 * validate-JWT endpoint, otherwise CheckSessionWorker verifies the session token through
 * QChatService. An INVALID_* JWT status, or onFail in the worker path, ends in broadcastLogout.
 * register must run before onReceive, checkSession, deRegister or broadcastLogout, since each
 * reads the lateinit jContext.
 */
package com.valmeza.android.qchat.network

import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.valmeza.android.account.managers.derivative.LibLogger
import com.valmeza.android.account.managers.deserializers.ProductDataDeserializer
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.network.RflxSsoNetworkAdapter
import com.valmeza.android.account.managers.network.RflxSsoNetworkHelper
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.account.managers.validators.JWTTokenValidator
import com.valmeza.android.qchat.R
import com.valmeza.android.qchat.services.QChatService
import com.valmeza.android.qchat.utils.QChatUtils
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.models.WaiterEvent
import com.valmeza.android.utils.network.networkmanagers.NetworkReachability
import com.valmeza.android.utils.network.networkmanagers.NetworkViewHelper
import com.valmeza.android.utils.threading.BaseLoader
import com.valmeza.android.utils.threading.LoaderCallbacks
import com.valmeza.android.utils.threading.LoaderError

import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * A single object serves as both the broadcast receiver and the loader callback target, so one
 * instance holds jContext for every path; the lint suppression covers the Context kept in this
 * static field.
 */
@SuppressLint("StaticFieldLeak")
object CheckSessionManager : BroadcastReceiver(), LoaderCallbacks<String> {
    private val TAG = "CheckSessionManager"
    /**
     * Set by register and read by every later call; because it is lateinit, any read before
     * register throws UninitializedPropertyAccessException.
     */
    lateinit var jContext: Context

    override fun onReceive(context: Context?, intent: Intent?) {
        // Only intents that carry the NETWORK_BROADCAST_INTENT_ACTION extra start a check; a null
        // context or intent, or an intent without that extra, is ignored.
        if (null != context && null != intent && intent.hasExtra((NetworkViewHelper.NETWORK_BROADCAST_INTENT_ACTION))) {
            checkSession(context)
        }
    }

    fun register(context: Context) {
        try {
            // Stored first, because the JWT test below and every later check read jContext.
            this.jContext = context
            // Listens only on the in-process LocalBroadcastManager for action "111", not on
            // system-wide broadcasts.
            val filter = IntentFilter("111")
            LocalBroadcastManager.getInstance(context).registerReceiver(this, filter)
            // JWT
            if (JWTTokenValidator(jContext).isAccountTypeExist()) {
                val intent = Intent("com.valmeza.android.storepulse.rewe.userinteraction")
                // Request code 11 with the same action gives a PendingIntent equal to the one
                // deRegister rebuilds, which is what lets deRegister cancel this alarm.
                val pendingIntent = PendingIntent.getBroadcast(this.jContext, 11, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                val alarmManager = this.jContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // Fires one second from now, then every 2 * 60000 = 120000 ms (two minutes) of
                // wall-clock time, waking the device if it is asleep.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, (2 * 60000).toLong(), pendingIntent)
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }
        // Runs outside the try, so an immediate check still happens even if receiver or alarm
        // setup threw.
        checkSession(context)
    }

    /**
     * Mirrors register by removing the local receiver and, for JWT accounts, cancelling the alarm
     * through an identical PendingIntent; any exception is only logged.
     */
    fun deRegister(context: Context) {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
            // JWT
            if (JWTTokenValidator(jContext).isAccountTypeExist()) {
                val intent = Intent("com.valmeza.android.storepulse.rewe.userinteraction")
                val pendingIntent = PendingIntent.getBroadcast(this.jContext, 11, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                val alarmManager = this.jContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.cancel(pendingIntent)
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }
    }

    /**
     * Uses the JWT path whenever a JWT account type exists, whatever the network state. Otherwise
     * the loader runs only when the device is connected, the IS_APP_ONLINE setting passes
     * checkPerm, and the URL for key 512 is non-empty. If none of these holds, nothing happens.
     */
    private fun checkSession(context: Context) {
        // Locks on the object itself. The JWT path does its network work inside an AsyncTask, so
        // the lock is held only while that task is being started.
        synchronized(this) {
            if (JWTTokenValidator(jContext).isAccountTypeExist()) {
                checkJWTTokenSession()
            } else if (NetworkReachability().isConnected(context)
                    && QChatUtils.checkPerm(context.getString(R.string.mwconfig_IS_APP_ONLINE), context)
                    && !TextUtils.isEmpty(UrlUtils(context).getUrl(512, false))) {
                // Reentrant: the thread already holds this monitor, so entering it again does not
                // block.
                synchronized(this) {
                    CheckSessionWorker(context, this).load()
                }
            }
        }
    }

    /**
     * A successful check is only logged and changes no state.
     */
    override fun onSuccess(response: String?) {
        if (null != response) {
            RflxLoggerUtil.d(TAG, response)
        }
    }

    /**
     * Every loader error, whatever its kind, counts as an ended session: subscribers get a
     * WaiterEvent with isLogout = true, and then the logout broadcast is sent.
     */
    override fun onFail(error: LoaderError) {
        val event = WaiterEvent()
        event.bundle.putBoolean("isLogout", true)
        EventBus.getDefault().post(event)
        broadcastLogout()
    }

    fun broadcastLogout() {
        // An explicit intent aimed at UtilsLogoutReceiver with action IS_LOGOUT, sent as a normal
        // broadcast through jContext rather than the local manager.
        val jIntent = Intent(jContext, UtilsLogoutReceiver::class.java)
        jIntent.action = "IS_LOGOUT"
        jContext.sendBroadcast(jIntent)
    }

    /**
     * Loader for the non-JWT path. doWork posts the session's domainId and authToken to
     * verifyAuthToken on the URL for key 512, and calls updateFailed("ER") when the reply rejects
     * them.
     */
    private class CheckSessionWorker(context: Context, callbacks: LoaderCallbacks<String>)
        : BaseLoader<String>(context, callbacks) {

        override fun doWork() {
            val checkSessionService = QChatNetworkAdapter.createServiceWithMywork(context, QChatService::class.java)
            // Initial capacity 1 with load factor 1f; the map still grows to hold both entries.
            val paramsMap = HashMap<String, String>(1, 1f)
            paramsMap["domainId"] = RSPSession.getInstance().domainId
            paramsMap["authToken"] = RSPSession.getInstance().authToken
            try {
                // execute() is Retrofit's blocking call, so the request completes on the thread
                // running doWork.
                val response = checkSessionService.verifyAuthToken(paramsMap).execute()
                val responseString: String? = response.body()
                if (!TextUtils.isEmpty(responseString)) {
                    // A reply fails if it contains "<html>" or if its JSON status is anything
                    // other than OK. For example, {"status":"OK"} passes, while
                    // {"status":"EXPIRED"} makes optString return "EXPIRED" and triggers
                    // updateFailed. A null or empty body is not treated as a failure.
                    if (responseString!!.contains("<html>") || "OK" != JSONObject(responseString).optString("status")) {
                        updateFailed("ER")
                    }
                }
            } catch (e: Exception) {
                // Network errors, and non-JSON text without "<html>" (which makes JSONObject
                // throw), land here; they are only logged and not reported as failure.
                RflxLoggerUtil.logException(TAG, e)
            }

        }
    }

    /**
     * Second half of the JWT path. On an AsyncTask it posts jwtToken and the session authToken as
     * JSON to auth/validatejwt/<domainKey>.json on the URL for key 256, then acts on the reply's
     * status field.
     */
    @SuppressLint("StaticFieldLeak")
    fun checkJWTToken(token: String) {
        try {
            object : AsyncTask<Void, Void, Int>() {
                override fun doInBackground(vararg params: Void?): Int? {
                    try {
                        // For example, domainKey "abc" gives "auth/validatejwt/abc.json".
                        val url = String.format("auth/validatejwt/%s.json", UrlUtils(jContext).domainKey)
                        val paramsMap = HashMap<String, String>(0)
                        paramsMap["jwtToken"] = token
                        paramsMap["authToken"] = RSPSession.getInstance().authToken
                        val networkHelper = RflxSsoNetworkAdapter()
                        val callback = networkHelper.postJWTSessionRequest(jContext, url, UrlUtils(jContext).getUrl(256), ProductDataDeserializer.getGSONParser().toJson(paramsMap), "application/json;charset=UTF-8", RflxSsoNetworkHelper(jContext, UrlUtils(jContext).getUrl(256)))
                        if (callback != null) {
                            val response = callback.body()
                            if (!TextUtils.isEmpty(response)) {
                                // get("status") throws when the reply has no status field; the
                                // catch below turns that into -1 without any logout.
                                val jsonObject = JSONObject(response)
                                // INVALID_JWT also hands the token to invalidateAuthToken. All
                                // three INVALID_* statuses clear preference P100017 and broadcast
                                // logout.
                                if ("INVALID_JWT" == jsonObject.get("status")) {
                                    JWTTokenValidator(jContext).invalidateAuthToken(token)
                                    AppLevelPreferencesManager.getInstance().setValue("P100017", "")
                                    broadcastLogout()
                                } else if ("INVALID_JWT_MAPPING" == jsonObject.get("status")) {
                                    AppLevelPreferencesManager.getInstance().setValue("P100017", "")
                                    broadcastLogout()
                                } else if ("INVALID_AUTH_TOKEN" == jsonObject.get("status")) {
                                    AppLevelPreferencesManager.getInstance().setValue("P100017", "")
                                    broadcastLogout()
                                } else if ("VALID_JWT" == jsonObject.get("status")) {

                                }
                            }
                        }

                    } catch (e: Exception) {
                        LibLogger.logException(TAG, e)
                        // -1 marks an exception; 0 covers every other outcome, including no
                        // response or an empty body.
                        return -1
                    }
                    return 0
                }

                override fun onPostExecute(result: Int?) {
                    super.onPostExecute(result)
                    if (result == -1) {

                    } else {

                    }
                }
            }.execute()
        } catch (e: Exception) {
            // Catches only errors raised while creating or starting the task; errors inside
            // doInBackground are handled there.
            LibLogger.logException(TAG, e)
        }

    }

    /**
     * First half of the JWT path. On an AsyncTask it asks AccountManager for the auth token of the
     * first account of ACCOUNT_TYPE. getAuthToken returns at once, and the token arrives later in
     * TokenRefreshCallback, which passes it on to checkJWTToken.
     */
    @SuppressLint("StaticFieldLeak")
    fun checkJWTTokenSession() {
        try {
            object : AsyncTask<Void, Void, Int>() {
                override fun doInBackground(vararg params: Void?): Int? {
                    try {
                        Log.d(TAG, "auth token callback ")
                        val jwtHelper = JWTTokenValidator(jContext)
                        val mAccountManager = jwtHelper.getAccountManager()
                        // With a null activity, an authenticator that needs user input returns an
                        // intent instead of a token, which the callback reports as empty. With a
                        // null handler, the callback runs on the main thread.
                        mAccountManager.getAuthToken(
                                mAccountManager.getAccountsByType(jwtHelper.ACCOUNT_TYPE)[0],
                                jwtHelper.ACCOUNT_AUTH_TYPE,
                                null,
                                null,
                                TokenRefreshCallback(),
                                null)

                    } catch (e: Exception) {
                        // If no account of that type exists, indexing [0] throws; the error is
                        // logged and the task returns -1.
                        LibLogger.logException(TAG, e)
                        return -1
                    }
                    return 0
                }

                override fun onPostExecute(result: Int?) {
                    super.onPostExecute(result)
                    if (result == -1) {

                    } else {

                    }
                }
            }.execute()
        } catch (e: Exception) {
            LibLogger.logException(TAG, e)
        }

    }

    /**
     * run is called once the future is done. value.result throws on cancellation, authenticator or
     * I/O errors, and the catch logs these.
     */
    class TokenRefreshCallback : AccountManagerCallback<Bundle> {
        override fun run(value: AccountManagerFuture<Bundle>) {
            try {
                val result = value.result
                val token = result.getString(AccountManager.KEY_AUTHTOKEN)
                LibLogger.e(TAG, if (!TextUtils.isEmpty(token)) "TOKEN RECEIVED" else "TOKEN IS EMPTY")

                // Validation goes ahead only when both the account token and the in-memory session
                // authToken are non-empty; otherwise nothing is sent and no logout happens.
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(RSPSession.getInstance().authToken))
                    checkJWTToken(token!!)
            } catch (e: Exception) {
                LibLogger.logException(TAG, e)
            }
        }

    }
}

/*
 * Handles logout broadcasts for the account module. LAUNCH is forwarded to the app's logout
 * component. RELOGIN clears the session at once. IS_LOGOUT wipes cookies and the custom-tab token
 * before clearing the session. When JWTTokenValidator reports an account type, IS_LOGOUT first
 * posts the stored JWT and the session auth token to a validation endpoint on a background task.
 * It clears the session only when that task ends, and goAsync keeps the broadcast open meanwhile.
 * Every path ends in AccountValidator.invalidateAccount(false), optionally preceded by a broadcast
 * back to the app.
 */
package com.valmeza.android.account.managers.recivers

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.text.TextUtils
import android.widget.Toast

import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.account.managers.derivative.LibLogger
import com.valmeza.android.account.managers.deserializers.ProductDataDeserializer
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.network.RflxSsoNetworkAdapter
import com.valmeza.android.account.managers.network.RflxSsoNetworkHelper
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.validators.AccountValidator
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.account.managers.validators.JWTTokenValidator

import java.util.HashMap

import org.json.JSONObject

class UtilsLogoutReceiver : BroadcastReceiver() {
    private val TAG = UtilsLogoutReceiver::class.java.simpleName

    /**
     * Shared end step of every logout path. When sendBroadCast is false, as in the public
     * overload, only the account invalidation runs and no intent is sent.
     */
    private fun clearSessionData(context: Context, action: String, sendBroadCast: Boolean) {
        if (sendBroadCast) {
            LibLogger.d(TAG, "clearSessionData with sendBroadCast: $sendBroadCast")
            context.sendBroadcast(getAppBroadcast(context, action))
        }
        val accountValidator = AccountValidator(context)
        accountValidator.invalidateAccount(false)
    }

    /**
     * Must be called from inside onReceive, because goAsync is only valid there; the IS_LOGOUT
     * branch is the caller here. The server's status only decides which preference entries are
     * reset. For any response, error or empty body, onPostExecute still clears the session and
     * finishes the pending result.
     */
    @SuppressLint("StaticFieldLeak")
    fun checkJWTToken(action: String, token: String, context: Context) {
        // Keeps the broadcast, and with it the process, alive until the session is cleared.
        val pendingResult = goAsync()
        try {
            object : AsyncTask<Void?, Void?, Void?>() {
                override fun doInBackground(vararg voids: Void?): Void? {
                    try {
                        // The %s is replaced by the domain key from UrlUtils to form the
                        // validation path.
                        val urlEndPoint = "auth/validatejwt/%s.json"
                        val url = String.format(urlEndPoint, UrlUtils(context).domainKey)
                        // The request body carries the JWT passed in and the auth token held by
                        // the RSPSession singleton, serialized to JSON by the Gson parser below.
                        val jwtPostData = HashMap<String?, String?>(0)
                        jwtPostData["jwtToken"] = token
                        val session = RSPSession.getInstance()
                        val authToken = session.authToken
                        jwtPostData["authToken"] = authToken
                        val adapter = RflxSsoNetworkAdapter()
                        val rspSessionStringResponse = adapter.postJWTSessionRequest(context, url,
                                UrlUtils(context).getUrl(256), ProductDataDeserializer.getGSONParser().toJson(jwtPostData),
                                "application/json;charset=UTF-8", RflxSsoNetworkHelper(context, UrlUtils(context).getUrl(256)))
                        // A null response or an empty body skips the status checks, and the task
                        // returns normally so the clear still follows.
                        if (rspSessionStringResponse != null) {
                            val responseBody = rspSessionStringResponse.body()
                            if (!TextUtils.isEmpty(responseBody)) {
                                val jsonObject = JSONObject(responseBody)
                                // INVALID_JWT also invalidates the token through
                                // JWTTokenValidator. All three recognized statuses blank P100017,
                                // the same preference onReceive read the JWT from.
                                if ("INVALID_JWT" == jsonObject["status"]) {
                                    val validator = JWTTokenValidator(context)
                                    validator.invalidateAuthToken(token)
                                    AppLevelPreferencesManager.getInstance().setValue("P100017", "")
                                } else if ("INVALID_JWT_MAPPING" == jsonObject["status"]) {
                                    AppLevelPreferencesManager.getInstance().setValue("P100017", "")
                                } else if ("INVALID_AUTH_TOKEN" == jsonObject["status"]) {
                                    AppLevelPreferencesManager.getInstance().setValue("P100017", "")
                                } else {
                                    // Any other status keeps the stored JWT. Returning here does
                                    // not skip the session clear in onPostExecute.
                                    return null
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A parse or network failure is only logged, so the session is still
                        // cleared afterwards.
                        LibLogger.logException(TAG, e)
                    }
                    return null
                }

                /**
                 * Runs on the main thread after the background work. The clear and its broadcast
                 * therefore happen only once the check has ended, and finish() then releases the
                 * broadcast held by goAsync.
                 */
                override fun onPostExecute(aVoid: Void?) {
                    super.onPostExecute(aVoid)
                    clearSessionData(context, action, true)
                    pendingResult?.finish()
                }
            }.execute()
        } catch (e: Exception) {
            LibLogger.logException(TAG, e)
        }
    }

    /**
     * Public entry that clears without broadcasting: it sets the RSPSession state to 512 before
     * invalidating the account.
     */
    fun clearSessionData(context: Context) {
        LibLogger.d(TAG, "clearSessionData")
        val pref = RSPSession.getInstance()
        pref.sessionState = 512
        clearSessionData(context, "", false)
    }

    /**
     * Builds an explicit intent to a component inside this app's own package, whose class name
     * comes from RflxLaunchers.logoutPackage. The caller's action is copied onto it, and
     * FLAG_INCLUDE_STOPPED_PACKAGES lets it reach the target even while the package is stopped.
     */
    @SuppressLint("WrongConstant")
    fun getAppBroadcast(context: Context, action: String): Intent {
        LibLogger.d(TAG, "getAppBroadcast $action")
        val intent = Intent()
        val broadCastPackageName = RflxLaunchers(context).logoutPackage
        LibLogger.d(TAG, "broadCastPackageName $broadCastPackageName")
        intent.setClassName(context.packageName, broadCastPackageName)
        intent.action = action
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        return intent
    }

    /**
     * Actions other than the three below are ignored.
     */
    override fun onReceive(context: Context, intent: Intent) {
        LibLogger.d(TAG, "onReceive")
        when (intent.action) {
            "LAUNCH" -> {
                LibLogger.d(TAG, "onReceive LAUNCH")
                // LAUNCH is forwarded unchanged to the logout component, with no change to the
                // session.
                context.sendBroadcast(getAppBroadcast(context, intent.action!!))
            }
            "RELOGIN" -> {
                LibLogger.d(TAG, "onReceive RELOGIN")
                clearSessionData(context, intent.action!!, true)
            }
            "IS_LOGOUT" -> {
                // The optional MESSAGE extra is shown as a short toast before any cleanup.
                if (intent.hasExtra("MESSAGE")) {
                    Toast.makeText(context, intent.getStringExtra("MESSAGE"), Toast.LENGTH_SHORT).show()
                }
                UrlUtils(context).chromeTabAuthToken = ""
                // Only the presence of CLEAR_DATA is checked, not its value.
                if (intent.hasExtra("CLEAR_DATA")) {
                    AppLevelPreferencesManager.getInstance().setValue("P100014", true)
                }
                // Cookies and the custom-tab token are cleared before any JWT check starts, so
                // they are gone even while the server call is pending.
                RSPCookieStore.getInstance(context).removeAll()
                val jwtTokenValidator = JWTTokenValidator(context)
                // With an account type present, the clear is deferred to checkJWTToken. Without
                // one, the session is cleared and the broadcast sent straight away.
                if (jwtTokenValidator.isAccountTypeExist) {
                    val jwtToken = AppLevelPreferencesManager.getInstance().getString("P100017")
                    checkJWTToken(intent.action!!, jwtToken, context)
                } else {
                    clearSessionData(context, intent.action!!, true)
                }
                LibLogger.d(TAG, "onReceive IS_LOGOUT")
            }
        }
    }
}

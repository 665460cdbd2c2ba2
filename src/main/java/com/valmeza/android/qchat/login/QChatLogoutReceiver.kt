/*
 * Reacts to logout and launch broadcasts. IS_LOGOUT and RELOGIN clear local data, run
 * QChatUtils.doLogout, then open LogoutReceiverActivity carrying the TITLE and MESSAGE extras.
 * LAUNCH may first clear stored URLs once, then goes to launchLogin, which builds a login intent
 * for the current product id and finally sets P10002 to false. A null intent or an unknown action
 * does nothing.
 */
package com.valmeza.android.qchat.login

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.webkit.CookieManager
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.account.managers.derivative.LibLogger
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.recivers.activities.LogoutReceiverActivity
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.qchat.utils.QChatUtils
import com.valmeza.android.utils.login.RflxDataManager

class QChatLogoutReceiver : BroadcastReceiver() {
    private val TAG = QChatLogoutReceiver::class.java.simpleName

    override fun onReceive(context: Context?, intent: Intent?) {
        if (null != intent) {
            when (intent.action) {
                "IS_LOGOUT", "RELOGIN" -> {
                    val title = intent.getStringExtra("TITLE")
                    val message = intent.getStringExtra("MESSAGE")

                    // Data is cleared and doLogout runs before LogoutReceiverActivity starts, so
                    // that screen opens after the logout steps.
                    afterLogout(title, message, context!!)
                }

                "LAUNCH" -> {
                    // P100014 works as a one-shot switch. When it is true, UrlUtils.clearAll(true)
                    // runs and the key is reset to false, so later LAUNCH broadcasts skip the
                    // clearing.
                    if (AppLevelPreferencesManager.getInstance()
                            .getBoolean("P100014")
                    ) {
                        UrlUtils(context).clearAll(true)
                        AppLevelPreferencesManager.getInstance()
                            .setValue("P100014", false)
                    }
                    val title = intent.getStringExtra("TITLE")
                    val message = intent.getStringExtra("MESSAGE")
                    launchLogin(title, message, context!!)
                }
            }
        }
    }

    private fun afterLogout(title: String?, message: String?, context: Context) {
        val manager = RflxDataManager()
        manager.clearData(context)

        QChatUtils.doLogout(context)

        sendLaunchBroadcast(title, message, context)
    }

    private fun clearAllCookies() {
        CookieManager.getInstance().removeAllCookie()
    }

    private fun clearSessionOnlyCookies() {
        CookieManager.getInstance().removeSessionCookie()
    }

    /**
     * P10005 is preferred, and a value of -1 there falls back to P10004. For example, P10005 = -1
     * with P10004 = 7 gives 7, while P10005 = 3 gives 3.
     */
    private val productId: Int
        private get() {
            val productId = AppLevelPreferencesManager.getInstance()
                .getInt("P10005")
            return if (productId == -1) {
                AppLevelPreferencesManager.getInstance().getInt("P10004")
            } else {
                productId
            }
        }

    private fun sendLaunchBroadcast(title: String?, message: String?, context: Context) {
        val rclActivity = Intent(context, LogoutReceiverActivity::class.java)

        rclActivity.putExtra("TITLE", title)
        rclActivity.putExtra("MESSAGE", message)

        rclActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // NEW_TASK is required because the context handed to a receiver is not an Activity.
        // CLEAR_TOP drops any activities above an existing LogoutReceiverActivity.
        rclActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        context.startActivity(rclActivity)
    }

    @SuppressLint("WrongConstant")
    fun launchLogin(title: String?, message: String?, context: Context) {
        LibLogger.d(TAG, "launchLogin")
        // Nothing is launched unless P10001 is true, but the P10002 reset at the end runs either
        // way.
        if (AppLevelPreferencesManager.getInstance()
                .getBoolean("P10001")
        ) {
            val launchers = RflxLaunchers(
                context
            )
            val forgotIntent = launchers.buildLaunchIntent(productId, true)

            val sessionManager = RSPSession.getInstance()
            // Alert extras are added only when the session is not being re-initiated and both
            // title and message are non-empty. A null or empty value on either side leaves both
            // out.
            if (!sessionManager.isSessionStateReInitiate && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(
                    message
                )
            ) {
                forgotIntent.putExtra("ALERT_TITLE", title)
                forgotIntent.putExtra("ALERT_MESSAGE", message)
            }

            launchers.launchAppIfExist()
        }

        AppLevelPreferencesManager.getInstance()
            .setValue("P10002", false)
    }
}

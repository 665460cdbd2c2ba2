package com.valmeza.android.account.managers.validators

import android.content.SharedPreferences
import com.valmeza.android.account.managers.derivative.ResourceHandler
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences
import com.valmeza.android.account.managers.utils.StringHex

/**
 * The app-level "P1000x" settings (P10001 app in the foreground, P10002 session active, P10004
 * and P10005 product ids, P10006 version, P10011 test environment, P100014 clear URLs on the next
 * LAUNCH, P100017 JWT, P100098/P100099 log paths and address, ...).
 */
class AppLevelPreferencesManager private constructor(private val prefs: SharedPreferences) {

    /**
     * False when absent.
     */
    fun getBoolean(key: String): Boolean {
        return prefs.getBoolean(key, false)
    }

    /**
     * Empty when absent.
     */
    fun getString(key: String): String {
        return prefs.getString(key, "") ?: ""
    }

    /**
     * -1 when absent.
     */
    fun getInt(key: String): Int {
        return prefs.getInt(key, -1)
    }

    fun setValue(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    fun setValue(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun setValue(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    companion object {
        /**
         * Needs the context the account library was handed (see ResourceHandler).
         */
        @JvmStatic
        fun getInstance(): AppLevelPreferencesManager {
            val context = ResourceHandler.context
                ?: throw IllegalStateException("AppLevelPreferencesManager used before the module was initialized")
            return AppLevelPreferencesManager(SecuredSharedPreferences.getPrefs(context, StringHex.toHex("AppLevelPreferences")))
        }
    }
}

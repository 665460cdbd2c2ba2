package com.valmeza.android.account.managers.derivative

import android.content.Context
import android.os.Bundle
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager

/**
 * Opens a module once its session is set up. Subclasses start their own landing screen after
 * calling super.
 */
abstract class ModuleLauncher {
    abstract fun initializeAppLocalData(context: Context)

    abstract fun goToLanding(context: Context, bundle: Bundle)

    /**
     * Reaching the landing screen means sign-in went through: the session counts as active
     * (P10002, which lets an HTTP 401 log the user out).
     */
    open fun goToLanding(context: Context, bundle: Bundle, flag: Boolean) {
        initializeAppLocalData(context)
        AppLevelPreferencesManager.getInstance().setValue("P10002", true)
        RSPSession.getInstance().sessionState = RSPSession.SESSION_STATE_ACTIVE
    }

    /**
     * A relaunch starts the module over on the session it has, so a logout during it keeps the
     * global data.
     */
    open fun launchAgain(context: Context) {
        RSPSession.getInstance().sessionState = RSPSession.SESSION_STATE_REINITIATE
    }
}

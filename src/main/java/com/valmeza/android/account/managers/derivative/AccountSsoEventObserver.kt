package com.valmeza.android.account.managers.derivative

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager

/**
 * Process lifecycle observer of the account library. P10001 records whether the app is in the
 * foreground (logout relaunches sign-in and the session alert shows full screen only then).
 */
abstract class AccountSsoEventObserver(val context: Context) : LifecycleObserver {
    var isOnCreateCalled: Boolean = false

    init {
        // The first point the process hands over a context; the preferences need it.
        ResourceHandler.init(context)
    }

    open fun initialization(): LifecycleObserver? {
        return this
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onForeground() {
        AppLevelPreferencesManager.getInstance().setValue("P10001", true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onBackground() {
        AppLevelPreferencesManager.getInstance().setValue("P10001", false)
    }
}

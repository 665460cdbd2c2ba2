package com.valmeza.android.account.managers.derivative

import android.content.Context

/**
 * Holds the module context for the parts of the account library that are called without one
 * (preferences, session, strings). AccountSsoEventObserver sets it first, then
 * ModuleContextLoader.initialization replaces it with the module's wrapped context.
 */
object ResourceHandler {
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context
    }

    /**
     * Empty until a context has been set.
     */
    fun getStringValue(resId: Int): String {
        return context?.getString(resId) ?: ""
    }
}

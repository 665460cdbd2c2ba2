/*
 * Extends AccountSsoEventObserver so that initialization also creates GlobalData, starts the
 * string loader and builds a QuotePreservingCookieJar. It then returns the observer itself. The
 * no-argument override runs the parent's initialization first, discards its result and always sets
 * isOnCreateCalled to true.
 */
package com.valmeza.android.utils.modules

import android.content.Context
import androidx.lifecycle.LifecycleObserver
import com.valmeza.android.account.managers.derivative.AccountSsoEventObserver
import com.valmeza.android.account.managers.network.cookies.QuotePreservingCookieJar
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.stringcache.RspStringsLoader

abstract class AppEventObserver(context: Context) : AccountSsoEventObserver(context) {

    override fun initialization(): LifecycleObserver? {
        super.initialization()
        return initialization(true)
    }

    fun initialization(onCreateCalled: Boolean): LifecycleObserver? {
        isOnCreateCalled = onCreateCalled
        GlobalData.createInstance(context)
        RspStringsLoader().initResStringBuilder(context)
        // The cookie jar is built but not stored. A failure is logged and swallowed, so
        // initialization still returns.
        try {
            QuotePreservingCookieJar(context)
        } catch (e: Exception) {
            RflxLoggerUtil.logException("AppEventObserver", e)
        }
        return this
    }

}

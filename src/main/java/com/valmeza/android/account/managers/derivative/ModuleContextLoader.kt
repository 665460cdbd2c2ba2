package com.valmeza.android.account.managers.derivative

import android.content.Context
import android.os.Bundle
import com.valmeza.android.account.managers.presenters.AppModel
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference

/**
 * Base of a module's context loader (RflxModuleLoader, then the app's own, e.g. QChatContext).
 */
abstract class ModuleContextLoader {
    /**
     * The module's context, set by the subclass in loadModule.
     */
    var contextWrapper: AtomicReference<Context>? = null

    abstract fun d(tag: String, log: String)

    abstract fun e(tag: String, log: String)

    abstract fun v(tag: String, log: String)

    abstract fun getAppModelList(): ArrayList<AppModel>

    open fun getStringValue(resId: Int): String {
        return contextWrapper?.get()?.getString(resId) ?: ResourceHandler.getStringValue(resId)
    }

    /**
     * Keeps the context for the account library, stores the product code as the fallback product
     * id P10004, then applies the default server setting.
     */
    @Throws(IOException::class)
    open fun initialization(context: Context, realPkgcode: Int) {
        ResourceHandler.init(context)
        AppLevelPreferencesManager.getInstance().setValue("P10004", realPkgcode)
        setDefaultServerUrl()
    }

    @Throws(IOException::class)
    abstract fun loadModule(context: Context, extras: Bundle)

    @Throws(IOException::class)
    abstract fun setDefaultServerUrl()
}

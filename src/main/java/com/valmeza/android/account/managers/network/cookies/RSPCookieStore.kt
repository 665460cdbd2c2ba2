/*
 * Holds one RSPCookieStore for the whole process. getInstance is synchronized and creates it
 * lazily, from the application context when there is one.
 */
package com.valmeza.android.account.managers.network.cookies

import android.content.Context

/**
 * The one cookie jar the app's HTTP clients share.
 */
class RSPCookieStore private constructor(context: Context) {
    var cookieStore: QuotePreservingCookieJar? = QuotePreservingCookieJar(context)

    fun removeAll() {
        cookieStore?.removeAll()
    }

    companion object {
        private var instance: RSPCookieStore? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): RSPCookieStore {
            return instance ?: RSPCookieStore(context.applicationContext ?: context).also { instance = it }
        }
    }
}

package com.valmeza.android.account.managers.derivative

import android.util.Log

/**
 * Log output of the account library. Messages may be null (Java callers pass e.getMessage()).
 */
object LibLogger {
    fun d(tag: String?, msg: String?) {
        Log.d(tag, msg ?: "")
    }

    fun e(tag: String?, msg: String?) {
        Log.e(tag, msg ?: "")
    }

    fun logException(tag: String?, e: Throwable?) {
        Log.e(tag, e?.message ?: "", e)
    }
}

/*
 * Every log level funnels into write, which shares one logFile and one SimpleDateFormat across all
 * callers. @Synchronized serialises the writes, because SimpleDateFormat is not thread-safe and
 * concurrent appends could interleave lines.
 */
package com.valmeza.android.utils.logging

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Logs to logcat and, once logSetup has run, appends each line to <filesDir>/<packageName>.txt,
 * the file that Report a problem attaches.
 */
object RflxLoggerUtil {
    private var logFile: File? = null
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    fun logSetup(context: Context) {
        logFile = File(context.filesDir, context.packageName + ".txt")
    }

    fun d(tag: String, msg: String?) {
        // In Kotlin, msg.toString() on a null message yields the text "null" instead of passing
        // null to Log.
        Log.d(tag, msg.toString())
        write("D", tag, msg)
    }

    fun e(tag: String, msg: String?) {
        Log.e(tag, msg.toString())
        write("E", tag, msg)
    }

    fun i(tag: String, msg: String?) {
        Log.i(tag, msg.toString())
        write("I", tag, msg)
    }

    fun v(tag: String, msg: String?) {
        Log.v(tag, msg.toString())
        write("V", tag, msg)
    }

    fun logException(tag: String, t: Throwable) {
        Log.e(tag, t.toString(), t)
        // Logcat receives the stack trace through the Throwable argument, while the file gets it
        // as text.
        write("E", tag, Log.getStackTraceString(t))
    }

    @Synchronized
    private fun write(level: String, tag: String, msg: String?) {
        val file = logFile ?: return
        try {
            // Each line opens a new FileWriter in append mode, and use closes it afterwards, so no
            // handle stays open between calls.
            FileWriter(file, true).use {
                it.append(timeFormat.format(Date())).append(' ').append(level).append('/')
                    .append(tag).append(": ").append(msg.toString()).append('\n')
            }
        } catch (ignored: Exception) {
            // Logging must never break the caller.
        }
    }
}

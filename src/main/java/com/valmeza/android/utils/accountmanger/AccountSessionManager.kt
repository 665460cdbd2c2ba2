/*
 * Schedules and cancels two wake-up alarms for the session inactivity timeout. Both are delivered
 * to SessionEventReceiver with the SESSION_CHECK action, and the final expiry time is recorded
 * through AccountValidator. The two request codes keep the pending intents apart, so cancelAlarm
 * must use the same codes and action to match what setAlarm scheduled. Calling setAlarm again
 * updates both pending intents and replaces both alarms, pushing both times forward.
 */
package com.valmeza.android.utils.accountmanger

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.valmeza.android.account.managers.validators.AccountValidator
import java.util.concurrent.TimeUnit

/**
 * AccountSessionManager is helper class to manage account session inactive time.
 */
object AccountSessionManager {

    /**
     * Request code for the final expiry broadcast at seven minutes.
     */
    private const val SESSION_TIME_BROADCAST = 1111

    /**
     * Request code for the earlier warning broadcast, whose intent carries the CHK and TIME
     * extras.
     */
    private const val SESSION_CHK_TIME_BROADCAST = 2222


    fun cancelAlarm(context: Context) {
        val intent = Intent(context, SessionEventReceiver::class.java)
        intent.action = "SESSION_CHECK"
        // PendingIntent matching ignores extras and flags, so this plain intent matches both
        // intents built in setAlarm through their request codes.
        val recurringSession = PendingIntent.getBroadcast(context, SESSION_TIME_BROADCAST, intent, 0)
        val recurringSessionChk = PendingIntent.getBroadcast(context, SESSION_CHK_TIME_BROADCAST, intent, 0)
        val manager: AlarmManager?
        manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        manager?.cancel(recurringSessionChk)
        manager?.cancel(recurringSession)
        // Stores -1 in place of an expiry time once both alarms are cancelled.
        AccountValidator(context).updateExpiresOn(-1)
    }

    fun setAlarm(context: Context) {
        val manager: AlarmManager?
        manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        if (manager != null) {
            val i = Intent(context, SessionEventReceiver::class.java)
            // Session check time, 5 min from now.
            val min_5 = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5)
            i.addFlags(32)
            i.action = "SESSION_CHECK"
            i.putExtra("CHK", "")
            // TIME lets the alert show when the check was set for. For example, a call at 10:00
            // puts 10:05 here and schedules the expiry for 10:07.
            i.putExtra("TIME", min_5);
            val min_7 = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(7)
            val intent = Intent(context, SessionEventReceiver::class.java)
            intent.addFlags(32)
            intent.action = "SESSION_CHECK"
            // The check warns at 5 minutes; the plain check at 7 minutes ends the session.
            manager.set(AlarmManager.RTC_WAKEUP, min_5, PendingIntent.getBroadcast(context, SESSION_CHK_TIME_BROADCAST, i, PendingIntent.FLAG_UPDATE_CURRENT))
            manager.set(AlarmManager.RTC_WAKEUP, min_7, PendingIntent.getBroadcast(context, SESSION_TIME_BROADCAST, intent, PendingIntent.FLAG_UPDATE_CURRENT))

            // The stored expiry is the same instant at which the final alarm fires.
            AccountValidator(context).updateExpiresOn(min_7);
        }
    }
}

/*
 * Handles notification actions. For YES and NO it cancels the notification whose id is in the
 * extras, and YES also broadcasts EXTEND_SESSION to SessionEventReceiver. Any other intent that
 * carries feedKey and packageName opens that activity class inside this app and passes the feed
 * key along.
 */
package com.valmeza.android.utils.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.valmeza.android.utils.accountmanger.SessionEventReceiver
import com.valmeza.android.utils.filemanager.download.NotificationUtility

class NotificationClickReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if ("YES" == intent.action || "NO" == intent.action) {
            // -1 stands for a missing id, so nothing is cancelled in that case.
            val id = intent.getIntExtra("NOTIFICATION_ID", -1)
            if (id != -1) {
                val notificationManager = NotificationUtility.getManager(context)
                notificationManager?.cancel(id)
            }

            if ("YES" == intent.action) {
                val sessionIntent = Intent(context, SessionEventReceiver::class.java)
                sessionIntent.action = "EXTEND_SESSION"
                // Lets the broadcast reach receivers in a stopped package.
                sessionIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                context.sendBroadcast(sessionIntent)
            }
        } else {
            val b = intent.extras
            if (b != null && b.containsKey("feedKey") && b.containsKey("packageName")) {
                val newIntent = Intent()
                // The packageName extra is used as a class name in this app's own package, and a
                // non-string value throws at !!.
                newIntent.setClassName(context.packageName, b.getString("packageName")!!)
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // Starting an activity from a receiver's context needs a new task.
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Any value type is passed on as its string form; for example, Int 42 becomes
                // "42".
                val notiId = b["feedKey"]?.toString()
                newIntent.putExtra("feedKey", notiId)

                context.startActivity(newIntent)
            }
        }
    }
}

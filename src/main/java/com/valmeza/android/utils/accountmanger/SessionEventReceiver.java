/*
 * Handles two session broadcasts. "EXTEND_SESSION" re-arms the session alarm through
 * AccountSessionManager. "SESSION_CHECK" either warns the user or forces a logout: an intent
 * carrying "CHK" becomes a warning, and one without it is forwarded as an "IS_LOGOUT" broadcast to
 * UtilsLogoutReceiver. Any other action is ignored.
 */
package com.valmeza.android.utils.accountmanger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.activities.SessionAlertActivity;
import com.valmeza.android.utils.filemanager.download.NotificationUtility;

@SuppressWarnings("WeakerAccess")
public final class SessionEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context or intent, or an empty action, is dropped without any effect.
        if(intent == null || context == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        switch (intent.getAction()) {
            case "EXTEND_SESSION":
                // The existing alarm is cancelled before a new one is set, in that order.
                AccountSessionManager.INSTANCE.cancelAlarm(context);
                AccountSessionManager.INSTANCE.setAlarm(context);
                break;
            case "SESSION_CHECK":
                checkIntent(context, intent);
                break;

        }
    }

    private void checkIntent(@NonNull Context context, @NonNull Intent intent){
        // Only the presence of "CHK" decides the branch; its value is never read.
        if(intent.hasExtra("CHK")) {
            if(AppLevelPreferencesManager.Companion.getInstance().getBoolean("P10001")) {
                Intent activityIntent = new Intent(context.getApplicationContext(), SessionAlertActivity.class);
                // "TIME" is passed on unchanged and falls back to 0 when the extra is absent.
                activityIntent.putExtra("TIME", intent.getLongExtra("TIME", 0));
                // NEW_TASK is required because the activity is started from a receiver context,
                // not from an activity.
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(activityIntent);
            } else {
                NotificationUtility.getInstance(context)
                        .sessionNotification(context, intent.getLongExtra("TIME", 0));
            }
        } else {
            Intent logoutIntent = new Intent(context, UtilsLogoutReceiver.class);
            // The explicit component plus this flag let the logout broadcast reach the app's
            // receiver even while its package is stopped.
            logoutIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            logoutIntent.putExtra("TITLE", getErrorTitle(context, intent.getExtras()));
            logoutIntent.putExtra("MESSAGE", getErrorMessage(context, intent.getExtras()));
            logoutIntent.setAction("IS_LOGOUT");
            context.sendBroadcast(logoutIntent);
        }
    }

    private String getErrorMessage(Context context, Bundle extras){
        // With a "setting" key, its string is used as the message, even if that value is null;
        // otherwise the default expired-session text is used.
        return (extras != null && extras.containsKey("setting")) ?
                extras.getString("setting") : context.getString(R.string.SESSION_EXPIRED_MSG);
    }

    private String getErrorTitle(Context context, Bundle extras){
        // The title follows the same test as the message, so a "setting" extra pairs the SETTINGS
        // title with its custom message, and its absence pairs the expired title with the expired
        // message.
        int resId = extras != null && extras.containsKey("setting") ? R.string.SETTINGS :
                R.string.SESSION_EXPIRED_TITLE;
        return context.getString(resId);
    }
}

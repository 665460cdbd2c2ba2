/*
 * A process-wide singleton holds the application context and the current channel id.
 * createChannels must run first on Android 8 and later, or notifications built with the id cannot
 * be shown. FileDownloadService reads getManager and the package-private getChannelId for its
 * progress notifications. sessionNotification posts under the fixed SESSION_NOTIFICATION_ID, with
 * two broadcast actions built by actionIntent.
 */
package com.valmeza.android.utils.filemanager.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.receivers.NotificationClickReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Notification channel of the library, the session-timeout notification and the notifications of
 * FileDownloadService.
 */
public class NotificationUtility {

    /**
     * Id of the session notification, sent back by its YES and NO actions as NOTIFICATION_ID.
     */
    public static final int SESSION_NOTIFICATION_ID = 1001;

    private static NotificationUtility instance;

    private final Context context;
    /**
     * This id is used until createChannels replaces it.
     */
    private String channelId = "mywork.android.all";

    private NotificationUtility(Context context) {
        // Keeping the application context stops the singleton from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later arguments are ignored.
     */
    public static synchronized NotificationUtility getInstance(Context context) {
        if (instance == null)
            instance = new NotificationUtility(context);
        return instance;
    }

    @Nullable
    public static NotificationManager getManager(Context context) {
        // The result can be null, so every caller checks it before use.
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Creates the channel (Android 8 and later) and uses it for the notifications built here.
     */
    public void createChannels(String channelId) {
        this.channelId = channelId;
        NotificationManager manager = getManager(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            // The channel is named after the app's label.
            CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
            manager.createNotificationChannel(new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    String getChannelId() {
        return channelId;
    }

    /**
     * Warns that the session is about to end at time (epoch milliseconds, shown as "hh:mm aa"),
     * with YES (extend the session) and NO actions handled by NotificationClickReceiver.
     */
    public void sessionNotification(Context context, long time) {
        // This uses the context passed in, not the stored one.
        NotificationManager manager = getManager(context);
        if (manager == null)
            return;
        // "hh:mm aa" is a 12-hour clock, so 14:05 shows as 02:05 PM in an English locale.
        String message = context.getString(R.string.EXTEND_SESSION_MSG) + " "
                + new SimpleDateFormat("hh:mm aa", Locale.getDefault()).format(new Date(time));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(android.R.drawable.ic_dialog_alert)
                .setContentTitle(context.getString(R.string.EXTEND_SESSION_TITLE))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .addAction(0, context.getString(R.string.YES), actionIntent(context, "YES", 1))
                .addAction(0, context.getString(R.string.NO), actionIntent(context, "NO", 2));
        // The fixed id makes a new warning replace the previous one.
        manager.notify(SESSION_NOTIFICATION_ID, builder.build());
    }

    /**
     * The request codes 1 and 2 differ, so the YES and NO PendingIntents stay separate instead of
     * being merged.
     */
    private PendingIntent actionIntent(Context context, String action, int requestCode) {
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.setAction(action);
        intent.putExtra("NOTIFICATION_ID", SESSION_NOTIFICATION_ID);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // From Android 6, the intent is marked immutable. Android 12 and later refuse a
        // PendingIntent that does not state whether it is mutable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            flags |= PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }
}

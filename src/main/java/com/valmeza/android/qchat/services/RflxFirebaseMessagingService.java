/*
 * Turns incoming push messages into chat notifications and keeps the push token stored.
 * onMessageReceived URL-decodes the JSON in the alertData entry. Unless its chatId matches the
 * static chat id held by QChatDetailsFragment, it creates a per-chat channel and then builds the
 * notification. The notification's reply and mark-as-read actions go to NotificationReceiver, and
 * a tap opens PushNotificationRedirect. onNewToken saves each refreshed token in secured
 * preferences and subscribes to a topic, while NotificationConstants holds the extra keys and
 * request codes both paths share.
 */
package com.valmeza.android.qchat.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.activities.PushNotificationRedirect;
import com.valmeza.android.qchat.fragments.QChatDetailsFragment;
import com.valmeza.android.qchat.notificationHandler.NotificationReceiver;
import com.valmeza.android.utils.receivers.NotificationClickReceiver;
import com.valmeza.android.utils.string.Hex;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLDecoder;
import java.text.NumberFormat;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class RflxFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        String alertData = remoteMessage.getData().get("alertData");
        try {
            // A message without alertData passes null to the decoder, which throws; the catch
            // below swallows it, so such a message posts nothing.
            String decoded = URLDecoder.decode(alertData);
            JSONObject obj = new JSONObject(decoded);
            // optString yields an empty string when chatId is absent, and calling equals on that
            // non-null value tolerates a null currentChatId, in which case every chat notifies.
            String chatId = obj.optString("chatId");
            if(!chatId.equals(QChatDetailsFragment.currentChatId)){
                // The channel must exist before posting, because from Android 8.0 a notification
                // naming an unknown channel is not shown.
                createChannel(chatId);
                displayNotification(remoteMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createChannel(String chatId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Each chat gets its own channel with its own user settings, all shown under the same
            // visible name.
            NotificationChannel mChannel = new NotificationChannel(chatId,NotificationConstants.QCHAT_CHANNEL_NAME,NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // The pattern alternates off and on times in milliseconds: wait 100, vibrate 200, wait
            // 100, vibrate 200.
            mChannel.setVibrationPattern(new long[]{100, 200, 100, 200});
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    private void displayNotification(RemoteMessage remoteMessage) {
        String alertData = remoteMessage.getData().get("alertData");
        String title = remoteMessage.getData().get("title") == null ? remoteMessage.getNotification().getTitle() : remoteMessage.getData().get("title");
        String body = remoteMessage.getData().get("body") == null ? remoteMessage.getNotification().getBody() : remoteMessage.getData().get("body");
        String chatId = null, msgId = null, topicId = null;

        try {
            // getString throws on a missing key, so the ids fill in order up to the first absent
            // one; an alertData without msgId leaves msgId and topicId null while chatId is set.
            String decoded = URLDecoder.decode(alertData,"UTF-8");
            JSONObject obj = new JSONObject(decoded);
            chatId = obj.getString("chatId");
            msgId = obj.getString("msgId");
            topicId = obj.getString("topicId");
        }catch (UnsupportedEncodingException | JSONException e){
            e.printStackTrace();
        }
        Intent clickIntent = new Intent(getApplicationContext(), NotificationClickReceiver.class);
        clickIntent.putExtra("alertData",alertData);
        clickIntent.putExtra("packageName", PushNotificationRedirect.class.getName());
        clickIntent.setAction("com.valmeza.android.storepulse.receivers.mywork.NotificationClickReceiver");

        // PendingIntent matching ignores extras, so each notification's intents carry its own
        // chat and message as data; the request codes keep its actions apart.
        Uri notificationData = Uri.fromParts("qchat", chatId + "/" + msgId, null);
        // FLAG_UPDATE_CURRENT makes a matching pending intent from an earlier notification of the
        // same chat and message take these newer extras.
        PendingIntent markAsReadIntent = PendingIntent.getBroadcast(this,
                NotificationConstants.REQUEST_CODE_MARK_AS_READ,
                new Intent(this, NotificationReceiver.class).setData(notificationData)
                        .putExtra(NotificationConstants.KEY_INTENT_MARK_AS_READ, NotificationConstants.REQUEST_CODE_MARK_AS_READ)
                        .putExtra("chatId", chatId)
                        .putExtra("msgId", msgId), PendingIntent.FLAG_UPDATE_CURRENT);

        // FLAG_ONE_SHOT lets this tap intent fire only once; it carries the raw alertData on to
        // PushNotificationRedirect.
        PendingIntent clickPendingIntent =
                PendingIntent.getActivity(this,
                        NotificationConstants.REQUEST_CODE_CLICKED,
                        new Intent(this, PushNotificationRedirect.class).setData(notificationData)
                                .putExtra(NotificationConstants.KEY_INTENT_CLICKED, NotificationConstants.REQUEST_CODE_CLICKED)
                                .putExtra("alertData",alertData)
                                .putExtra("packageName", PushNotificationRedirect.class.getName())
                                .setAction("ON_CLICK_NOTIFICATION"), PendingIntent.FLAG_ONE_SHOT);

        PendingIntent replyActionPendingIntent = PendingIntent.getBroadcast(this,
                NotificationConstants.REQUEST_CODE_REPLY,
                new Intent(this, NotificationReceiver.class).setData(notificationData)
                        .putExtra(NotificationConstants.KEY_INTENT_REPLY, NotificationConstants.REQUEST_CODE_REPLY)
                        .putExtra("chatId", chatId)
                        .putExtra("msgId", msgId), PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteInput remoteInput = new RemoteInput.Builder(NotificationConstants.NOTIFICATION_REPLY)
                .setLabel(getString(R.string.QCHAT_REPLY_TO) + " " + title)
                .build();

        NotificationCompat.Action replyAction =
                new NotificationCompat.Action.Builder(android.R.drawable.ic_delete,
                        getString(R.string.QCHAT_REPLY_NOW), replyActionPendingIntent)
                        .addRemoteInput(remoteInput)
                        .build();


        // The id stays 0 when msgId is null or unparsable, so such notifications replace one
        // another. NumberFormat follows the device locale and stops at the first unparsable
        // character: "42abc" gives 42, and in an English locale "1,234" gives 1234. intValue keeps
        // the low 32 bits, so 3000000000 becomes -1294967296.
        int notificationId = 0;
        try {
            if (msgId != null) {
                notificationId = NumberFormat.getInstance().parse(msgId).intValue();
            }
        }catch (ParseException e){
            e.printStackTrace();
        }

        try {
            // Line breaks become <br /> first because HTML rendering would otherwise collapse
            // them; a null body throws here, and the empty catch leaves it unchanged.
            body = Html.fromHtml(body.replaceAll("(\\r\\n|\\n\\r|\\r|\\n)", "<br />")).toString();
        }catch (Exception e){
        }

        // Channel and group both use chatId, so one chat's notifications use the channel created
        // above and bundle together, while each distinct notification id stays a separate entry.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, chatId)
                    .setSmallIcon(R.drawable.ic_app_qchat)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setGroup(chatId)
                    .setContentIntent(clickPendingIntent)
                    .addAction(replyAction)
                    .addAction(android.R.drawable.ic_menu_directions, getString(R.string.QCHAT_MARK_AS_READ), markAsReadIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(notificationId, builder.build());
    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        // The preference file name and the key are both hex forms of string resources; commit
        // writes synchronously, so the token is stored before the subscription starts.
        SharedPreferences.Editor editor = SecuredSharedPreferences.Companion.getPrefs(getApplicationContext(), Hex.toHex(getApplicationContext().getString(R.string.mwconfig_fcmPreferences))).edit();
        editor.putString(Hex.toHex(getApplicationContext().getString(R.string.mwconfig_fcmToken)), s);
        editor.commit();
        FirebaseMessaging.getInstance().subscribeToTopic("friendly_engage");
    }

    /**
     * Serves only as a holder for constants: interface fields are implicitly public static final,
     * and compile-time constants are inlined where used, so SOURCE retention does not remove them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotificationConstants {
        String NOTIFICATION_REPLY = "NotificationReply";
        String QCHAT_CHANNEL_ID = "qchat.android";
        String QCHAT_CHANNEL_NAME = "QCHAT CHANNEL";
        String KEY_INTENT_REPLY = "keyintentreply";
        String KEY_INTENT_MARK_AS_READ = "keyintentread";
        String KEY_INTENT_CLICKED = "keyintentclicked";
        /**
         * The three request codes differ so the pending intents sharing one data Uri stay
         * separate; each code is also put as an extra under its matching key.
         */
        int REQUEST_CODE_REPLY = 101;
        int REQUEST_CODE_MARK_AS_READ = 100;
        int REQUEST_CODE_CLICKED = 103;

    }
}

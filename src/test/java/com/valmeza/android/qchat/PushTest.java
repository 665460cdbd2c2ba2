/*
 * Runs the Firebase messaging service itself under Robolectric. A new token must reach the stub
 * server's device keys once anna signs in, and pushes built like the server's are fed to
 * onMessageReceived. Notifications are read back from the shadow NotificationManager. tap follows
 * the content intent through the redirect activity, while the read and reply actions are sent by
 * hand and checked from ben's side. The last step relies on the static
 * QChatDetailsFragment.currentChatId to know which chat is on screen.
 */
package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.google.firebase.messaging.RemoteMessage;
import com.valmeza.android.qchat.activities.PushNotificationRedirect;
import com.valmeza.android.qchat.activities.QChatActivity;
import com.valmeza.android.qchat.activities.QChatDetailsActivity;
import com.valmeza.android.qchat.fragments.QChatDetailsFragment;
import com.valmeza.android.qchat.services.RflxFirebaseMessagingService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.URLEncoder;
import java.util.List;

/** J24: the new token reaches the server; a push shows a notification whose reply, read and tap actions work on its own chat, none for the chat on screen. */
public class PushTest extends HostedTest {
    @Test
    public void pushNotifiesAndItsActionsReachTheSenderAndOpenTheChat() throws Exception {
        // setupService creates the service and runs its onCreate.
        RflxFirebaseMessagingService fcm = Robolectric.setupService(RflxFirebaseMessagingService.class);
        // The token arrives before sign-in, so it must be kept until there is a signed-in user to
        // register it for.
        fcm.onNewToken("token-of-annas-phone");
        Intent landing = host.startAndSignIn("anna", "anna123");
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        // The device keys stored for user 101 must contain the token.
        assertTrue("device not registered with its token", host.within(15, () -> host.stubs.deviceKeys("101").contains("token-of-annas-phone")));

        OtherUser ben = new OtherUser(host, "ben", "ben123", "102").online();
        String chatId = ben.chatWith("101");
        // The msgId is kept so that the read receipt ben gets can be matched to this message.
        String msgId = ben.say(chatId, "Hi Anna").getString("msgId");
        OtherUser clara = new OtherUser(host, "clara", "clara123", "103").online();
        String claraChat = clara.chatWith("101");

        // Each notification's actions act on its own chat, also when another chat's push came later.
        fcm.onMessageReceived(push("Ben Hartmann", chatId, msgId, "Hi Anna"));
        // Clara's push comes after Ben's, so a notification that only remembers the latest chat
        // would fail the taps below.
        fcm.onMessageReceived(push("Clara", claraChat, clara.say(claraChat, "Scanner ready?").getString("msgId"), "Scanner ready?"));
        ShadowNotificationManager bar = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE));
        List<Notification> shown = bar.getAllNotifications();
        // Two notifications show that pushes from different chats are not merged into one.
        assertEquals(2, shown.size());
        // The order of getAllNotifications is not relied on; Ben's notification is the one whose
        // text is "Hi Anna".
        boolean bensFirst = "Hi Anna".equals(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Notification n = shown.get(bensFirst ? 0 : 1), claras = shown.get(bensFirst ? 1 : 0);
        assertEquals("Ben Hartmann", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hi Anna", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent open = tap(n);
        assertEquals(QChatDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(chatId, open.getStringExtra("chatId"));
        // Clara's notification must still open her own chat.
        assertEquals(claraChat, tap(claras).getStringExtra("chatId"));

        // The second action, sent with no fill-in, must mark Ben's message read.
        n.actions[1].actionIntent.send();
        // The main looper is idled so the work started by the action runs before ben is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // ben's next event from 101 must carry the msgId of the message that was marked read.
        assertEquals("Ben does not see his message read", msgId, ben.next(12, "101").getString("msgId"));

        Bundle typed = new Bundle();
        // The key "NotificationReply" must match the key the app's reply action declares, or the
        // typed text is not found.
        typed.putCharSequence("NotificationReply", "Hi Ben");
        Intent reply = new Intent();
        RemoteInput.addResultsToIntent(NotificationCompat.getAction(n, 0).getRemoteInputs(), reply, typed);
        // PendingIntent.send with a fill-in intent merges the remote-input results into the reply
        // action's intent.
        n.actions[0].actionIntent.send(host.app, 0, reply);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hi Ben", ben.next(0, "101").getString("content"));

        // With the chat on screen, a push for it shows no notification.
        QChatDetailsActivity details = Robolectric.buildActivity(QChatDetailsActivity.class, open).setup().get();
        // The wait ends once the open fragment has published its chat id, which is what the app
        // checks to hold back a push.
        host.within(15, () -> chatId.equals(QChatDetailsFragment.currentChatId));
        int before = bar.size();
        fcm.onMessageReceived(push("Ben Hartmann", chatId, ben.say(chatId, "Still there?").getString("msgId"), "Still there?"));
        // An unchanged count shows the push for the open chat added no notification.
        assertEquals(before, bar.size());
    }

    /** Taps the notification and returns the screen that its redirect opens. */
    private Intent tap(Notification n) throws Exception {
        // The content intent starts the redirect activity, which the test builds so that it can
        // start the real screen.
        n.contentIntent.send();
        Intent redirect = host.waitForStartedActivity(null, 15);
        return host.waitForStartedActivity(Robolectric.buildActivity(PushNotificationRedirect.class, redirect).setup().get(), 15);
    }

    /** What Firebase hands the app for the server's push of a message. */
    private static RemoteMessage push(String title, String chatId, String msgId, String text) throws Exception {
        // alertData is URL-encoded JSON with chatId, msgId and an empty topicId; title and body
        // become the notification's title and text.
        return new RemoteMessage.Builder("1001@fcm.googleapis.com")
                .addData("alertData", URLEncoder.encode(new JSONObject().put("chatId", chatId).put("msgId", msgId).put("topicId", "").toString(), "UTF-8"))
                .addData("title", title).addData("body", text).build();
    }
}

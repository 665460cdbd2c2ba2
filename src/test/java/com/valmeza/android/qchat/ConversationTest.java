/*
 * Seeds 25 messages from another user, then opens the chat as the signed-in user with a 24-hour
 * clock. It checks the first page, the time format, the loading of the older page at the top, and
 * read receipts. readBy asks the server, as the sender, which users have read one tracked message;
 * that list is checked empty before the chat opens and non-empty afterwards.
 */
package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.qchat.activities.QChatActivity;
import com.valmeza.android.qchat.activities.QChatDetailsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J9: opening a chat shows its newest page with the messages' times, older pages load at the top, and the sender learns it was read. */
public class ConversationTest extends HostedTest {
    @Test
    public void openChatLoadsOlderPagesAndSendsReadReceipts() throws Exception {
        OtherUser ben = new OtherUser(host, "ben", "ben123", "102").online();
        String chat = ben.chatWith("101");
        for (int i = 1; i <= 25; i++) ben.say(chat, "Message " + i);
        // The 20th entry of the history, in the order the server lists it, is the message whose
        // read status is tracked.
        String last = ((JSONObject) ben.post("service/chat/retrieveHistoryByChatId", "chatId", chat))
                .getJSONArray("historyMsgList").getJSONObject(19).getString("msgId");

        // Anna's phone shows a 24-hour clock.
        Settings.System.putString(host.app.getContentResolver(), Settings.System.TIME_12_24, "24");
        Intent landing = host.startAndSignIn("anna", "anna123");
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        host.within(15, () -> ((ViewGroup) AppHost.layout(chats).findViewById(R.id.qChatListView)).getChildCount() > 0);
        AppHost.layout(chats);
        // Nothing is read before the chat is opened.
        assertEquals(0, readBy(ben, chat, last).length());
        ((ViewGroup) chats.findViewById(R.id.qChatListView)).getChildAt(0).performClick();
        Intent open = host.waitForStartedActivity(chats, 15);
        assertNotNull("the chat did not open", open);
        assertEquals(QChatDetailsActivity.class.getName(), open.getComponent().getClassName());

        QChatDetailsActivity details = Robolectric.buildActivity(QChatDetailsActivity.class, open).setup().get();
        host.within(15, () -> AppHost.texts(AppHost.layout(details)).contains("Message 25"));
        AppHost.layout(details);
        RecyclerView messages = details.findViewById(R.id.qChatListView);
        // The first page holds 20 of the 25 messages.
        assertEquals(20, messages.getAdapter().getItemCount());
        assertTrue(AppHost.texts(messages).contains("Message 25"));
        // A text of two digits, a colon and two digits is taken as a 24-hour time.
        assertTrue("no 24-hour time: " + AppHost.texts(messages), AppHost.texts(messages).stream().anyMatch(text -> text.matches("\\d\\d:\\d\\d")));

        messages.scrollToPosition(0);
        AppHost.layout(details);
        // After scrolling to position 0, a touch goes down and comes up 50 ms later on the list.
        // The older page is expected to load, bringing the count to 20 + 5 = 25.
        messages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0));
        messages.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 500, 500, 0));
        host.within(15, () -> messages.getAdapter().getItemCount() == 25);
        assertEquals(25, messages.getAdapter().getItemCount());
        messages.scrollToPosition(0);
        AppHost.layout(details);
        // The list is scrolled to the top again so the oldest message's row is laid out and its
        // text can be read.
        assertTrue(AppHost.texts(messages).contains("Message 1"));
        // The test waits until the server reports a reader; the first reader's name must be the
        // signed-in user's display name.
        host.within(15, () -> readBy(ben, chat, last).length() > 0);
        assertEquals("Anna Berg", readBy(ben, chat, last).getJSONObject(0).getString("userName"));
    }

    /**
     * Posts chatId and msgId as the sending user and returns the reply's "read" array. Exceptions
     * become IllegalStateException, and with no throws clause the method is called from the
     * conditions given to host.within.
     */
    private static JSONArray readBy(OtherUser sender, String chat, String msgId) {
        try {
            return ((JSONObject) sender.post("service/chat/getMessageParticipantStatus", "chatId", chat, "msgId", msgId)).getJSONArray("read");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.valmeza.android.qchat.activities.QChatActivity;
import com.valmeza.android.qchat.activities.QChatDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J9: opening a chat shows its newest page, older pages load at the top, and the sender learns it was read. */
public class ConversationTest extends HostedTest {
    @Test
    public void openChatLoadsOlderPagesAndSendsReadReceipts() throws Exception {
        AppHost.Peer ben = host.peer("ben", "ben123");
        String chat = ben.call("service/chat/retrieveChatId", "entityType", "I", "entity", "101")
                .getAsJsonObject("response").get("chatId").getAsString();
        for (int i = 1; i <= 25; i++) ben.say(chat, "Message " + i);
        String last = ben.call("service/chat/retrieveHistoryByChatId", "chatId", chat).getAsJsonObject("response")
                .getAsJsonArray("historyMsgList").get(19).getAsJsonObject().get("msgId").getAsString();

        Intent landing = host.startAndSignIn("anna", "anna123");
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        host.waitForStartedActivity(chats, 3);
        AppHost.layout(chats);
        assertEquals(0, readBy(ben, chat, last).size());
        ((ViewGroup) chats.findViewById(R.id.qChatListView)).getChildAt(0).performClick();
        Intent open = host.waitForStartedActivity(chats, 2);
        assertNotNull("the chat did not open", open);
        assertEquals(QChatDetailsActivity.class.getName(), open.getComponent().getClassName());

        QChatDetailsActivity details = Robolectric.buildActivity(QChatDetailsActivity.class, open).setup().get();
        host.waitForStartedActivity(details, 3);
        AppHost.layout(details);
        RecyclerView messages = details.findViewById(R.id.qChatListView);
        assertEquals(20, messages.getAdapter().getItemCount());
        assertTrue(AppHost.texts(messages).contains("Message 25"));

        messages.scrollToPosition(0);
        AppHost.layout(details);
        messages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0));
        messages.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 500, 500, 0));
        host.waitForStartedActivity(details, 3);
        assertEquals(25, messages.getAdapter().getItemCount());
        messages.scrollToPosition(0);
        AppHost.layout(details);
        assertTrue(AppHost.texts(messages).contains("Message 1"));
        assertEquals("Anna Berg", readBy(ben, chat, last).get(0).getAsJsonObject().get("userName").getAsString());
    }

    private static JsonArray readBy(AppHost.Peer sender, String chat, String msgId) throws Exception {
        return sender.call("service/chat/getMessageParticipantStatus", "chatId", chat, "msgId", msgId)
                .getAsJsonObject("response").getAsJsonArray("read");
    }
}

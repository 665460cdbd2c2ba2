/*
 * anna signs in and waits until the stub has seen her, then ben writes; the message must show in
 * her chat list and in the conversation she opens. A blank and a real text are then sent, and only
 * the real one may reach ben. Last, a draft is typed, and the screen is destroyed and rebuilt from
 * the same intent; the draft must come back.
 */
package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.qchat.activities.QChatActivity;
import com.valmeza.android.qchat.activities.QChatDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J10: text sent in an open conversation reaches the other user and back; blanks are not sent; drafts stay. */
public class SendReceiveTest extends HostedTest {
    @Test
    public void textGoesBothWaysBlankIsNotSentDraftIsKept() throws Exception {
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, host.startAndSignIn("anna", "anna123")).setup().get();
        // ben writes only after the stub records a last-seen time above zero for anna.
        host.within(15, () -> host.stubs.lastSeen("101") > 0);
        OtherUser ben = new OtherUser(host, "ben", "ben123", "102").online();
        String chatId = ben.chatWith("101");
        ben.say(chatId, "Hi Anna");
        host.within(15, () -> AppHost.texts(AppHost.layout(chats)).contains("Hi Anna"));
        RecyclerView list = chats.findViewById(R.id.qChatListView);
        // Laying out again makes sure the list's rows exist before its texts are read.
        AppHost.layout(chats);
        assertTrue("ben's message is not in anna's chat list", AppHost.texts(list).contains("Hi Anna"));

        list.getChildAt(0).performClick();
        Intent open = host.waitForStartedActivity(chats, 15);
        ActivityController<QChatDetailsActivity> chat = Robolectric.buildActivity(QChatDetailsActivity.class, open).setup();
        // The lambdas need an effectively final reference, and chat is reassigned later, so they
        // use screen.
        QChatDetailsActivity screen = chat.get(); // for the waits; chat is reopened below
        host.within(15, () -> AppHost.texts(AppHost.layout(screen)).contains("Hi Anna"));
        RecyclerView messages = chat.get().findViewById(R.id.qChatListView);
        EditText box = chat.get().findViewById(R.id.etQChatMessage);
        // Three spaces count as blank, and this send must not reach ben.
        box.setText("   ");
        chat.get().findViewById(R.id.btnSend).performClick();
        box.setText("Hello Ben");
        chat.get().findViewById(R.id.btnSend).performClick();
        host.within(15, () -> AppHost.texts(AppHost.layout(screen)).contains("Hello Ben"));
        // The first message ben receives from 101 must be "Hello Ben", so the blank was not sent
        // before it.
        assertEquals("Hello Ben", ben.next(0, "101").getString("content"));
        // Two items, "Hi Anna" and "Hello Ben"; a sent blank would make three.
        assertEquals(2, messages.getAdapter().getItemCount());

        ben.say(chatId, "How are you?");
        // A message arriving while the conversation is open must show without reopening it.
        assertTrue(host.within(15, () -> AppHost.texts(AppHost.layout(screen)).contains("How are you?")));

        box.setText("See you at");
        // The full teardown gives the screen its chance to store the unsent text.
        chat.pause().stop().destroy();
        chat = Robolectric.buildActivity(QChatDetailsActivity.class, open).setup();
        host.waitForStartedActivity(chat.get(), 2);
        // The rebuilt screen must restore the draft into its message box.
        assertEquals("See you at", ((EditText) chat.get().findViewById(R.id.etQChatMessage)).getText().toString());
    }
}

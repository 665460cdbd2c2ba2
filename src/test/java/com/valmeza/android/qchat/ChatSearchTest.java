/*
 * Seeds a chat whose two messages containing "Friday" lie 25 messages apart, opens it as the
 * signed-in user, and drives the search popup inside the chat. The newest page holds 20 messages,
 * so the older hit can only be reached once the up arrow makes the list load the next page. The
 * final count of 26 shows that this load happened.
 */
package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.qchat.activities.QChatActivity;
import com.valmeza.android.qchat.activities.QChatDetailsActivity;
import com.valmeza.android.qchat.adapters.QChatDetailsListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J13: searching inside a chat selects the newest hit, and the up arrow an older one on an older page, which it loads. */
public class ChatSearchTest extends HostedTest {
    @Test
    public void searchInChatSelectsHitOnOlderPage() throws Exception {
        OtherUser ben = new OtherUser(host, "ben", "ben123", "102").online();
        String chat = ben.chatWith("101");
        ben.say(chat, "Stock count on Friday");
        // One hit, then 24 fillers, then the second hit: 26 messages in all. With the newest 20
        // shown, the oldest hit lies among the 6 older messages on the second page.
        for (int i = 1; i <= 24; i++) ben.say(chat, "Message " + i);
        ben.say(chat, "Friday delivery is late");

        Intent landing = host.startAndSignIn("anna", "anna123");
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        // The chat list must have a child before its first row can be clicked; the layout pass
        // inside the condition lets the list create its rows.
        host.within(15, () -> ((ViewGroup) AppHost.layout(chats).findViewById(R.id.qChatListView)).getChildCount() > 0);
        AppHost.layout(chats);
        ((ViewGroup) chats.findViewById(R.id.qChatListView)).getChildAt(0).performClick();
        QChatDetailsActivity details = Robolectric.buildActivity(QChatDetailsActivity.class,
                host.waitForStartedActivity(chats, 15)).setup().get();
        host.within(15, () -> AppHost.texts(AppHost.layout(details)).contains("Message 24"));
        AppHost.layout(details);
        RecyclerView messages = details.findViewById(R.id.qChatListView);
        // Only the newest page is loaded at first: 20 of the 26 messages.
        assertEquals(20, messages.getAdapter().getItemCount());

        details.findViewById(R.id.ib_search).performClick();
        host.waitForStartedActivity(details, 1);
        // The result of the wait above is not used; the search bar is read as the latest popup
        // window recorded by the application's shadow.
        PopupWindow bar = shadowOf(host.app).getLatestPopupWindow();
        assertTrue("no search bar", bar != null && bar.isShowing());
        EditText field = bar.getContentView().findViewById(R.id.rsv_search).findViewById(com.valmeza.android.utils.R.id.etTextSearch);
        // The lower-case term is expected to match both capitalised messages.
        field.setText("friday");
        QChatDetailsListAdapter adapter = (QChatDetailsListAdapter) messages.getAdapter();
        // The hits are walked newest first: the newest is selected, the up arrow goes to the older one.
        host.within(15, () -> adapter.getSelectedMsg() != null);
        assertNotNull("no hit selected", adapter.getSelectedMsg());
        assertEquals("Friday delivery is late", adapter.getSelectedMsg().getContent());
        bar.getContentView().findViewById(R.id.iv_search_previous).performClick();
        // The second hit is only in the list after the older page arrives; afterwards all 26
        // messages are held, 20 from the first page and 6 from the second.
        host.within(15, () -> AppHost.layout(details) != null && AppHost.texts(messages).contains("Stock count on Friday"));
        AppHost.layout(details);
        assertEquals(26, adapter.getItemCount());
        assertTrue("the older hit is not shown", AppHost.texts(messages).contains("Stock count on Friday"));
    }
}

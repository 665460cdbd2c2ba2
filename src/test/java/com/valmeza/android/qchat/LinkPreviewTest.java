/*
 * Drives one signed-in user through a chat with a second user who talks to the stub server over
 * his own socket. Ben's greeting lists the chat and opens it. A link Anna types is previewed above
 * the composer and reaches Ben in the message's linkInfo. Links Ben sends get previews in their
 * rows. A tap on a preview either starts a VIEW intent or, for a news feed link, shows a toast
 * that no app is installed.
 */
package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.qchat.activities.QChatActivity;
import com.valmeza.android.qchat.activities.QChatDetailsActivity;
import com.valmeza.android.qchat.data.QChatDataFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J12: a typed link is previewed above the composer and sent as a link; a received link shows its preview and opens on a tap, a news feed link in its module. */
public class LinkPreviewTest extends HostedTest {
    @Test
    public void linksArePreviewedSentAndOpened() throws Exception {
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, host.startAndSignIn("anna", "anna123")).setup().get();
        OtherUser ben = new OtherUser(host, "ben", "ben123", "102").online();
        String chatId = ben.chatWith("101");
        // Ben speaks only once Anna's socket has reached the stub server (user 101 seen), so his
        // frame has a live receiver.
        host.within(15, () -> host.stubs.lastSeen("101") > 0);
        ben.say(chatId, "Hi Anna");
        host.within(15, () -> AppHost.texts(AppHost.layout(chats)).contains("Hi Anna"));
        // Lays the list out so that its first child exists before it is clicked.
        AppHost.layout(chats);
        ((RecyclerView) chats.findViewById(R.id.qChatListView)).getChildAt(0).performClick();
        // The intent that the row click started is what builds the chat screen.
        ActivityController<QChatDetailsActivity> chat = Robolectric.buildActivity(QChatDetailsActivity.class, host.waitForStartedActivity(chats, 15)).setup();
        host.within(15, () -> AppHost.texts(AppHost.layout(chat.get())).contains("Hi Anna"));

        ((EditText) chat.get().findViewById(R.id.etQChatMessage)).setText("www.example.com/spring-sale");
        View preview = chat.get().findViewById(R.id.url_details);
        // The preview is fetched asynchronously, so the test polls until the view is shown and
        // carries the page title.
        assertTrue("no preview above the composer", host.within(15, () -> preview.isShown() && AppHost.texts(preview).contains("Spring sale - example.com")));
        chat.get().findViewById(R.id.btnSend).performClick();
        host.waitForStartedActivity(chat.get(), 2);
        // Frame type 0 from user 101 is Anna's text as Ben receives it. The link is sent exactly
        // as typed, with no scheme added.
        assertEquals("www.example.com/spring-sale", ben.next(0, "101").getJSONObject("linkInfo").getJSONArray("links").getString(0));

        // The server's echo gives the message id, which keys the link data stored for that
        // message.
        String autumn = ben.say(chatId, "Look at https://www.example.com/autumn-catalogue.pdf").getString("msgId");
        // The row fetches the link's preview into the database; the resume shows it.
        host.within(15, () -> {
            AppHost.layout(chat.get());
            return QChatDataFactory.getInstance().getQchatDao().getUrlData(autumn) != null;
        });
        // Pausing and resuming rebinds the list, so the row picks up the preview that is now in
        // the database.
        chat.pause().resume();
        RecyclerView list = chat.get().findViewById(R.id.qChatListView);
        AppHost.layout(chat.get());
        // The newest message is the last child of the list.
        View row = list.getChildAt(list.getChildCount() - 1);
        assertTrue("no preview in the row", AppHost.texts(row).contains("Autumn catalogue - example.com"));
        row.findViewById(R.id.rurl_info).performClick();
        Intent open = host.waitForStartedActivity(chat.get(), 15);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://www.example.com/autumn-catalogue.pdf", open.getDataString());

        // A link to a news feed entry goes to the feed module, here not installed.
        String feed = ben.say(chatId, "News at https://portal.example.com/news?feedKey=42").getString("msgId");
        host.within(15, () -> {
            AppHost.layout(chat.get());
            return QChatDataFactory.getInstance().getQchatDao().getUrlData(feed) != null;
        });
        chat.pause().resume();
        AppHost.layout(chat.get());
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.rurl_info).performClick();
        // With no feed module installed, the tap shows a toast instead of starting an activity.
        assertEquals(chat.get().getString(R.string.NO_APPLICATION_INSTALLED), ShadowToast.getTextOfLatestToast());
    }
}

package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.qchat.activities.QChatActivity;
import com.valmeza.android.qchat.activities.QChatDetailsActivity;
import com.valmeza.android.qchat.activities.QChatSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J21: a link shared by another app, and the new-chat link with a typed message, go to the chat picked. */
public class ShareTest extends HostedTest {
    private OtherUser ben;
    private String chat;

    @Test
    public void sharedLinkAndNewChatLinkReachThePickedChat() throws Exception {
        ben = new OtherUser(host, "ben", "ben123", "102").online();
        chat = ben.chatWith("101");
        ben.say(chat, "Hello Anna");
        Intent landing = host.startAndSignIn("anna", "anna123");
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        host.within(15, () -> AppHost.texts(AppHost.layout(chats).findViewById(R.id.qChatListView)).contains("Ben Hartmann"));

        // An app that shares into QChat names the picker and hands the link as external_url.
        Intent share = new Intent(host.app, QChatSelectorActivity.class).putExtra("external_url", "https://shop.valmeza.test/offers/summer-sale");
        QChatSelectorActivity selector = pickBen(share, null, "https://shop.valmeza.test/offers/summer-sale");
        assertTrue("no link preview", host.within(15, () -> AppHost.texts(selector.findViewById(R.id.url_info)).contains("Summer sale - shop.valmeza.test")));

        pickBen(new Intent(Intent.ACTION_VIEW, Uri.parse("qchat1610://newChat")), "Lunch at one?", "Lunch at one?");
        // A web page's link carries its message encoded; the chat gets it as written.
        pickBen(new Intent(Intent.ACTION_VIEW, Uri.parse("qchat1610://newChat?message=Meet%20at%20the%20car%20park%20at%209%3F")), null, "Meet at the car park at 9?");
        // The message may follow other parameters of the link.
        pickBen(new Intent(Intent.ACTION_VIEW, Uri.parse("qchat1610://newChat?from=intranet&message=Lunch%20at%20two")), null, "Lunch at two");
    }

    /** Opens the picker with the intent, types the message when asked for one, taps Ben's chat and waits for the text sent there. */
    private QChatSelectorActivity pickBen(Intent intent, String typed, String sent) {
        QChatSelectorActivity selector = Robolectric.buildActivity(QChatSelectorActivity.class, intent).setup().get();
        host.within(15, () -> AppHost.texts(AppHost.layout(selector).findViewById(R.id.qChatListView)).contains("Ben Hartmann"));
        if (typed != null) ((EditText) selector.findViewById(R.id.et_message)).setText(typed);
        AppHost.layout(selector);
        RecyclerView list = selector.findViewById(R.id.qChatListView);
        int row = 0;
        while (!AppHost.texts(list.getChildAt(row)).contains("Ben Hartmann")) row++;
        list.getChildAt(row).findViewById(R.id.btnSend).performClick();
        Intent open = host.waitForStartedActivity(selector, 15);
        assertEquals(QChatDetailsActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(QChatDetailsActivity.class, open).setup();
        assertTrue("not sent: " + sent, host.within(15, () -> ben.history(chat).contains(sent)));
        return selector;
    }
}

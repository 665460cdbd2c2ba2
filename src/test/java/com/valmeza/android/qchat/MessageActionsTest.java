/*
 * Covers the long-press popup actions on both a received message and an own message. Anna opens
 * Ben's chat and sends a reply, so the list holds Ben's "Hi Anna" at index 0 and her "Hello Ben"
 * at index 1. Each action is checked where it takes effect: in frames Ben receives, on the
 * clipboard, in dialogs and row badges, or in the history the server keeps. The steps depend on
 * order, because later ones use the row indexes and the tag created at the start.
 */
package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.qchat.activities.QChatActivity;
import com.valmeza.android.qchat.activities.QChatDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** J11: long-press actions on messages: react and see who reacted, copy, read details, tag, delete (own and received). */
public class MessageActionsTest extends HostedTest {
    @Test
    public void reactCopyReadDetailsTagAndDelete() throws Exception {
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, host.startAndSignIn("anna", "anna123")).setup().get();
        // Anna creates a tag through the service before anything else, so the tag dialog later has
        // a first row to pick.
        new OtherUser(host, "anna", "anna123", "101").post("service/chat/addTag", "tagName", "Follow up");
        OtherUser ben = new OtherUser(host, "ben", "ben123", "102").online();
        // Ben's frames reach Anna's app only after her socket is open.
        assertTrue("anna's socket is not open", host.within(15, () -> host.stubs.lastSeen("101") > 0));
        String chatId = ben.chatWith("101");
        ben.say(chatId, "Hi Anna");
        assertTrue("ben's chat is not listed", host.within(15, () -> AppHost.texts(AppHost.layout(chats)).contains("Hi Anna")));
        ((RecyclerView) chats.findViewById(R.id.qChatListView)).getChildAt(0).performClick();
        Intent open = host.waitForStartedActivity(chats, 15);
        FragmentActivity chat = Robolectric.buildActivity(QChatDetailsActivity.class, open).setup().get();
        ((EditText) chat.findViewById(R.id.etQChatMessage)).setText("Hello Ben");
        chat.findViewById(R.id.btnSend).performClick();
        RecyclerView list = chat.findViewById(R.id.qChatListView);
        assertTrue("the messages are not shown", host.within(15, () -> AppHost.layout(chat) != null && AppHost.texts(list).containsAll(Arrays.asList("Hi Anna", "Hello Ben"))));

        // The reaction goes out as a frame to Ben. Its reactionInfo is checked verbatim, without
        // reading any meaning into its keys.
        act(chat, list.getChildAt(0), R.id.iv_reaction_like);
        assertEquals("1", ben.next(15, "101").getJSONObject("reactionInfo").getString("1"));
        assertTrue("the reaction is not shown", host.within(15, () -> AppHost.layout(chat) != null
                && list.getChildAt(0).findViewById(R.id.ll_receiver_attachment_reactions).isShown()));
        list.getChildAt(0).findViewById(R.id.ll_receiver_attachment_reactions).performClick();
        // The reactions screen is a fragment that lists the reacting user by display name; popping
        // the back stack returns to the chat.
        assertTrue("no reactions list", host.within(15, () -> AppHost.texts(AppHost.layout(chat)).contains("Anna Berg")));
        chat.getSupportFragmentManager().popBackStackImmediate();

        act(chat, list.getChildAt(0), R.id.ll_action_copy);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hi Anna", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Read details on Anna's own message list Ben as a reader.
        act(chat, list.getChildAt(1), R.id.ll_action_details);
        assertTrue("no read details", host.within(15, () -> ShadowDialog.getLatestDialog() != null
                && AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Ben Hartmann")));
        Dialog details = ShadowDialog.getLatestDialog();
        details.dismiss();

        // The tag dialog's first row is the tag added at the start; choosing it and pressing done
        // tags Ben's message.
        act(chat, list.getChildAt(0), R.id.ll_action_add_tag);
        host.waitForStartedActivity(chat, 1);
        Dialog tags = ShadowDialog.getLatestDialog();
        ((RecyclerView) tags.findViewById(R.id.tag_recycler)).getChildAt(0).performClick();
        tags.findViewById(R.id.tag_done_button).performClick();
        assertTrue("message not tagged", host.within(15, () -> AppHost.layout(chat) != null
                && list.getChildAt(0).findViewById(R.id.received_tagged).isShown()));
        // The row counts the message's tags.
        TextView tagCount = list.getChildAt(0).findViewById(R.id.received_badge);
        assertTrue("no tag count", tagCount.isShown());
        // One tag was applied, so the badge reads 1.
        assertEquals("1", tagCount.getText().toString());

        // Deleting her own message removes it for Anna, and Ben gets a frame of type 8 from her.
        act(chat, list.getChildAt(1), R.id.ll_action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.within(15, () -> !AppHost.texts(AppHost.layout(chat)).contains("Hello Ben"));
        assertNotNull("ben was not told of the delete", ben.next(8, "101"));
        assertFalse(AppHost.texts(AppHost.layout(chat)).contains("Hello Ben"));

        // A received message deleted is gone from Anna's history, also when the chat opens again; Ben keeps it.
        act(chat, list.getChildAt(0), R.id.ll_action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A second client for Anna reads the server's history for her through the service and does
        // not touch the app.
        OtherUser anna = new OtherUser(host, "anna", "anna123", "101");
        host.within(15, () -> !anna.history(chatId).contains("Hi Anna"));
        ben.say(chatId, "Still there?");
        // Reusing the intent that opened the chat rebuilds the screen from the server and
        // database, which shows that the delete persisted.
        FragmentActivity again = Robolectric.buildActivity(QChatDetailsActivity.class, open).setup().get();
        assertTrue("the chat did not open again", host.within(15, () -> AppHost.texts(AppHost.layout(again)).contains("Still there?")));
        assertFalse("the deleted message is back", AppHost.texts(AppHost.layout(again)).contains("Hi Anna"));
        assertTrue("ben lost his message", ben.history(chatId).contains("Hi Anna"));
    }

    /** Long-presses a message row and taps one action of the popup that opens. */
    private void act(FragmentActivity chat, View row, int action) {
        AppHost.layout(chat);
        View received = row.findViewById(R.id.ll_messageReceived);
        (received.isShown() ? received : row.findViewById(R.id.ll_messageSent)).performLongClick();
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(action).performClick();
    }
}

/*
 * Signs in, opens the contact picker from the chats screen, searches for a user by name and saves
 * that user as a contact. Each activity is built on its own, so the picker's outcome is handed
 * back to the chats screen by hand. The contact strip, a 1:1 chat opened from it and the contact's
 * removal through a long press are then checked.
 */
package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.qchat.activities.QChatActivity;
import com.valmeza.android.qchat.activities.QChatContactsActivity;
import com.valmeza.android.qchat.activities.QChatDetailsActivity;
import com.valmeza.android.qchat.models.responses.QChatHistoryMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J15: add a favourite contact by name, open a 1:1 chat with it, delete it. */
public class ContactsTest extends HostedTest {
    @Test
    public void addOpenAndDeleteContact() throws Exception {
        Intent landing = host.startAndSignIn("anna", "anna123");
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        host.waitForStartedActivity(chats, 1);

        chats.findViewById(R.id.iv_add_contacts).performClick();
        // Tapping the add icon must start the picker; its intent is checked, used to build the
        // picker activity, and later used again to route the result back.
        Intent pick = host.waitForStartedActivity(chats, 15);
        assertEquals(QChatContactsActivity.class.getName(), pick.getComponent().getClassName());
        QChatContactsActivity contacts = Robolectric.buildActivity(QChatContactsActivity.class, pick).setup().get();
        EditText search = contacts.findViewById(R.id.sv_search_text).findViewById(com.valmeza.android.utils.R.id.etTextSearch);
        search.setText("clara");
        host.within(15, () -> AppHost.texts(AppHost.layout(contacts).findViewById(R.id.qChatContactsListView)).contains("Clara Vogel"));
        AppHost.layout(contacts);
        RecyclerView found = contacts.findViewById(R.id.qChatContactsListView);
        // A row's texts are the initials followed by the full name.
        assertEquals("[CV, Clara Vogel]", AppHost.texts(found).toString());
        found.getChildAt(0).performClick();
        // After the row is selected, this toolbar button confirms, and the picker is expected to
        // finish with RESULT_OK.
        contacts.findViewById(R.id.ibUtilityBtn3).performClick();
        assertTrue("the contacts screen stayed open", host.within(15, contacts::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());

        // Only the result code is passed on, with null data; the strip below is then expected to
        // list the saved contact.
        shadowOf(chats).receiveResult(pick, Activity.RESULT_OK, null);
        host.within(15, () -> AppHost.texts(AppHost.layout(chats).findViewById(R.id.qchatContactsListView)).contains("Clara Vogel"));
        AppHost.layout(chats);
        RecyclerView strip = chats.findViewById(R.id.qchatContactsListView);
        // The assistant entry of the AIDA setup comes first, then the saved contacts.
        assertEquals("[AA, Aida Assistant, CV, Clara Vogel]", AppHost.texts(strip).toString());

        // Index 1 is the saved contact, because index 0 holds the assistant entry.
        strip.getChildAt(1).performClick();
        Intent chat = host.waitForStartedActivity(chats, 15);
        assertNotNull("tapping the contact opened no chat", chat);
        assertEquals(QChatDetailsActivity.class.getName(), chat.getComponent().getClassName());
        QChatHistoryMessage opened = (QChatHistoryMessage) chat.getSerializableExtra("qChatHistoryMessage");
        // The chat handed to the details screen has exactly two participants, their ids joined by
        // a comma.
        assertEquals("101,103", opened.getParticipants());

        // The long press reveals the row's delete control, which is then tapped inside the same
        // row.
        strip.getChildAt(1).performLongClick();
        strip.getChildAt(1).findViewById(R.id.deleteContact).performClick();
        host.within(15, () -> !AppHost.texts(AppHost.layout(chats).findViewById(R.id.qchatContactsListView)).contains("Clara Vogel"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("removed"));
        AppHost.layout(chats);
        // Only the assistant entry is left.
        assertEquals("[AA, Aida Assistant]", AppHost.texts(strip).toString());
    }
}

/*
 * Signs Anna in, opens the chat list, taps the first entry of the favourites strip and checks that
 * the assistant chat greets her and answers two questions in order. Each screen is built by
 * Robolectric from the intent that the screen before it started. Control passes from sign-in to
 * the chat list and then to the chat details. The helper at finds where a text first appears, so
 * the last assertion can compare the positions of the questions and answers.
 */
package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.qchat.activities.QChatActivity;
import com.valmeza.android.qchat.activities.QChatDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** J23: the Aida entry of the favourites strip opens the assistant chat, which answers what is sent, each answer below its question. */
public class AssistantTest extends HostedTest {
    @Test
    public void aidaGreetsAndAnswers() throws Exception {
        Intent landing = host.startAndSignIn("anna", "anna123");
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        // The strip fills in asynchronously, so the test waits for the assistant's name before it
        // reads child 0.
        host.within(15, () -> AppHost.texts(AppHost.layout(chats).findViewById(R.id.qchatContactsListView)).contains("Aida Assistant"));
        AppHost.layout(chats);
        RecyclerView strip = chats.findViewById(R.id.qchatContactsListView);
        // The last text of the first strip child must be the name, which makes the assistant the
        // strip's first entry; any earlier texts of that row are not checked.
        assertEquals("Aida Assistant", AppHost.texts(strip.getChildAt(0)).get(AppHost.texts(strip.getChildAt(0)).size() - 1));
        strip.getChildAt(0).performClick();

        // Robolectric only records the started intent, so the details screen is built by hand from
        // that intent.
        Intent open = host.waitForStartedActivity(chats, 15);
        assertNotNull("the assistant chat did not open", open);
        assertEquals(QChatDetailsActivity.class.getName(), open.getComponent().getClassName());
        QChatDetailsActivity chat = Robolectric.buildActivity(QChatDetailsActivity.class, open).setup().get();
        host.within(15, () -> AppHost.texts(AppHost.layout(chat).findViewById(R.id.qChatListView)).toString().contains("Hello Anna, I am Aida"));
        RecyclerView messages = chat.findViewById(R.id.qChatListView);
        // Laying out again makes the RecyclerView bind rows for the newest data before they are
        // read.
        AppHost.layout(chat);
        assertTrue(AppHost.texts(messages).toString(), AppHost.texts(messages).toString().contains("Hello Anna, I am Aida"));

        ((EditText) chat.findViewById(R.id.etQChatMessage)).setText("what is the time");
        chat.findViewById(R.id.btnSend).performClick();
        // The time answer is recognised by the zone name it includes, not by the clock value,
        // which changes from run to run.
        host.within(15, () -> {
            String texts = AppHost.texts(AppHost.layout(chat).findViewById(R.id.qChatListView)).toString();
            return texts.contains("what is the time") && texts.contains("(Europe/Berlin)");
        });
        ((EditText) chat.findViewById(R.id.etQChatMessage)).setText("who am i");
        chat.findViewById(R.id.btnSend).performClick();
        host.within(15, () -> AppHost.texts(AppHost.layout(chat).findViewById(R.id.qChatListView)).toString().contains("You are Anna Berg"));
        AppHost.layout(chat);
        // Each question stands above its answer, in the order they were asked.
        List<String> shown = AppHost.texts(messages);
        // If shown is [greeting, "what is the time", "… (Europe/Berlin)", "who am i", "You are
        // Anna Berg"], at is {1,2,3,4} and the chain holds. A missing text gives -1, which fails
        // either at[0] >= 0 or one of the increasing comparisons.
        int[] at = {at(shown, "what is the time"), at(shown, "(Europe/Berlin)"), at(shown, "who am i"), at(shown, "You are Anna Berg")};
        assertTrue(shown.toString(), at[0] >= 0 && at[0] < at[1] && at[1] < at[2] && at[2] < at[3]);
    }

    /** The position of the first text that contains the part, or -1. */
    private static int at(List<String> texts, String part) {
        // Only the first match counts, so a text that repeats is placed at its earliest row.
        for (int i = 0; i < texts.size(); i++) if (texts.get(i).contains(part)) return i;
        return -1;
    }
}

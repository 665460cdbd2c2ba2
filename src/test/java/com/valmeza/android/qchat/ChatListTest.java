/*
 * Builds the server state first through OtherUser: Ben's 1:1 chat with Anna holding two messages,
 * Clara's group "Store Team" holding one, and Anna saving Ben as a contact. It then signs Anna in
 * and checks the Home tab's rows, unread badges, favourites strip and online dot. Finally it
 * selects tab 3 of the upper tab layout and checks that only the group remains listed.
 */
package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.qchat.activities.QChatActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/** J8: the Home tab lists the chats of retrieveChatHistory with unread badges, favourites and who is online. */
public class ChatListTest extends HostedTest {
    @Test
    public void homeTabListsChatsWithBadgesFavouritesAndOnlineUsers() throws Exception {
        // Ben is marked online so that his row can show the online dot.
        OtherUser ben = new OtherUser(host, "ben", "ben123", "102").online();
        String chat = ben.chatWith("101");
        ben.say(chat, "Hello Anna");
        ben.say(chat, "Are you there?");
        OtherUser clara = new OtherUser(host, "clara", "clara123", "103").online();
        String group = ((JSONObject) clara.post("service/chat/retrieveChatId", "entityType", "G", "entity", "Store Team",
                "entityList", "[{\"userId\":\"101\"}]")).getString("chatId");
        clara.say(group, "Meeting at ten");
        // Saving Ben as Anna's contact is what the test expects to put him in the favourites
        // strip.
        new OtherUser(host, "anna", "anna123", "101").post("service/users/saveUserContact", "contactId", "102", "contactName", "Ben Hartmann");

        Intent landing = host.startAndSignIn("anna", "anna123");
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        // The check waits for all three parts, because each may arrive at a different time.
        host.within(15, () -> { // the chat history, the contacts and who is online come from separate requests
            View root = AppHost.layout(chats);
            ViewGroup rows = root.findViewById(R.id.qChatListView);
            // The group row is expected at child 0 and Ben's at child 1, matching the rows read
            // below.
            return rows != null && rows.getChildCount() == 2 && rows.getChildAt(1).findViewById(R.id.iv_online_status).getVisibility() == View.VISIBLE
                    && AppHost.texts(root.findViewById(R.id.qchatContactsListView)).contains("Ben Hartmann")
                    && AppHost.texts(((TabLayout) root.findViewById(R.id.qchatBottomTabLayout)).getTabAt(0).getCustomView()).contains("2");
        });
        AppHost.layout(chats);

        TabLayout bottom = chats.findViewById(R.id.qchatBottomTabLayout);
        // The rows show 2 and 1 unread messages, yet the tab badge is "2". So the test expects the
        // badge to count chats with unread messages (two), not messages (three).
        assertEquals(Arrays.asList("QChat", "2"), AppHost.texts(bottom.getTabAt(0).getCustomView()));
        assertTrue(AppHost.texts(chats.findViewById(R.id.qchatContactsListView)).contains("Ben Hartmann"));
        ViewGroup list = chats.findViewById(R.id.qChatListView);
        assertEquals(2, list.getChildCount());
        List<String> groupRow = AppHost.texts(list.getChildAt(0)), benRow = AppHost.texts(list.getChildAt(1));
        // In a group row the last message is prefixed with its sender's name, "Clara Vogel : ".
        // Ben's 1:1 row shows the bare text.
        assertTrue(groupRow.toString(), groupRow.containsAll(Arrays.asList("Store Team", "Clara Vogel : Meeting at ten", "1")));
        assertTrue(benRow.toString(), benRow.containsAll(Arrays.asList("Ben Hartmann", "Are you there?", "2")));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_online_status).getVisibility());

        TabLayout tabs = chats.findViewById(R.id.qchatTabLayout);
        // Tab 3 of the upper tabs is expected to filter the list down to groups.
        tabs.getTabAt(3).select();
        host.within(15, () -> {
            List<String> shown = AppHost.texts(AppHost.layout(chats).findViewById(R.id.qChatListView));
            // The wait ends only when the group is shown and Ben's chat has left, so a list that
            // is still unfiltered does not pass early.
            return shown.contains("Store Team") && !shown.contains("Ben Hartmann");
        });
        AppHost.layout(chats);
        List<String> groups = AppHost.texts(chats.findViewById(R.id.qChatListView));
        assertTrue(groups.contains("Store Team"));
        assertFalse(groups.contains("Ben Hartmann"));
    }
}

package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.qchat.activities.QChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/** J8: the Home tab lists the chats of retrieveChatHistory with unread badges, favourites and who is online. */
public class ChatListTest extends HostedTest {
    @Test
    public void homeTabListsChatsWithBadgesFavouritesAndOnlineUsers() throws Exception {
        AppHost.Peer ben = host.peer("ben", "ben123");
        String chat = ben.call("service/chat/retrieveChatId", "entityType", "I", "entity", "101")
                .getAsJsonObject("response").get("chatId").getAsString();
        ben.say(chat, "Hello Anna");
        ben.say(chat, "Are you there?");
        AppHost.Peer clara = host.peer("clara", "clara123");
        String group = clara.call("service/chat/retrieveChatId", "entityType", "G", "entity", "Store Team",
                "entityList", "[{\"userId\":\"101\"}]").getAsJsonObject("response").get("chatId").getAsString();
        clara.say(group, "Meeting at ten");
        host.peer("anna", "anna123").call("service/users/saveUserContact", "contactId", "102", "contactName", "Ben Hartmann");

        Intent landing = host.startAndSignIn("anna", "anna123");
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        host.waitForStartedActivity(chats, 3);
        AppHost.layout(chats);

        TabLayout bottom = chats.findViewById(R.id.qchatBottomTabLayout);
        assertEquals(Arrays.asList("QChat", "2"), AppHost.texts(bottom.getTabAt(0).getCustomView()));
        assertTrue(AppHost.texts(chats.findViewById(R.id.qchatContactsListView)).contains("Ben Hartmann"));
        ViewGroup list = chats.findViewById(R.id.qChatListView);
        assertEquals(2, list.getChildCount());
        List<String> groupRow = AppHost.texts(list.getChildAt(0)), benRow = AppHost.texts(list.getChildAt(1));
        assertTrue(groupRow.toString(), groupRow.containsAll(Arrays.asList("Store Team", "Clara Vogel : Meeting at ten", "1")));
        assertTrue(benRow.toString(), benRow.containsAll(Arrays.asList("Ben Hartmann", "Are you there?", "2")));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_online_status).getVisibility());

        TabLayout tabs = chats.findViewById(R.id.qchatTabLayout);
        tabs.getTabAt(3).select();
        host.waitForStartedActivity(chats, 1);
        AppHost.layout(chats);
        List<String> groups = AppHost.texts(chats.findViewById(R.id.qChatListView));
        assertTrue(groups.contains("Store Team"));
        assertFalse(groups.contains("Ben Hartmann"));
    }
}

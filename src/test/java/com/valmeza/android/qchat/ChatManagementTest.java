package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.qchat.activities.QChatActivity;
import com.valmeza.android.qchat.activities.QChatDetailsActivity;
import com.valmeza.android.qchat.activities.QChatSelectorActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;


/** J22: clear, exit, delete a chat from the chat list; find a user by name to start a chat with. */
public class ChatManagementTest extends HostedTest {
    private QChatActivity chats;

    @Test
    public void clearExitDeleteAndFindUserByName() throws Exception {
        OtherUser ben = new OtherUser(host, "ben", "ben123", "102").online();
        String benChat = ben.chatWith("101");
        ben.say(benChat, "Hello Anna");
        OtherUser clara = new OtherUser(host, "clara", "clara123", "103");
        String group = ((JSONObject) clara.post("service/chat/retrieveChatId", "entityType", "G", "entity", "Store Team",
                "entityList", "[{\"userId\":\"101\"}]")).getString("chatId");
        Intent landing = host.startAndSignIn("anna", "anna123");
        chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        host.within(15, () -> listed().contains("Ben Hartmann") && listed().contains("Store Team"));

        // Clear from the row's more menu: the server keeps nothing of the chat for Anna.
        row("Ben Hartmann").findViewById(R.id.mute_label).performClick();
        ((ListView) shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.more_list)).performItemClick(null, 0, 0);
        confirm(() -> !listed().contains("Hello Anna"));
        assertFalse(new OtherUser(host, "anna", "anna123", "101").post("service/chat/retrieveHistoryByChatId", "chatId", benChat)
                .toString().contains("Hello Anna"));

        // Exit the group, then delete it; delete the 1:1 chat.
        row("Store Team").findViewById(R.id.btnDelete).performClick();
        confirm(() -> listed().contains("You : Anna Berg left"));
        assertFalse(clara.post("service/chat/getQchatGroupInfo", "chatId", group).toString().contains("Anna Berg"));
        row("Store Team").findViewById(R.id.btnDelete).performClick();
        confirm(() -> !listed().contains("Store Team"));
        row("Ben Hartmann").findViewById(R.id.btnDelete).performClick();
        confirm(() -> !listed().contains("Ben Hartmann"));
        assertEquals(0, ((RecyclerView) chats.findViewById(R.id.qChatListView)).getAdapter().getItemCount());

        // A new chat: the picker's search finds users by name.
        QChatSelectorActivity picker = Robolectric.buildActivity(QChatSelectorActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("qchat1610://newChat?message=Hi"))).setup().get();
        host.settle(); // its own (empty) list is in before the search
        // The device's own list answers the search before a server does; the stub answers at once, so its
        // query runs as the text changes, as it would win the race on a device.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                return true;
            }
        });
        try {
            ((EditText) picker.findViewById(R.id.selectSearchView).findViewById(com.valmeza.android.utils.R.id.etTextSearch)).setText("Fel");
        } finally {
            ArchTaskExecutor.getInstance().setDelegate(null);
        }
        host.within(15, () -> AppHost.texts(AppHost.layout(picker).findViewById(R.id.qChatListView)).contains("Felix Wagner"));
        ViewGroup found = picker.findViewById(R.id.qChatListView);
        AppHost.layout(picker);
        assertTrue(AppHost.texts(found).toString(), AppHost.texts(found).contains("Felix Wagner"));
        found.getChildAt(1).findViewById(R.id.btnSend).performClick();
        Intent open = host.waitForStartedActivity(picker, 15);
        assertEquals(QChatDetailsActivity.class.getName(), open.getComponent().getClassName());
    }

    private View row(String title) {
        AppHost.layout(chats);
        ViewGroup list = chats.findViewById(R.id.qChatListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        throw new AssertionError(title + " not in " + AppHost.texts(list));
    }

    /** The texts of the chat list, laid out. */
    private List<String> listed() {
        return AppHost.texts(AppHost.layout(chats).findViewById(R.id.qChatListView));
    }

    /** Confirms the dialog and waits until the server's answer shows in the list. */
    private void confirm(BooleanSupplier answered) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.within(15, answered);
    }
}

/*
 * Two tests create a conversation from the new-conversation popup of the chats screen. One makes a
 * group whose single participant is found through four cascading user filters; the other makes a
 * channel with no participants. Each goes from the popup to the contact picker, then the name and
 * settings screen, then the opened conversation. The stored group is then read back from the
 * server with the signed-in session's credentials. The helpers lay dialogs out by hand so their
 * lists have rows to click, and the two choose overloads separate a filter row (tap, then pick)
 * from picking a text in a tagged dialog.
 */
package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.qchat.activities.QChatActivity;
import com.valmeza.android.qchat.activities.QChatContactsActivity;
import com.valmeza.android.qchat.activities.QChatDetailsActivity;
import com.valmeza.android.qchat.activities.QNoteAddressActivity;
import com.valmeza.android.qchat.models.responses.QChatHistoryMessage;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmeza.android.account.managers.models.usersession.RSPSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * J16: a new group from the chats screen: participants picked through the users filter
 * (organization, unit, profile, department), then name, description, permission and image.
 */
public class CreateGroupTest extends HostedTest {
    @Test
    public void createGroupWithFilteredParticipants() throws Exception {
        QChatContactsActivity contacts = newConversation(R.id.ll_qchat_create_group);
        RecyclerView users = contacts.findViewById(R.id.qChatContactsListView);
        host.within(15, () -> users.getAdapter() != null); // the filter's results only show once the saved contacts' list is there

        contacts.findViewById(R.id.iv_search_filter).performClick();
        host.waitForStartedActivity(contacts, 2);
        DialogFragment filter = (DialogFragment) contacts.getSupportFragmentManager().findFragmentByTag("USER_SEARCH_FRAG");
        // The four filters are set in this order, each row tapped only once it is enabled;
        // together they narrow the results to one user.
        choose(filter, R.id.rowOrganization, "ORGANIZATION", "Stores");
        choose(filter, R.id.rowUnit, "UNIT", "Store Hamburg");
        choose(filter, R.id.rowProfile, "PROFILE", "Store Associate");
        choose(filter, R.id.rowDept, "DEPARTMENT", "Logistics");
        filter.getDialog().findViewById(R.id.applyFilter).performClick();
        host.within(15, () -> AppHost.texts(AppHost.layout(contacts).findViewById(R.id.qChatContactsListView)).contains("Eva Lorenz"));
        AppHost.layout(contacts);
        assertEquals("[EL, Eva Lorenz]", AppHost.texts(users).toString());
        users.getChildAt(0).performClick();
        // btnSkip moves on from the picker with the selected user, and the next started activity
        // must be the group's name screen.
        contacts.findViewById(R.id.btnSkip).performClick();
        Intent next = host.waitForStartedActivity(contacts, 15);
        assertEquals(QNoteAddressActivity.class.getName(), next.getComponent().getClassName());

        QNoteAddressActivity group = Robolectric.buildActivity(QNoteAddressActivity.class, next).setup().get();
        group.findViewById(R.id.ibUtilityBtn3).performClick();
        // Saving without a name only shows this toast, and the screen must not finish.
        assertEquals(group.getString(R.string.QCHAT_ENTER_GROUP_NAME), ShadowToast.getTextOfLatestToast());
        assertFalse("a group without a name was sent", group.isFinishing());

        ((EditText) group.findViewById(R.id.et_name)).setText("Hamburg logistics");
        ((EditText) group.findViewById(R.id.et_desc)).setText("Deliveries and stock");
        group.findViewById(R.id.rowSendMessages).performClick();
        host.waitForStartedActivity(group, 1);
        // The send-messages row opens a dialog tagged QCHATGROUPOPTIONS in the activity's own
        // fragment manager, so the FragmentManager overload of choose is used. Choosing admins
        // only is expected to store sendMessage as "N".
        choose(group.getSupportFragmentManager(), "QCHATGROUPOPTIONS", group.getString(R.string.QCHAT_ONLY_ADMINS));
        group.findViewById(R.id.iv_image).performClick();
        Intent picker = host.waitForStartedActivity(group, 15);
        // An 8 by 8 PNG is written to the cache dir, and its path is returned under "outputList"
        // as the result for the picker intent captured above.
        File image = new File(group.getCacheDir(), "team.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(image.getAbsolutePath());
        shadowOf(group).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("outputList", picked));
        group.findViewById(R.id.ibUtilityBtn3).performClick();

        Intent opened = host.waitForStartedActivity(group, 15);
        assertNotNull("the new group was not opened", opened);
        assertEquals(QChatDetailsActivity.class.getName(), opened.getComponent().getClassName());
        QChatHistoryMessage chat = (QChatHistoryMessage) opened.getSerializableExtra("qChatHistoryMessage");
        assertEquals("Hamburg logistics", chat.getChatTitle());
        // The participants are the creator and the one filtered user, their ids joined by a comma.
        assertEquals("101,105", chat.getParticipants());

        // The stored group must keep the description, the permission picked above and the image's
        // file name.
        JsonObject kept = groupInfo(chat.getChatId());
        assertEquals("Deliveries and stock", kept.get("groupDescription").getAsString());
        assertEquals("N", kept.getAsJsonObject("groupPermissions").get("sendMessage").getAsString());
        assertEquals("team.png", kept.getAsJsonObject("groupImage").get("fileName").getAsString());
    }

    @Test
    public void createChannelThatNeedsApproval() throws Exception {
        QChatContactsActivity contacts = newConversation(R.id.ll_qchat_create_channel);
        // A channel needs no participants, so the picker is skipped at once.
        contacts.findViewById(R.id.btnSkip).performClick();
        QNoteAddressActivity channel = Robolectric.buildActivity(QNoteAddressActivity.class,
                host.waitForStartedActivity(contacts, 15)).setup().get();
        channel.findViewById(R.id.ibUtilityBtn3).performClick();
        assertEquals(channel.getString(R.string.QCHAT_ENTER_CHANNEL_NAME), ShadowToast.getTextOfLatestToast());
        ((EditText) channel.findViewById(R.id.et_name)).setText("Store news");
        // This toggle is expected to make the channel public and subject to approval: the intent
        // carries set_public_flag, and the server keeps publicFlag and approvalFlag as "Y".
        channel.findViewById(R.id.sbtn_entity_option).performClick();
        channel.findViewById(R.id.ibUtilityBtn3).performClick();

        Intent opened = host.waitForStartedActivity(channel, 15);
        assertNotNull("the new channel was not opened", opened);
        assertTrue(opened.getBooleanExtra("set_public_flag", false));
        JsonObject kept = groupInfo(((QChatHistoryMessage) opened.getSerializableExtra("qChatHistoryMessage")).getChatId());
        assertEquals("Y", kept.get("publicFlag").getAsString());
        assertEquals("Y", kept.get("approvalFlag").getAsString());
    }

    /** From the chats screen's new-conversation popup to the contacts picker of that option. */
    private QChatContactsActivity newConversation(int option) throws Exception {
        Intent landing = host.startAndSignIn("anna", "anna123");
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        host.waitForStartedActivity(chats, 1);
        chats.findViewById(R.id.ibUtilityBtn3).performClick();
        host.waitForStartedActivity(chats, 1);
        // The new-conversation popup belongs to the fragment tagged QCHAT_A_FRAGMENT, so it is
        // looked up in that fragment's child manager, not in the activity's.
        FragmentManager holder = chats.getSupportFragmentManager().findFragmentByTag("QCHAT_A_FRAGMENT").getChildFragmentManager();
        // The dialog helper lays the popup out first, so the option view exists and can be
        // clicked.
        dialog(holder, "NEW_CONV_FRAGMENT").findViewById(option).performClick();
        Intent pick = host.waitForStartedActivity(chats, 15);
        return Robolectric.buildActivity(QChatContactsActivity.class, pick).setup().get();
    }

    /** The group as the server keeps it, read the way the group details read it. */
    private JsonObject groupInfo(String chatId) throws Exception {
        // Uses the session left by the sign-in and sends userId, chatId, authToken and domainId as
        // form fields. It returns the "response" object of the JSON reply; try-with-resources
        // closes the response once its body is read.
        RSPSession session = RSPSession.getInstance();
        Request info = new Request.Builder().url(host.stubs.baseUrl() + "service/chat/getQchatGroupInfo")
                .post(new FormBody.Builder().add("userId", session.getUserId()).add("chatId", chatId)
                        .add("authToken", session.getAuthToken()).add("domainId", session.getDomainId()).build()).build();
        try (Response r = new OkHttpClient().newCall(info).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("response");
        }
    }

    /**
     * Returns the dialog of the DialogFragment with this tag after measuring its decor view at
     * exactly 1080 wide and at most 1920 high and laying it out at that size. Without a layout
     * pass, a RecyclerView inside has no child rows to find or click. A missing tag ends in a
     * NullPointerException, because the null result is dereferenced.
     */
    private static Dialog dialog(FragmentManager fm, String tag) {
        Dialog d = ((DialogFragment) fm.findFragmentByTag(tag)).getDialog();
        View root = d.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        return d;
    }

    /** Taps a row of the filter once its list is loaded (the row enabled), then the entry of that text in the picker it opens. */
    private void choose(DialogFragment filter, int row, String pickerTag, String text) {
        View tapped = filter.getDialog().findViewById(row);
        host.within(15, tapped::isEnabled);
        tapped.performClick();
        // The picker opened by this tap is a child fragment of the filter dialog, so it is
        // searched in the filter's child fragment manager. The waits around it pass no activity,
        // and their results are ignored.
        host.waitForStartedActivity(null, 1);
        choose(filter.getChildFragmentManager(), pickerTag, text);
        host.waitForStartedActivity(null, 1);
    }

    /**
     * Clicks the first laid-out row of the tagged dialog's entityList whose joined texts contain
     * the text as a substring, so the first row containing it wins. If no row matches, an
     * AssertionError lists what was offered.
     */
    private static void choose(FragmentManager fm, String tag, String text) {
        RecyclerView list = dialog(fm, tag).findViewById(R.id.entityList);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).toString().contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(text + " not offered in " + AppHost.texts(list));
    }
}

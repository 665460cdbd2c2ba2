/*
 * Creates a group directly on the server with the signed-in session, then opens it through the
 * chat list and its conversation into the details screen to exercise admin actions. The first test
 * promotes and removes participants, adds one through the contact picker, and edits the name,
 * description, edit permission and image. The second clears, exits and deletes the group,
 * reopening the details each time because every confirmed action finishes the screen. Server state
 * is checked with plain HTTP posts carrying the session's credentials.
 */
package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.activities.QChatActivity;
import com.valmeza.android.qchat.activities.QChatContactsActivity;
import com.valmeza.android.qchat.activities.QChatDetailsActivity;
import com.valmeza.android.qchat.activities.QChatGroupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** J17: the details of a group its admin opens from the conversation: participants, admins, info. */
public class GroupDetailsTest extends HostedTest {
    @Test
    public void adminChangesParticipantsAndInfo() throws Exception {
        Intent landing = host.startAndSignIn("anna", "anna123");
        // The group starts with three members: the creator and the two ids listed.
        String chatId = createGroup("Team North", "[{\"userId\":\"102\"},{\"userId\":\"103\"}]");
        QChatGroupActivity group = openDetails(landing);

        // Rows are found by their visible text, and each lookup lays the list out again, so it
        // sees the latest binding.
        row(group, "Ben Hartmann").findViewById(R.id.btn_make_group_admin).performClick();
        host.within(15, () -> AppHost.texts(row(group, "Ben Hartmann")).contains("Group admin"));
        // A promoted participant's row shows the admin label and a dismiss action.
        assertEquals("[Ben Hartmann, Group admin, Dismiss as admin]", AppHost.texts(row(group, "Ben Hartmann")).toString());
        row(group, "Clara Vogel").findViewById(R.id.btn_remove_participants).performClick();
        // Three members minus the removed one leaves 2 Participants.
        assertTrue("Clara was not removed", host.within(15, () -> AppHost.texts(AppHost.layout(group)).contains("2 Participants")));

        row(group, "Add participants").performClick();
        Intent add = host.waitForStartedActivity(group, 15);
        QChatContactsActivity contacts = Robolectric.buildActivity(QChatContactsActivity.class, add).setup().get();
        RecyclerView found = contacts.findViewById(R.id.qChatContactsListView);
        host.within(15, () -> found.getAdapter() != null); // the search's results only show once the saved contacts' list is there
        ((EditText) contacts.findViewById(R.id.sv_search_text).findViewById(com.valmeza.android.utils.R.id.etTextSearch)).setText("david");
        assertTrue("david not found", host.within(15, () -> AppHost.layout(contacts) != null && found.getChildCount() > 0));
        found.getChildAt(0).performClick();
        contacts.findViewById(R.id.btnSkip).performClick();
        // The picker and the group screen are built separately, so the picker's result code and
        // intent are handed to the group screen by hand. The header is then expected to count 3
        // again, with the new member listed.
        shadowOf(group).receiveResult(add, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        assertTrue("David was not added", host.within(15, () -> AppHost.texts(AppHost.layout(group)).containsAll(Arrays.asList("3 Participants", "David Klein"))));

        // Once the title is typed, the name row is found by its tvGroupName field, which the row
        // helper also compares.
        EditText name = row(group, "Team North").findViewById(R.id.tvGroupName);
        name.setText("Team North-East");
        // A typed description stays when the row is bound again.
        ((EditText) row(group, "Team North-East").findViewById(R.id.tvGroupDesc)).setText("Shelf plans");
        ((RecyclerView) group.findViewById(R.id.qChatGroupDetailsView)).getAdapter().notifyDataSetChanged();
        assertEquals("Shelf plans", ((EditText) row(group, "Team North-East").findViewById(R.id.tvGroupDesc)).getText().toString());
        // The edit-info row opens the permissions dialog; choosing all participants is expected to
        // store editGroupInfo as "Y".
        row(group, "Team North-East").findViewById(R.id.rowEditGroupInfo).performClick();
        host.waitForStartedActivity(group, 1);
        choose(group, "QCHATGROUPOPTIONS", group.getString(R.string.QCHAT_ALL_PARTICIPANTS));
        group.findViewById(R.id.fab_editImage).performClick();
        Intent picker = host.waitForStartedActivity(group, 15);
        File image = new File(group.getCacheDir(), "north.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(group).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("outputList", new ArrayList<>(Arrays.asList(image.getAbsolutePath()))));
        // Sending the edits finishes the screen, and only then is the server read.
        group.findViewById(R.id.ib_edit_group).performClick();
        assertTrue("the edited info was not sent", host.within(15, group::isFinishing));
        JsonObject kept = JsonParser.parseString(server("service/chat/getQchatGroupInfo", chatId)).getAsJsonObject().getAsJsonObject("response");
        assertEquals("Y", kept.getAsJsonObject("groupPermissions").get("editGroupInfo").getAsString());
        assertEquals("north.png", kept.getAsJsonObject("groupImage").get("fileName").getAsString());
        assertEquals("Shelf plans", kept.get("groupDescription").getAsString());
        // The new title is looked for in the history reply as "Team+North-East", with + where the
        // space was.
        assertTrue(server("service/chat/retrieveChatHistory", chatId).contains("Team+North-East"));
    }

    @Test
    public void clearExitAndDelete() throws Exception {
        Intent landing = host.startAndSignIn("anna", "anna123");
        // A single other member is enough for clear, exit and delete.
        String chatId = createGroup("Team North", "[{\"userId\":\"102\"}]");
        QChatGroupActivity group = openDetails(landing);
        row(group, group.getString(R.string.QCHAT_CLEAR_CHAT)).performClick();
        confirm(group);
        // A cleared chat has an empty historyMsgList in the server reply.
        assertTrue("the chat was not cleared", host.within(15, () -> server("service/chat/retrieveHistoryByChatId", chatId).contains("\"historyMsgList\":[]")));

        group = openDetails(landing);
        row(group, group.getString(R.string.QCHAT_EXIT_GROUP)).performClick();
        confirm(group);
        // After the exit, the group info no longer lists the signed-in user's id.
        assertTrue("Anna did not exit", host.within(15, () -> !server("service/chat/getQchatGroupInfo", chatId).contains("\"userId\":\"101\"")));

        // No longer a participant: the details offer to delete the group.
        group = openDetails(landing);
        row(group, group.getString(R.string.QCHAT_DELETE_GROUP)).performClick();
        confirm(group);
        // The delete result carries CHAT_DELETED for the screen that opened the details.
        assertTrue(shadowOf(group).getResultIntent().getBooleanExtra("CHAT_DELETED", false));
        assertTrue("the group was not deleted", host.within(15, () -> !server("service/chat/retrieveChatHistory", chatId).contains(chatId)));
    }

    /** From the chat list through the group's conversation to its details. */
    private QChatGroupActivity openDetails(Intent landing) {
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        host.within(15, () -> AppHost.texts(AppHost.layout(chats).findViewById(R.id.qChatListView)).contains("Team North"));
        AppHost.layout(chats);
        RecyclerView list = chats.findViewById(R.id.qChatListView);
        // Every row showing the title is clicked; the loop does not stop at the first match.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains("Team North")) list.getChildAt(i).performClick();
        }
        // The conversation is built from whichever intent the chat list started.
        QChatDetailsActivity conversation = Robolectric.buildActivity(QChatDetailsActivity.class,
                host.waitForStartedActivity(chats, 15)).setup().get();
        // The details get the conversation's isPartOfConv, set (or the composer locked) once the group's participants are in.
        host.within(15, () -> ReflectionHelpers.<Boolean>getField(conversation.getSupportFragmentManager()
                .findFragmentByTag("QCHAT_DETAILS_FRAGMENT"), "isPartOfConv") || !conversation.findViewById(R.id.etQChatMessage).isEnabled());
        // Tapping the conversation's title opens the group details.
        conversation.findViewById(R.id.details_title).performClick();
        QChatGroupActivity group = Robolectric.buildActivity(QChatGroupActivity.class,
                host.waitForStartedActivity(conversation, 15)).setup().get();
        // The details are ready once their list has at least one row.
        host.within(15, () -> ((RecyclerView) AppHost.layout(group).findViewById(R.id.qChatGroupDetailsView)).getChildCount() > 0);
        return group;
    }

    /**
     * Confirms the latest dialog with its positive button. Every action confirmed here must finish
     * the details screen, so callers reopen it before the next action.
     */
    private void confirm(QChatGroupActivity group) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.within(15, group::isFinishing));
    }

    /** The group as its creator's other device would have made it, straight on the server; its chatId. */
    private String createGroup(String name, String others) throws Exception {
        // The form carries the session's userId, authToken and domainId, entityType "G", the group
        // name and a JSON array of member ids. The new chatId is read from the reply's "response"
        // object.
        RSPSession s = RSPSession.getInstance();
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userId", s.getUserId()).addFormDataPart("authToken", s.getAuthToken())
                .addFormDataPart("domainId", s.getDomainId()).addFormDataPart("entityType", "G")
                .addFormDataPart("entity", name).addFormDataPart("entityList", others).build();
        return JsonParser.parseString(call(body, "service/chat/retrieveChatId")).getAsJsonObject()
                .getAsJsonObject("response").get("chatId").getAsString();
    }

    /**
     * Posts the session's credentials and the chatId as a form to the given path and returns the
     * raw reply. Failures are rethrown as IllegalStateException, and with no throws clause the
     * method is called from the conditions given to host.within.
     */
    private String server(String path, String chatId) {
        RSPSession s = RSPSession.getInstance();
        try {
            return call(new FormBody.Builder().add("userId", s.getUserId()).add("chatId", chatId)
                    .add("authToken", s.getAuthToken()).add("domainId", s.getDomainId()).build(), path);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String call(RequestBody body, String path) throws Exception {
        // Try-with-resources closes the response after its body has been read as a string.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(host.stubs.baseUrl() + path).post(body).build()).execute()) {
            return r.body().string();
        }
    }

    /** The row of the group details that shows this text. */
    private static View row(QChatGroupActivity group, String text) {
        // The list is laid out again before the search, so the rows reflect the latest data. A row
        // matches on any of its texts, or on the current text of its tvGroupName field, so the
        // name row can be found by a newly typed title. Only laid-out rows are searched.
        RecyclerView rows = AppHost.layout(group).findViewById(R.id.qChatGroupDetailsView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (AppHost.texts(row).contains(text) || (row.findViewById(R.id.tvGroupName) != null
                    && text.equals(((EditText) row.findViewById(R.id.tvGroupName)).getText().toString()))) return row;
        }
        throw new AssertionError(text + " not in " + AppHost.texts(rows));
    }

    /**
     * The tagged dialog's decor view is measured at exactly 1080 wide and at most 1920 high and
     * laid out, so its list creates rows. Then the first row whose joined texts contain the text
     * is clicked; if nothing matches, an AssertionError lists the offered rows.
     */
    private static void choose(QChatGroupActivity group, String tag, String text) {
        Dialog d = ((DialogFragment) group.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        View root = d.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        RecyclerView list = d.findViewById(R.id.entityList);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).toString().contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(text + " not offered in " + AppHost.texts(list));
    }
}

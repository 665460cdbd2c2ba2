/*
 * Seeds three kinds of content for the signed-in user, each containing "report": a chat message,
 * an attachment uploaded to that chat, and a group titled by another user. The deep search of the
 * home screen is run once, and each of its three tabs must show exactly one result. The message
 * hit is checked for its highlight, and the last tab's result is opened into its chat.
 */
package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.qchat.activities.DeepSearchBaseFragment;
import com.valmeza.android.qchat.activities.QChatActivity;
import com.valmeza.android.qchat.activities.QChatDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** J20: the search of the Home tab finds chats by title, messages by text and files by name, and opens a result. */
public class DeepSearchTest extends HostedTest {
    @Test
    public void findsByTitleTextAndAttachmentAndOpensResult() throws Exception {
        OtherUser ben = new OtherUser(host, "ben", "ben123", "102").online();
        String chat = ben.chatWith("101");
        // The text holds a line break, and both the hit and the opened chat must keep it.
        ben.say(chat, "The quarterly report\nis ready");
        // The attachment is posted straight to the stub server as a multipart form with the other
        // user's token. The response is closed at once, since only the upload matters.
        new OkHttpClient().newCall(new Request.Builder().url(host.stubs.baseUrl() + "service/chat/uploadQchatAttachment")
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("authToken", ben.token)
                        .addFormDataPart("domainId", "1001").addFormDataPart("chatId", chat)
                        .addFormDataPart("file", "sales-report.pdf", RequestBody.create(MediaType.parse("application/pdf"), "%PDF-1.4"))
                        .build()).build()).execute().close();
        // A second user creates a group named with the search term, with the signed-in user's id
        // in entityList; this gives the title hit.
        new OtherUser(host, "clara", "clara123", "103").post("service/chat/retrieveChatId", "entityType", "G", "entity", "Report Team",
                "entityList", "[{\"userId\":\"101\"}]");

        Intent landing = host.startAndSignIn("anna", "anna123");
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        host.within(15, () -> AppHost.texts(AppHost.layout(chats).findViewById(R.id.qChatListView)).contains("Report Team"));
        chats.findViewById(com.valmeza.android.utils.R.id.ibUtilityBtn2).performClick();
        host.waitForStartedActivity(chats, 1);
        DeepSearchBaseFragment search = (DeepSearchBaseFragment) chats.getSupportFragmentManager().findFragmentByTag("DEEP_SEARCH");
        ((EditText) search.requireView().findViewById(com.valmeza.android.utils.R.id.etTextSearch)).setText("report");
        TabLayout tabs = search.requireView().findViewById(R.id.qchatTabLayout);
        // The tab order is title, message, file; expected[i] is the text that the single hit on
        // tab i must contain.
        String[] expected = {"Report Team", "The quarterly report\nis ready", "sales-report.pdf"};
        RecyclerView results = null;
        for (int tab = 0; tab < 3; tab++) {
            tabs.getTabAt(tab).select();
            // A copy of the loop index is needed because the lambda may only capture effectively
            // final locals.
            int shown = tab;
            host.within(15, () -> {
                // A page's fragment view can still be null right after its tab is selected, so the
                // condition checks it before looking inside.
                View page = search.getSearchAdapter().getItem(shown).getView();
                return AppHost.layout(chats) != null && page != null && AppHost.texts(page.findViewById(
                        com.valmeza.android.qchat1610.R.id.qChatSearchListView)).toString().contains(expected[shown]);
            });
            AppHost.layout(chats);
            results = search.getSearchAdapter().getItem(tab).requireView().findViewById(com.valmeza.android.qchat1610.R.id.qChatSearchListView);
            // Each tab must show exactly one result.
            assertEquals(1, results.getAdapter().getItemCount());
            assertTrue(AppHost.texts(results).toString(), AppHost.texts(results).toString().contains(expected[tab]));
        }
        // The message hit marks the term searched for, in the text as it was written.
        Spanned hit = (Spanned) ((TextView) search.getSearchAdapter().getItem(1).requireView()
                .findViewById(com.valmeza.android.qchat1610.R.id.qChatSearchListView).findViewById(R.id.tvContent)).getText();
        assertEquals("The quarterly report\nis ready", hit.toString());
        // Exactly one span marks the hit, and it must cover the searched term as it appears in the
        // stored text.
        BackgroundColorSpan[] marks = hit.getSpans(0, hit.length(), BackgroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals("report", hit.subSequence(hit.getSpanStart(marks[0]), hit.getSpanEnd(marks[0])).toString());

        // results was last set on the third tab, so this opens the file hit; the chat holding the
        // attachment must then show the seeded message.
        results.getChildAt(0).performClick();
        Intent open = host.waitForStartedActivity(chats, 15);
        assertEquals(QChatDetailsActivity.class.getName(), open.getComponent().getClassName());
        QChatDetailsActivity details = Robolectric.buildActivity(QChatDetailsActivity.class, open).setup().get();
        host.within(15, () -> AppHost.texts(AppHost.layout(details).findViewById(R.id.qChatListView)).contains("The quarterly report\nis ready"));
        AppHost.layout(details);
        View messages = details.findViewById(R.id.qChatListView);
        assertTrue(AppHost.texts(messages).toString(), AppHost.texts(messages).contains("The quarterly report\nis ready"));
    }
}

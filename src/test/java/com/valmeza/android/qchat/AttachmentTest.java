package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.qchat.activities.QChatActivity;
import com.valmeza.android.qchat.activities.QChatDetailsActivity;
import com.valmeza.android.qchat.adapters.QChatDetailsListAdapter;
import com.valmeza.android.qchat.models.responses.QChatMessage;
import com.valmeza.android.utils.activities.ImageSelectorActivity;
import com.valmeza.android.utils.filemanager.download.FileDownloadService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;


/**
 * J14: a photo picked in a chat is uploaded, shown in the chat, and opened after its download; an
 * upload the server refuses is resent from its row.
 */
public class AttachmentTest extends HostedTest {
    private static final String MEMBERS = "[{\"userId\":\"101\",\"adminFlag\":\"N\"},{\"userId\":\"102\",\"adminFlag\":\"Y\"}]";
    private Intent selectorIntent;

    @Test
    public void pickedPhotoIsUploadedShownAndOpened() throws Exception {
        new OtherUser(host, "ben", "ben123", "102").post("service/chat/retrieveChatId", "entityType", "G", "entity", "Holiday", "entityList", MEMBERS);
        QChatDetailsActivity chat = openChat();
        Intent picked = pickPhoto(chat, "beach.jpg");
        shadowOf(chat).receiveResult(selectorIntent, Activity.RESULT_OK, picked);
        until(chat, () -> uploaded(chat, "beach.jpg"));
        View row = row(chat, "beach.jpg");
        assertTrue(AppHost.texts(row).toString(), AppHost.texts(row).get(0).startsWith("beach.jpg | "));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_sender_attachment).getVisibility());

        // A viewer app for images is installed; tapping the row downloads the photo and offers it.
        ComponentName viewer = new ComponentName("org.example.gallery", "org.example.gallery.View");
        IntentFilter images = new IntentFilter(Intent.ACTION_VIEW);
        images.addCategory(Intent.CATEGORY_DEFAULT);
        images.addDataType("image/*");
        shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(host.app.getPackageManager()).addIntentFilterForActivity(viewer, images);
        row.findViewById(R.id.ll_messageSent).performClick();
        Intent download = shadowOf(host.app).getNextStartedService();
        assertEquals(FileDownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(FileDownloadService.class, download).create().startCommand(0, 1);
        Intent chooser = host.waitForStartedActivity(chat, 15);
        assertNotNull("the downloaded photo was not opened", chooser);
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", view.getType());
        assertTrue(view.getData().getPath().endsWith("beach.jpg"));

        // Stored now: the next tap opens it from the device.
        row.findViewById(R.id.ll_messageSent).performClick();
        assertNull(shadowOf(host.app).getNextStartedService());
        assertEquals(view.getData(), ((Intent) host.waitForStartedActivity(chat, 15).getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }

    @Test
    public void uploadRefusedByTheServerIsResentFromItsRow() throws Exception {
        OtherUser ben = new OtherUser(host, "ben", "ben123", "102");
        String chatId = ((JSONObject) ben.post("service/chat/retrieveChatId", "entityType", "G", "entity", "Holiday", "entityList", MEMBERS)).getString("chatId");
        QChatDetailsActivity chat = openChat();
        Intent picked = pickPhoto(chat, "dunes.jpg");
        // While Anna is in the gallery, Ben lets only admins send; the upload is refused.
        ben.post("service/chat/updateQchatGroupInfo", "chatId", chatId, "entityList", MEMBERS, "groupPermissions", "{\"sendMessage\":\"N\"}");
        shadowOf(chat).receiveResult(selectorIntent, Activity.RESULT_OK, picked);
        // Anna taps once the row offers the resend.
        until(chat, () -> ShadowToast.getTextOfLatestToast() != null && resendable(chat, "dunes.jpg"));
        assertEquals(chat.getString(R.string.QCHAT_ATTACHMENT_UPLOAD_ERROR), ShadowToast.getTextOfLatestToast());

        ben.post("service/chat/updateQchatGroupInfo", "chatId", chatId, "entityList", MEMBERS, "groupPermissions", "{\"sendMessage\":\"Y\"}");
        row(chat, "dunes.jpg").findViewById(R.id.ll_messageSent).performClick();
        until(chat, () -> uploaded(chat, "dunes.jpg"));
        // Uploaded now: a tap downloads it from the server.
        row(chat, "dunes.jpg").findViewById(R.id.ll_messageSent).performClick();
        assertNotNull(shadowOf(host.app).getNextStartedService());
    }

    /** Anna signs in and opens the newest chat of her list. */
    private QChatDetailsActivity openChat() throws Exception {
        Intent landing = host.startAndSignIn("anna", "anna123");
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        host.within(15, () -> ((RecyclerView) AppHost.layout(chats).findViewById(R.id.qChatListView)).getChildCount() > 0);
        AppHost.layout(chats);
        RecyclerView list = chats.findViewById(R.id.qChatListView);
        list.getChildAt(0).performClick();
        Intent open = host.waitForStartedActivity(chats, 15);
        QChatDetailsActivity chat = Robolectric.buildActivity(QChatDetailsActivity.class, open).setup().get();
        host.within(15, () -> ((RecyclerView) chat.findViewById(R.id.qChatListView)).getAdapter() != null); // its history has come
        return chat;
    }

    /** Attach, Photos, and a pick in the device's gallery: the selector's result for the chat. */
    private Intent pickPhoto(QChatDetailsActivity chat, String name) throws Exception {
        chat.findViewById(R.id.btnAttachment).performClick();
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.photos).performClick();
        selectorIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
        Activity selector = Robolectric.buildActivity(ImageSelectorActivity.class, selectorIntent).setup().get();
        Intent gallery = shadowOf(selector).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(selector).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo(name)));
        assertTrue("the selector did not hand the photo back", host.within(15, selector::isFinishing));
        return shadowOf(selector).getResultIntent();
    }

    /** Runs the app (upload, websocket) until done holds, at most 15 s. */
    private void until(Activity chat, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) host.waitForStartedActivity(chat, 1);
    }

    /** The message row of the chat that holds this file. */
    private static View row(Activity chat, String file) {
        View found = find(chat, file);
        assertNotNull("no row holds " + file + ": " + AppHost.texts(chat.findViewById(R.id.qChatListView)), found);
        return found;
    }

    /** The row shows the file's name and size as the server has it, which a local row lacks. */
    private static boolean uploaded(Activity chat, String file) {
        View row = find(chat, file);
        return row != null && !AppHost.texts(row).isEmpty();
    }

    /** The row of the file holds a message whose upload failed, which a tap sends again. */
    private static boolean resendable(Activity chat, String file) {
        View row = find(chat, file);
        RecyclerView messages = chat.findViewById(R.id.qChatListView);
        return row != null && "I".equals(((QChatDetailsListAdapter) messages.getAdapter()).getqChatMessageList()
                .get(messages.getChildAdapterPosition(row)).getUploadDone());
    }

    /** The message row of the chat that holds this file, scrolled into view, or null. */
    private static View find(Activity chat, String file) {
        RecyclerView messages = chat.findViewById(R.id.qChatListView);
        QChatDetailsListAdapter adapter = (QChatDetailsListAdapter) messages.getAdapter();
        messages.scrollToPosition(adapter.getItemCount() - 1);
        AppHost.layout(chat);
        View found = null;
        for (int i = 0; i < messages.getChildCount(); i++) {
            QChatMessage message = adapter.getqChatMessageList().get(messages.getChildAdapterPosition(messages.getChildAt(i)));
            if (message.getAttachments() != null && file.equals(message.getAttachments().getFileName())) {
                assertNull("two rows hold " + file, found);
                found = messages.getChildAt(i);
            }
        }
        return found;
    }

    /** A photo in the documents cache, handed over by the device's picker. */
    private Uri photo(String name) throws Exception {
        File dir = new File(host.app.getCacheDir(), "documents");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }
}

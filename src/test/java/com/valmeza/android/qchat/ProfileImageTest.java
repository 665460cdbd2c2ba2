/*
 * Drives the app under Robolectric against the host inherited from HostedTest. One test signs in
 * as anna, opens the image viewer from the drawer header and uploads two generated PNGs by faking
 * the picker's result; each must show in the viewer, and the first must also show in the header.
 * The other test posts a picture for ben straight to the stub server's upload endpoint, then opens
 * it from the icon on anna's chat row. isPhoto tells pictures apart only by bitmap width and
 * height, so each upload uses its own size.
 */
package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valmeza.android.qchat.activities.ImageDisplayActivity;
import com.valmeza.android.qchat.activities.QChatActivity;
import com.valmeza.android.utils.activities.ImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** J26: the signed-in user uploads her picture in ImageDisplayActivity, shown there and in the drawer header; another user's picture opens from the chat list. */
public class ProfileImageTest extends HostedTest {
    @Test
    public void uploadedProfileImageIsShown() throws Exception {
        // startAndSignIn returns the intent the sign-in flow lands on, and the chats screen is
        // built from it.
        Intent landing = host.startAndSignIn("anna", "anna123");
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        // The short wait lets the screen finish its start-up work before the header is read; the
        // returned intent is not needed here.
        host.waitForStartedActivity(chats, 1);
        // The drawer header shows the signed-in user's display name, not the login name.
        assertEquals("Anna Berg", ((TextView) chats.findViewById(R.id.nav_header_username)).getText().toString());

        chats.findViewById(R.id.nav_header_imageView).performClick();
        // Robolectric only records an activity that is started, so the viewer's intent is taken
        // here and built by hand on the next lines.
        Intent viewer = host.waitForStartedActivity(chats, 15);
        assertEquals(ImageDisplayActivity.class.getName(), viewer.getComponent().getClassName());
        ImageDisplayActivity display = Robolectric.buildActivity(ImageDisplayActivity.class, viewer).setup().get();
        // 37 by 23 is an odd size, so the check can only pass if this photo is the one displayed.
        View shown = upload(display, "anna.png", 37, 23);
        // The background must become a BitmapDrawable of exactly 37 by 23 within the wait.
        assertTrue("the uploaded picture is not shown", host.within(20, () -> isPhoto(shown.getBackground(), 37, 23)));
        assertEquals("Your profile image was updated", ShadowToast.getTextOfLatestToast());
        // RESULT_OK is set before back is pressed, and it is this result that tells the chats
        // screen to reload its header.
        assertEquals(Activity.RESULT_OK, shadowOf(display).getResultCode());

        display.findViewById(R.id.back_btn).performClick();
        // Robolectric does not pass a finished activity's result back to the activity that started
        // it, so the viewer's code and intent are handed to chats directly.
        shadowOf(chats).receiveResult(viewer, shadowOf(display).getResultCode(), shadowOf(display).getResultIntent());
        View header = chats.findViewById(R.id.nav_header_imageView);
        // The header view is looked up once; its background must change in place to the uploaded
        // size.
        assertTrue("the drawer header does not show the new picture", host.within(15, () -> isPhoto(header.getBackground(), 37, 23)));

        // A second picture replaces the first, not a cached copy of it.
        View shownAgain = upload(Robolectric.buildActivity(ImageDisplayActivity.class, viewer).setup().get(), "anna2.png", 41, 29);
        // The second photo is 41 by 29, so a bitmap still cached from the 37 by 23 upload would
        // fail this check.
        assertTrue("the second picture is not shown", host.within(20, () -> isPhoto(shownAgain.getBackground(), 41, 29)));
    }

    @Test
    public void chatListIconOpensTheOtherUsersImage() throws Exception {
        // ben acts as a second client with user id 102.
        OtherUser ben = new OtherUser(host, "ben", "ben123", "102").online();
        // Ben sets his picture on his phone and writes to Anna.
        File photo = new File(host.app.getCacheDir(), "ben.png");
        // Only the image size matters to isPhoto, so a blank RGB image is enough.
        ImageIO.write(new BufferedImage(37, 23, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The upload carries ben's token and the domain id as form fields, and the file part is
        // named after the file.
        MultipartBody upload = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("authToken", ben.token)
                .addFormDataPart("domainId", "1001").addFormDataPart("ben.png", "ben.png", RequestBody.create(MediaType.get("image/png"), photo)).build();
        // The request goes straight to the stub, skipping ben's app; closing the response releases
        // OkHttp's connection.
        new OkHttpClient().newCall(new Request.Builder().url(host.stubs.baseUrl() + "service/util/uploadUserImage").post(upload).build()).execute().close();
        // ben opens a chat with user 101 and writes in it, so a row for him appears in anna's
        // list.
        ben.say(ben.chatWith("101"), "Hi Anna");

        Intent landing = host.startAndSignIn("anna", "anna123");
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        // The result of this wait is not asserted; if no row appears, the checks below fail
        // instead.
        host.within(15, () -> ((ViewGroup) AppHost.layout(chats).findViewById(R.id.qChatListView)).getChildCount() > 0);
        // The icon is looked up again on every call, because the list may rebind its rows while
        // the waits run.
        Supplier<View> icon = () -> ((ViewGroup) AppHost.layout(chats).findViewById(R.id.qChatListView)).getChildAt(0).findViewById(R.id.iv_qchat_type);
        assertTrue("the chat row does not show Ben's picture", host.within(15, () -> isPhoto(icon.get().getBackground(), 37, 23)));
        // The icon answers once the app has noted the row's picture; a user taps again.
        assertTrue("no icon popup", host.within(15, () -> {
            // Each pass of the wait clicks again, and it only ends once a popup is both present
            // and showing.
            icon.get().performClick();
            PopupWindow shown = shadowOf(host.app).getLatestPopupWindow();
            return shown != null && shown.isShowing();
        }));
        PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
        // The popup's image entry is what starts the viewer for the row's user.
        popup.getContentView().findViewById(R.id.icons_image).performClick();
        Intent viewer = host.waitForStartedActivity(chats, 15);
        assertEquals(ImageDisplayActivity.class.getName(), viewer.getComponent().getClassName());
        ImageDisplayActivity display = Robolectric.buildActivity(ImageDisplayActivity.class, viewer).setup().get();
        // The viewer's title is the picture owner's display name.
        assertEquals("Ben Hartmann", ((TextView) display.findViewById(R.id.image_title)).getText().toString());
        View shown = display.findViewById(R.id.profile_image);
        assertTrue("Ben's picture is not shown", host.within(15, () -> isPhoto(shown.getBackground(), 37, 23)));
        // The edit button is hidden when the picture belongs to another user.
        assertEquals(View.GONE, display.findViewById(R.id.edit_btn).getVisibility());
    }

    /** Taps the viewer's edit button; the picker returns the photo Anna chose, of that size. Returns the picture's view. */
    private View upload(ImageDisplayActivity display, String name, int width, int height) throws IOException {
        // The short wait lets the freshly built viewer settle before edit is tapped.
        host.waitForStartedActivity(display, 1);
        display.findViewById(R.id.edit_btn).performClick();
        // The edit button must start the image picker, whose intent is needed to send its result
        // back.
        Intent picker = host.waitForStartedActivity(display, 15);
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        File photo = new File(host.app.getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The picker's result is faked: a list under "outputList" holding the path of the one
        // chosen file.
        shadowOf(display).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("outputList", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // The viewer's profile_image view is returned before the upload finishes, and callers wait
        // on its background.
        return display.findViewById(R.id.profile_image);
    }

    /**
     * A null or non-bitmap background fails the instanceof test, so a wait simply keeps polling
     * until the photo arrives.
     */
    private static boolean isPhoto(Drawable d, int width, int height) {
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == width
                && ((BitmapDrawable) d).getBitmap().getHeight() == height;
    }
}

package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.valmeza.android.qchat.activities.ImageDisplayActivity;
import com.valmeza.android.qchat.activities.QChatActivity;
import com.valmeza.android.utils.activities.ImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

/** J26: the signed-in user uploads her picture in ImageDisplayActivity; it shows there and in the drawer header. */
public class ProfileImageTest extends HostedTest {
    @Test
    public void uploadedProfileImageIsShown() throws Exception {
        Intent landing = host.startAndSignIn("anna", "anna123");
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        host.waitForStartedActivity(chats, 1);
        assertEquals("Anna Berg", ((TextView) chats.findViewById(R.id.nav_header_username)).getText().toString());

        chats.findViewById(R.id.nav_header_imageView).performClick();
        Intent viewer = host.waitForStartedActivity(chats, 2);
        assertEquals(ImageDisplayActivity.class.getName(), viewer.getComponent().getClassName());
        ImageDisplayActivity display = Robolectric.buildActivity(ImageDisplayActivity.class, viewer).setup().get();
        host.waitForStartedActivity(display, 1);
        display.findViewById(R.id.edit_btn).performClick();
        Intent picker = host.waitForStartedActivity(display, 2);
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());

        // The picker returns the photo Anna chose.
        File photo = new File(host.app.getCacheDir(), "anna.png");
        ImageIO.write(new BufferedImage(37, 23, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(display).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("outputList", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        View shown = display.findViewById(R.id.profile_image);
        assertTrue("the uploaded picture is not shown", host.within(20, () -> isPhoto(shown.getBackground())));
        assertEquals("Your profile image was updated", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(display).getResultCode());

        display.findViewById(R.id.back_btn).performClick();
        shadowOf(chats).receiveResult(viewer, shadowOf(display).getResultCode(), shadowOf(display).getResultIntent());
        View header = chats.findViewById(R.id.nav_header_imageView);
        assertTrue("the drawer header does not show the new picture", host.within(10, () -> isPhoto(header.getBackground())));
    }

    private static boolean isPhoto(Drawable d) {
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 37
                && ((BitmapDrawable) d).getBitmap().getHeight() == 23;
    }
}

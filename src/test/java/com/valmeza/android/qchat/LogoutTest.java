/*
 * Signs Ben in, presses back on the chats screen and confirms, then checks that the logout screen
 * is started. A later start of the app in the same test must open the sign-in page (a VIEW intent
 * to /sso/login), which shows that the earlier sign-in was not kept.
 */
package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.valmeza.android.account.managers.recivers.activities.LogoutReceiverActivity;
import com.valmeza.android.qchat.activities.QChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * J2: back on the chats screen asks, and its IS_LOGOUT broadcast logs the user out; the next start
 * asks to sign in again.
 */
public class LogoutTest extends HostedTest {
    @Test
    public void isLogoutShowsLogoutScreenAndNextStartSignsInAgain() throws Exception {
        Intent landing = host.startAndSignIn("ben", "ben123");
        Activity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        host.waitForStartedActivity(chats, 1);

        // Back does not leave at once; it opens a confirmation dialog whose positive button logs
        // out.
        chats.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent logout = host.waitForStartedActivity(chats, 10);
        assertNotNull("no logout screen", logout);
        assertEquals(LogoutReceiverActivity.class.getName(), logout.getComponent().getClassName());

        // The new start runs against the same stub servers and database as the session that was
        // just logged out.
        Activity splash = host.launch();
        Intent next = host.waitForStartedActivity(splash, 10);
        assertNotNull("the next start did not ask to sign in", next);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("/sso/login", next.getData().getPath());
    }
}

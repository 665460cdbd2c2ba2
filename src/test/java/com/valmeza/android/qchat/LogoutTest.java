package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver;
import com.valmeza.android.account.managers.recivers.activities.LogoutReceiverActivity;
import com.valmeza.android.qchat.activities.QChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J2: a 401's IS_LOGOUT broadcast logs the user out, and the next start asks to sign in again. */
public class LogoutTest extends HostedTest {
    @Test
    public void isLogoutShowsLogoutScreenAndNextStartSignsInAgain() throws Exception {
        Intent landing = host.startAndSignIn("ben", "ben123");
        Activity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        host.waitForStartedActivity(chats, 1);

        host.app.sendBroadcast(new Intent(host.app, UtilsLogoutReceiver.class).setAction("IS_LOGOUT"));
        Intent logout = host.waitForStartedActivity(chats, 10);
        assertNotNull("no logout screen", logout);
        assertEquals(LogoutReceiverActivity.class.getName(), logout.getComponent().getClassName());

        Activity splash = host.launch();
        Intent next = host.waitForStartedActivity(splash, 10);
        assertNotNull("the next start did not ask to sign in", next);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("/sso/login", next.getData().getPath());
    }
}

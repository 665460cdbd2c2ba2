/*
 * Two Robolectric tests of start-up. The first signs in with valid credentials and checks three
 * things: the returned intent targets QChatActivity, the built screen shows some text, and a
 * registration line appears in the log. The second reaches the sign-in page from the launched
 * activity and expects a wrong password to give no next screen.
 */
package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.valmeza.android.qchat.activities.QChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** J1: from the launcher through the sign-in page to the chats screen. */
public class StartTest extends HostedTest {
    @Test
    public void signInLandsOnTheChatsScreen() throws Exception {
        Intent landing = host.startAndSignIn("anna", "anna123");
        assertNotNull("no screen after sign-in", landing);
        assertEquals(QChatActivity.class.getName(), landing.getComponent().getClassName());
        // setup() runs create, start and resume, so the chats screen has its views before their
        // texts are read.
        Activity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        assertTrue(AppHost.texts(chats.getWindow().getDecorView()).size() > 0);
        // Registration is checked only through the captured log, by scanning every message for the
        // phrase; String.valueOf turns a null message into "null" instead of failing.
        assertTrue("the device was not registered", host.within(15, () -> ShadowLog.getLogs().stream()
                .anyMatch(log -> String.valueOf(log.msg).contains("is registered as a private device"))));
    }

    @Test
    public void wrongPasswordIsRefusedBySignInPage() throws Exception {
        Activity splash = host.launch();
        Intent page = host.waitForStartedActivity(splash, 10);
        assertNotNull("the sign-in page was not opened", page);
        // A null result from signInOnPage counts as the refusal.
        assertNull(host.signInOnPage(page, "anna", "wrong"));
    }
}

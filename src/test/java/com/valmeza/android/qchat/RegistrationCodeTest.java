/*
 * Uses plain Robolectric, with no stub servers, to check that an install-referrer broadcast and
 * then a register link each overwrite the registration code that AccountValidator reads back.
 */
package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.valmeza.android.account.managers.validators.AccountValidator;
import com.valmeza.android.qchat.activities.QChatSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J4: the install referrer's regcode, and later a regcode= link, become the stored registration code. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationCodeTest {

    @Test
    public void referrerThenLinkStoreTheRegistrationCode() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage sends the broadcast only to the app's own receivers.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName()).putExtra("regcode", "R-1001"));
        // Idling the main looper lets the receiver run before the code is read.
        ShadowLooper.idleMainLooper();
        assertEquals("R-1001", new AccountValidator(app).getAccountData().getRegistrationCode());

        // Only create() is called, so the link must be handled while the activity is being
        // created.
        Robolectric.buildActivity(QChatSelectorActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("qchat1610://register?regcode=R-2002"))).create();
        // The link's code replaces the referrer's.
        assertEquals("R-2002", new AccountValidator(app).getAccountData().getRegistrationCode());
    }
}

/*
 * Each module link is checked twice: the manifest must resolve it to ModuleListActivity, and the
 * built activity must respond according to its moduleId. The device setup module asks a question
 * and stays open; an unknown module shows a toast and finishes.
 */
package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.valmeza.android.qchat.activities.ModuleListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J7: the qchatmodule://task?moduleId= link reaches ModuleListActivity, which acts per module. */
public class ModuleLinkTest extends HostedTest {
    /**
     * Resolves the link through the package manager first, so the test also covers the manifest's
     * intent filter for the custom scheme and action.
     */
    private Activity open(String moduleId) {
        Intent link = new Intent("Module.Action", Uri.parse("qchatmodule://task?moduleId=" + moduleId));
        ResolveInfo target = host.app.getPackageManager().resolveActivity(link, 0);
        assertNotNull("no activity takes the module link", target);
        assertEquals(ModuleListActivity.class.getName(), target.activityInfo.name);
        Activity activity = Robolectric.buildActivity(ModuleListActivity.class, link).setup().get();
        // Idling the main looper runs work posted during setup, such as the dialog or the toast,
        // before the test inspects it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void deviceSetupAsksToMarkTheDeviceAndUnknownModuleIsRefused() throws Exception {
        // The module screen runs only after a sign-in.
        host.startAndSignIn("clara", "clara123");

        Activity deviceSetup = open("REG_DEVICE_SETUP");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull("no private/public device question", ask);
        assertTrue(ask.isShowing());
        assertFalse(deviceSetup.isFinishing());

        Activity unknown = open("NO_SUCH_MODULE");
        assertEquals(unknown.getString(R.string.MODEULE_NOT_FOUND), ShadowToast.getTextOfLatestToast());
        // An unknown moduleId ends the screen straight away rather than leaving it empty.
        assertTrue(unknown.isFinishing());
    }
}

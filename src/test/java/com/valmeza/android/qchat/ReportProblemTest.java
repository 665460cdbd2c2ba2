/*
 * Signs in as felix, writes a one-line log file named after the package into the app's files
 * directory, and opens ReportAProblem on the chats screen as a calling app would. Share must
 * attach that file to an ACTION_SEND_MULTIPLE wrapped in a chooser. Download first asks for
 * storage with request code 15. After the test grants it and forwards the answer, the public
 * Downloads directory must hold just one file with the log's content. The sheet helper opens the
 * sheet afresh for each option it is used for.
 */
package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.utils.ReportAProblem;
import com.valmeza.android.qchat.activities.QChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * J5: a screen of the running app opens Report a problem, as a calling app does: its sheet offers
 * e-mail, share and download; Share hands the logs on, Download saves them once storage is granted.
 */
public class ReportProblemTest extends HostedTest {
    @Test
    public void reportAProblemSharesAndDownloadsTheLogs() throws Exception {
        Intent landing = host.startAndSignIn("felix", "felix123");
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        host.waitForStartedActivity(chats, 1);
        // The log is named after the package, and try-with-resources closes the writer so the line
        // is on disk before the report reads it.
        try (FileWriter log = new FileWriter(new File(chats.getFilesDir(), chats.getPackageName() + ".txt"))) {
            log.write("log line\n");
        }
        ReportAProblem report = new ReportAProblem(chats);

        RecyclerView options = sheet(report);
        // The options come in this order, so child 1 is Share and child 2 is Download.
        assertEquals("[Email, Share logs, Download, Cancel]", AppHost.texts(options).toString());
        options.getChildAt(1).performClick();
        Intent chooser = host.waitForStartedActivity(chats, 15);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> logs = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The Uris are only checked for the log's file name.
        assertTrue("the log file is not attached", logs.toString().contains(chats.getPackageName() + ".txt"));

        // Download asks for storage first; the calling screen hands the answer (request code 15) back.
        sheet(report).getChildAt(2).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(chats).getLastRequestedPermission();
        assertNotNull("storage was not asked for", asked);
        assertEquals(15, asked.requestCode);
        // The permission is granted before the answer is forwarded, so a check the report makes
        // itself also sees it granted.
        shadowOf(host.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        report.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // listFiles returns null if the directory does not exist, which the next assertion reports
        // as nothing downloaded.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertNotNull("nothing downloaded", saved);
        assertEquals(1, saved.length);
        // The saved copy must hold the log's exact bytes.
        assertEquals("log line\n", new String(Files.readAllBytes(saved[0].toPath())));
    }

    /** Opens the report sheet and returns its laid-out list of options. */
    private static RecyclerView sheet(ReportAProblem report) {
        report.populateBottomSheet();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("no report sheet", sheet);
        RecyclerView options = sheet.findViewById(R.id.bottom_sheet_recyclerView);
        // Measuring and laying out the list at a phone-sized 1080 by 1920 makes RecyclerView
        // create its rows; without it, getChildAt returns null.
        options.measure(0, 0);
        options.layout(0, 0, 1080, 1920);
        return options;
    }
}

package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.qchat.activities.QChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

/** J5: Report a problem on the More tab offers e-mail, share and download; Share hands the logs on. */
public class ReportProblemTest extends HostedTest {
    @Test
    public void reportAProblemSharesTheLogs() throws Exception {
        Intent landing = host.startAndSignIn("felix", "felix123");
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        host.waitForStartedActivity(chats, 1);
        try (FileWriter log = new FileWriter(new File(chats.getFilesDir(), chats.getPackageName() + ".txt"))) {
            log.write("log line\n");
        }

        TabLayout tabs = chats.findViewById(R.id.qchatBottomTabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (Integer.valueOf(4).equals(tabs.getTabAt(i).getTag())) tabs.getTabAt(i).select();
        }
        host.waitForStartedActivity(chats, 1);
        AppHost.layout(chats);
        RecyclerView firstSection = ((RecyclerView) chats.findViewById(app.R.id.howDoIRecycler))
                .getChildAt(0).findViewById(app.R.id.appListHolderRecycler);
        assertEquals("Report a problem", AppHost.texts(firstSection.getChildAt(1)).get(0));
        firstSection.getChildAt(1).performClick();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("no report sheet", sheet);
        RecyclerView options = sheet.findViewById(R.id.bottom_sheet_recyclerView);
        options.measure(0, 0);
        options.layout(0, 0, 1080, 1920);
        assertEquals("[Email, Share logs, Download, Cancel]", AppHost.texts(options).toString());
        options.getChildAt(1).performClick();

        Intent chooser = host.waitForStartedActivity(chats, 15);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> logs = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertTrue("the log file is not attached", logs.toString().contains(chats.getPackageName() + ".txt"));
    }
}

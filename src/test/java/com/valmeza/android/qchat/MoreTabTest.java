package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.appswitcher.activities.SwitcherWebViewActivity;
import com.valmeza.android.qchat.activities.QChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J6: the More tab shows the app switcher; its My Account row opens the account page. */
public class MoreTabTest extends HostedTest {
    @Test
    public void moreTabMyAccountOpensAccountPage() throws Exception {
        Intent landing = host.startAndSignIn("david", "david123");
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        host.waitForStartedActivity(chats, 1);

        TabLayout tabs = chats.findViewById(R.id.qchatBottomTabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (Integer.valueOf(4).equals(tabs.getTabAt(i).getTag())) tabs.getTabAt(i).select();
        }
        host.waitForStartedActivity(chats, 1);
        RecyclerView sections = chats.findViewById(app.R.id.howDoIRecycler);
        assertNotNull("no app switcher on the More tab", sections);
        AppHost.layout(chats);
        RecyclerView firstSection = sections.getChildAt(0).findViewById(app.R.id.appListHolderRecycler);
        assertTrue(AppHost.texts(firstSection).contains("David Klein"));
        firstSection.getChildAt(0).performClick();

        Intent page = host.waitForStartedActivity(chats, 5);
        assertNotNull("My Account opened nothing", page);
        assertEquals(SwitcherWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("Web_URL").contains("views/myaccount/"));
    }
}

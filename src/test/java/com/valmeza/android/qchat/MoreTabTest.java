package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.appswitcher.activities.SwitcherWebViewActivity;
import com.valmeza.android.qchat.activities.ModuleListActivity;
import com.valmeza.android.qchat.activities.QChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * J6: the drawer lists the modules and launches the one tapped; the More tab shows the app
 * switcher, whose My Account row opens the account page and whose module rows open the app's module link.
 */
public class MoreTabTest extends HostedTest {
    @Test
    public void drawerLaunchesAndMoreTabOpensAccountPage() throws Exception {
        Intent landing = host.startAndSignIn("david", "david123");
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        host.waitForStartedActivity(chats, 1);

        // The drawer: the chats screen's (hidden) menu button opens the module list.
        chats.findViewById(com.valmeza.android.utils.R.id.ibUtilityBtn1).performClick();
        AppHost.layout(chats);
        host.waitForStartedActivity(chats, 1);
        RecyclerView rows = chats.findViewById(R.id.nav_view).findViewById(com.valmeza.android.utils.R.id.recyclerView);
        assertEquals("[MyWork, Private device, Logout]", AppHost.texts(rows).toString());
        // A tap on a row while the list rebinds it does nothing.
        rows.getAdapter().notifyDataSetChanged();
        rows.getChildAt(0).performClick();
        AppHost.layout(chats);
        rows.getChildAt(0).performClick();
        host.waitForStartedActivity(chats, 1);
        // No link is known for the MyWork app, so the launcher reports the module missing.
        assertEquals(chats.getString(com.valmeza.android.utils.R.string.MODEULE_NOT_FOUND), ShadowToast.getTextOfLatestToast());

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

        Intent page = host.waitForStartedActivity(chats, 15);
        assertNotNull("My Account opened nothing", page);
        assertEquals(SwitcherWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("Web_URL").contains("views/myaccount/"));

        // A module row goes out as the app's own module link, which ModuleListActivity takes.
        AppHost.layout(chats);
        View device = null;
        for (int i = 0; i < sections.getChildCount() && device == null; i++) {
            RecyclerView section = sections.getChildAt(i).findViewById(app.R.id.appListHolderRecycler);
            for (int j = 0; section != null && j < section.getChildCount(); j++) {
                if (AppHost.texts(section.getChildAt(j)).contains("Private device")) device = section.getChildAt(j);
            }
        }
        assertNotNull("no Private device row on the More tab", device);
        device.performClick();
        Intent module = host.waitForStartedActivity(chats, 15);
        assertNotNull("the module row opened nothing", module);
        assertEquals("qchatmodule://task?moduleId=REG_DEVICE_SETUP", module.getDataString());
        assertEquals(ModuleListActivity.class.getName(), host.app.getPackageManager().resolveActivity(module, 0).activityInfo.name);
    }
}

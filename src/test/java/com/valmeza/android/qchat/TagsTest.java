/*
 * One ordered test takes a tag through the Tags tab: add, edit, search, open, delete. Each step
 * works through the screen's views and checks the result through the list's texts or its adapter
 * count; the add step also reads the stored tag from the DAO. The steps share the popup view and
 * the list, and each acts on the tag the previous step left, so their order matters.
 */
package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.qchat.activities.QChatActivity;
import com.valmeza.android.qchat.data.QChatDataFactory;
import com.valmeza.android.qchat.fragments.TagFragment;
import com.valmeza.android.utils.activities.ImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** J19: the Tags tab adds a tag with an image, edits it, finds it, opens its results and deletes it. */
public class TagsTest extends HostedTest {
    @Test
    public void addEditSearchOpenAndDeleteTag() throws Exception {
        Intent landing = host.startAndSignIn("anna", "anna123");
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        host.waitForStartedActivity(chats, 1);
        TabLayout tabs = chats.findViewById(R.id.qchatBottomTabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tabs are matched by their tag object, not their position; calling equals on Integer
            // 3 keeps an untagged tab from throwing.
            if (Integer.valueOf(3).equals(tabs.getTabAt(i).getTag())) tabs.getTabAt(i).select();
        }
        host.waitForStartedActivity(chats, 1);
        // The cast fails if a fragment other than TagFragment holds this fragment tag.
        TagFragment tags = (TagFragment) chats.getSupportFragmentManager().findFragmentByTag("QCHAT_A_FRAGMENT");

        // Add: the popup's camera button opens the image picker, whose picked file comes back.
        chats.findViewById(R.id.ibUtilityBtn3).performClick();
        // The edit step below types into this same content view, not a fresh lookup.
        View popup = tags.getPopupWindow().getContentView();
        popup.findViewById(R.id.tag_image).performClick();
        Intent picker = host.waitForStartedActivity(chats, 15);
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // A real 8x8 PNG is written so that the picked path names an existing image file.
        File png = new File(host.app.getCacheDir(), "flag.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(png.getAbsolutePath());
        // The picker's reply is delivered by hand: RESULT_OK, with the path list under the
        // outputList extra, answering the intent that was started.
        shadowOf(chats).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("outputList", picked));
        ((EditText) popup.findViewById(R.id.tag_name)).setText("Urgent");
        popup.findViewById(R.id.tag_button_done).performClick();
        RecyclerView list = chats.findViewById(com.valmeza.android.qchat1610.R.id.qChatSearchListView);
        // The wait's boolean is not checked here; the next assertEquals fails if the list does not
        // show exactly the one row Urgent.
        host.within(15, () -> AppHost.layout(chats) != null && "[Urgent]".equals(AppHost.texts(list).toString()));
        assertEquals("[Urgent]", AppHost.texts(list).toString());
        // get(0) takes the first stored tag, which is the only one at this point; only the image's
        // file name is compared.
        assertEquals("flag.png", QChatDataFactory.getInstance().getTagDao().getAllTags().get(0).getTagImage().getFileName());

        // Edit from the row's swipe menu.
        list.getChildAt(0).findViewById(R.id.btnMute).performClick();
        ((EditText) popup.findViewById(R.id.tag_name)).setText("Urgent now");
        popup.findViewById(R.id.tag_button_done).performClick();
        // contains is used here where the add step compared the whole list text.
        assertTrue("the tag was not renamed", host.within(15, () -> AppHost.layout(chats) != null && AppHost.texts(list).contains("Urgent now")));

        // Search: the search field filters the stored tags.
        chats.findViewById(R.id.ibUtilityBtn2).performClick();
        EditText search = chats.findViewById(R.id.tags_search).findViewById(com.valmeza.android.utils.R.id.etTextSearch);
        // "zzz" matches no tag, so the count is 0; "now" matches only "Urgent now", so the count
        // is 1. The screen is laid out again after each text change, before the count is read.
        search.setText("zzz");
        AppHost.layout(chats);
        assertEquals(0, list.getAdapter().getItemCount());
        search.setText("now");
        AppHost.layout(chats);
        assertEquals(1, list.getAdapter().getItemCount());

        // Open: the tag's results screen comes up titled with the tag.
        list.getChildAt(0).performClick();
        host.waitForStartedActivity(chats, 3);
        // The results screen is a fragment tagged deepSearchFragment inside the same activity; its
        // view must show the tag's new name.
        View results = chats.getSupportFragmentManager().findFragmentByTag("deepSearchFragment").getView();
        assertNotNull(results);
        assertTrue(AppHost.texts(results).contains("Urgent now"));
        // Popping immediately returns to the list, so the delete step finds row 0 again.
        chats.getSupportFragmentManager().popBackStackImmediate();

        // Delete after confirming.
        AppHost.layout(chats);
        list.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait's result is again unchecked; the screen is laid out and the count asserted
        // afterwards.
        host.within(15, () -> list.getAdapter().getItemCount() == 0);
        AppHost.layout(chats);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}

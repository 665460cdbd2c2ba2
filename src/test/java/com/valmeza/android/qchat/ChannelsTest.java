/*
 * Drives the channels tab of the chat list through its three pages. The test reads page 0 as
 * discover, page 1 as requests to Anna's own channel and page 2 as her outgoing requests. The
 * channels and join requests are made directly on the server through OtherUser. The UI is only
 * used to join, withdraw, approve and reject. A second test logs Anna out and signs David in on a
 * new chat screen, then checks that Anna's request badge does not carry over. Both tests find the
 * channels tab by its tag 2.
 */
package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver;
import com.valmeza.android.qchat.activities.QChatActivity;
import com.valmeza.android.qchat.data.QChatDataFactory;
import com.valmeza.android.qchat.fragments.ManageTopicFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

/**
 * J18: the channels tab: a channel of another user discovered, asked to join and the request
 * withdrawn; requests to the user's own channel approved and rejected.
 */
public class ChannelsTest extends HostedTest {
    @Test
    public void discoverJoinCancelAndAnswerRequests() throws Exception {
        Intent landing = host.startAndSignIn("anna", "anna123");
        OtherUser anna = new OtherUser(host, "anna", "anna123", "101"), ben = new OtherUser(host, "ben", "ben123", "102");
        // Anna's own channel needs approval to join; its chatId is the target of the requests
        // below.
        String own = channel(anna, "Store news");
        channel(ben, "Region north");
        // Ben and Clara each post action "N" on Anna's channel; the incoming page later reads "2
        // Requests", which counts these two.
        ben.post("service/chat/topicAction", "userId", "102", "chatId", own, "action", "N");
        new OtherUser(host, "clara", "clara123", "103").post("service/chat/topicAction", "userId", "103", "chatId", own, "action", "N");

        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        // The screen is opened only after the request for Anna's channel is in the local store, so
        // the pages read filled data.
        host.within(15, () -> QChatDataFactory.getInstance().getIncomingRequestDao().getRequestByChatId(own) != null);
        TabLayout tabs = chats.findViewById(R.id.qchatBottomTabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (Integer.valueOf(2).equals(tabs.getTabAt(i).getTag())) tabs.getTabAt(i).select();
        }
        // No activity is expected here; the call just lets the app run its pending work for up to
        // 2.
        host.waitForStartedActivity(chats, 2);
        Fragment channels = chats.getSupportFragmentManager().findFragmentByTag("QCHAT_A_FRAGMENT");

        View discover = page(chats, channels, 0);
        // Only Ben's channel is offered to join; Anna's own channel does not appear on the
        // discover page.
        assertEquals("[RN, Region north, Join]", AppHost.texts(discover).toString());
        discover.findViewById(R.id.manage_topic_button1).performClick();
        assertTrue("no join request sent", host.within(15, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("was sent")));

        View outgoing = page(chats, channels, 2);
        assertEquals("[RN, Region north, Delete]", AppHost.texts(outgoing).toString());
        outgoing.findViewById(R.id.manage_topic_button2).performClick();
        assertTrue("the request was not withdrawn", host.within(15, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("withdrawn")));

        View incoming = page(chats, channels, 1);
        assertEquals("[SN, Store news, 2 Requests]", AppHost.texts(incoming).toString());
        incoming.findViewById(R.id.manage_topic_button1).performClick();
        host.waitForStartedActivity(chats, 1);
        // The requests popup is the DialogFragment tagged "Frag". Its decor view is measured at
        // 1080 wide and laid out by hand, so the RecyclerView creates rows that can be clicked.
        Dialog requests = ((DialogFragment) chats.getSupportFragmentManager().findFragmentByTag("Frag")).getDialog();
        View root = requests.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        RecyclerView users = requests.findViewById(R.id.basic_recycler);
        assertTrue(AppHost.texts(users).containsAll(Arrays.asList("Ben Hartmann", "Clara Vogel")));
        // Ben is child 0 and is approved. Once his row is gone, Clara moves up to child 0, which
        // is why the reject below also uses child 0.
        users.getChildAt(0).findViewById(R.id.topic_user_save_button).performClick();
        host.within(15, () -> "Ben Hartmann joined Store news".equals(ShadowToast.getTextOfLatestToast()) && !AppHost.texts(users).contains("Ben Hartmann"));
        assertEquals("Ben Hartmann joined Store news", ShadowToast.getTextOfLatestToast());
        users.getChildAt(0).findViewById(R.id.topic_user_cancel_button).performClick();
        host.within(15, () -> "The request of Clara Vogel was rejected".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The request of Clara Vogel was rejected", ShadowToast.getTextOfLatestToast());
        // With both requests answered, the popup is expected to have closed itself.
        assertFalse("the popup stayed open without requests", requests.isShowing());
        // The server's group info confirms the outcome: Ben is a member and Clara is not.
        String kept = anna.post("service/chat/getQchatGroupInfo", "chatId", own).toString();
        assertTrue(kept.contains("Ben Hartmann") && !kept.contains("Clara Vogel"));

        // Leaving the tab lets its pages go: none of their search toggles stays registered.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (Integer.valueOf(1).equals(tabs.getTabAt(i).getTag())) tabs.getTabAt(i).select();
        }
        host.waitForStartedActivity(chats, 1);
        // The private mReceivers map of LocalBroadcastManager is read by reflection. The prefix
        // match also catches inner and anonymous classes of ManageTopicFragment.
        Map<?, ?> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(host.app), "mReceivers");
        assertFalse(receivers.keySet().toString(), receivers.keySet().stream()
                .anyMatch(r -> r.getClass().getName().startsWith(ManageTopicFragment.class.getName())));
    }

    @Test
    public void requestBadgeGoesWithTheUserWhoLoggedOut() throws Exception {
        Intent landing = host.startAndSignIn("anna", "anna123");
        String own = channel(new OtherUser(host, "anna", "anna123", "101"), "Store news");
        new OtherUser(host, "ben", "ben123", "102").post("service/chat/topicAction", "userId", "102", "chatId", own, "action", "N");
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        // Ben's single join request shows as the badge "1" on the channels tab.
        assertTrue("no request badge", host.within(15, () -> AppHost.texts(channelsTab(chats)).contains("1")));
        host.within(15, () -> AppHost.texts(AppHost.layout(chats)).contains("Store news")); // the list's own load is in
        // Settling first keeps a late list update for Anna from landing after the logout.
        host.settle(); // and no later update of it still on its way

        // The logout broadcast is addressed straight to the receiver class with the action it
        // expects.
        host.app.sendBroadcast(new Intent(host.app, UtilsLogoutReceiver.class).setAction("IS_LOGOUT"));
        host.waitForStartedActivity(chats, 10);
        QChatActivity next = Robolectric.buildActivity(QChatActivity.class, host.startAndSignIn("david", "david123")).setup().get();
        // The expected tab texts hold only the channels label, with no count.
        String plain = "[" + next.getString(R.string.QCHAT_CHANNELS) + "]";
        // Until the screen has shown the stored requests, a tab without a badge proves nothing.
        host.within(15, () -> ReflectionHelpers.getField(next, "incomingChannel") != null
                && ((LiveData<?>) ReflectionHelpers.getField(next, "incomingChannel")).getValue() != null
                && plain.equals(AppHost.texts(channelsTab(next)).toString()));
        assertEquals(plain, AppHost.texts(channelsTab(next)).toString());
    }

    /**
     * Returns the channels tab's custom view and fails the test if no tab carries tag 2.
     */
    private static View channelsTab(QChatActivity chats) {
        TabLayout tabs = chats.findViewById(R.id.qchatBottomTabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (Integer.valueOf(2).equals(tabs.getTabAt(i).getTag())) return tabs.getTabAt(i).getCustomView();
        }
        throw new AssertionError("no channels tab");
    }

    /** Selects a page and waits for its own load: the page's list gets a new adapter with rows. */
    private View page(QChatActivity chats, Fragment channels, int tab) {
        // The adapter is captured before the page is selected, so the page's own reload shows up
        // as a new adapter object, even when old rows are still present.
        RecyclerView list = channels.getChildFragmentManager().getFragments().get(tab).getView().findViewById(R.id.manageTopicsListView);
        RecyclerView.Adapter<?> before = list.getAdapter();
        ((TabLayout) channels.getView().findViewById(R.id.topicTabLayout)).getTabAt(tab).select();
        // AppHost.layout(chats) sits inside the condition so that every check lays the screen out
        // and the list can gain children.
        assertTrue("the page did not load", host.within(15, () -> list.getAdapter() != before && AppHost.layout(chats) != null && list.getChildCount() > 0));
        return list;
    }

    /** A channel that needs approval to join, made by that user on the server; its chatId. */
    private static String channel(OtherUser owner, String name) throws Exception {
        // An empty entityList leaves the owner as the only member; publicFlag "Y" and approvalFlag
        // "Y" make the channel discoverable and its joins pending.
        return ((JSONObject) owner.post("service/chat/retrieveChatId", "entityType", "G", "entity", name, "entityList", "[]",
                "publicFlag", "Y", "approvalFlag", "Y")).getString("chatId");
    }
}

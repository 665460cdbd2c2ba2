/*
 * Shows the channels screen: a header with a title, a search button and an add button above three
 * tabbed ManageTopicFragment pages (Discover, Incoming, Outgoing) held in a ViewPager. Once the
 * view exists, onViewCreated calls init, which wires the header buttons and then calls
 * setupTabLayout. setupTabLayout builds the pages, gives each tab a custom text view and attaches
 * a listener. That listener recolors the tab text and passes a service code to the chosen page
 * through setLayoutService. Search is not handled here; the button only sends a local broadcast.
 */
package com.valmeza.android.qchat.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.qchat.activities.QChatContactsActivity;
import com.valmeza.android.qchat.application.QChatContext;
import com.valmeza.android.qchat.models.responses.TopicList;
import com.valmeza.android.qchat.utils.QChatUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.base.RflxAppCompactActivity;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.viewpager.SectionsPagerAdapter;
import com.valmeza.android.utils.views.RSPButton;
import com.valmeza.android.utils.views.RSPImageButton;
import com.valmeza.android.utils.views.RSPTextView;

import java.util.ArrayList;

public class QChatChannelFragment extends Fragment implements View.OnClickListener {
    RSPImageButton addNew,appDrawer;
    public RSPImageButton searchBtn;

    /**
     * Holds the three pages handed to the adapter; setupTabLayout clears it first, so a recreated
     * view does not stack a second set of pages into the retained field.
     */
    ArrayList<PagerFragment> pagerFragments = new ArrayList<>(0);
    ArrayList<TopicList> topicLists = new ArrayList<>(0);
    ViewPager topicViewPager;
    TabLayout topicTabLayout;
    SectionsPagerAdapter sectionsPagerAdapter;
    RSPTextView tv_title;
    private int REQUEST_CHANNEL_ADDRESS = 1;

    public static QChatChannelFragment newInstance() {
        QChatChannelFragment fragment = new QChatChannelFragment();
        return fragment;
    }

    /**
     * Must run after the view is inflated, since it looks up header views by id; it ends by
     * building the tabs and loading the profile image into the two header buttons.
     */
    void init(View view) {
        appDrawer = (RSPImageButton) view.findViewById(R.id.ibUtilityBtn1);
        // The app-switch button is hidden here, although its listener is still set and onClick
        // keeps a branch for it.
        appDrawer.setVisibility(View.GONE);
        appDrawer.setOnClickListener(this);

        tv_title = (RSPTextView) view.findViewById(com.valmeza.android.qchat1610.R.id.tv_title);
        addNew = (RSPImageButton) view.findViewById(com.valmeza.android.qchat.R.id.ibUtilityBtn3);
        addNew.setOnClickListener(this);
        addNew.setVisibility(View.VISIBLE);
        tv_title.setText(com.valmeza.android.qchat.R.string.QCHAT_CHANNELS);
        tv_title.setVisibility(View.VISIBLE);
        searchBtn = (RSPImageButton) view.findViewById(R.id.ibUtilityBtn2);
        searchBtn.setVisibility(View.VISIBLE);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends an in-process broadcast with this action; a receiver registered for it
                // does the showing, so this fragment holds no reference to the search view.
                Intent action = new Intent("show-search-view-event");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(action);
            }
        });
        setupTabLayout(view);
        QChatUtils.setProfileImageForFragments((RSPButton) view.findViewById(com.valmeza.android.qchat.R.id.tint_bg),(RSPButton) view.findViewById(com.valmeza.android.qchat.R.id.profileImagePlaceHolder),getContext());
    }

    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.ibUtilityBtn1) {
            // Any failure opening the app-switch drawer is caught and dropped, including
            // getContext() not being a RflxAppCompactActivity, so the click then does nothing.
            try {
                ((RflxAppCompactActivity) getContext()).getAppInitiator().showAppSwitchDrawer(QChatContext.getInstance());
            } catch (Exception ignored) {    }
        }
        // The three extras ask the contacts screen for a multi-person pick that creates a new
        // channel; no result is read back here.
        if(v.getId() == com.valmeza.android.qchat.R.id.ibUtilityBtn3){
            Intent intent =new Intent(getContext(), QChatContactsActivity.class);
            intent.putExtra("ADD_CONTACT",true);
            intent.putExtra("MULTIPLE_PARTICIPANTS",true);
            intent.putExtra("CREATE_CHANNEL",true);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.valmeza.android.qchat.R.layout.qchat_item_manage_topic, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    /**
     * Maps the value of tab.getPosition() to a service code and hands it to the page at that same index; for
     * example 1 gives "I" for Incoming. Any value outside 0 to 2 keeps the empty code, the same as
     * Discover.
     */
    void setLayoutService(TabLayout.Tab tab) {
        String service = "";
        switch (tab.getPosition()) {
            case 0:
                service = "";
                break;
            case 1:
                service = "I";
                break;
            case 2:
                service = "P";
                break;
        }
        Fragment fragment = sectionsPagerAdapter.getItem(tab.getPosition());
        if (fragment instanceof ManageTopicFragment) {
            ((ManageTopicFragment) fragment).setService(service, getActivity());
        }
    }

    void setupTabLayout(View view) {
        topicViewPager = (ViewPager) view.findViewById(com.valmeza.android.qchat.R.id.topicViewPager);
        topicTabLayout = (TabLayout) view.findViewById(com.valmeza.android.qchat.R.id.topicTabLayout);

        pagerFragments.clear();
        // Page order fixes both the tab order and the index-to-code mapping in setLayoutService: 0
        // Discover, 1 Incoming, 2 Outgoing.
        pagerFragments.add(ManageTopicFragment.newInstance(getString(com.valmeza.android.qchat.R.string.QCHAT_DISCOVER), 0));
        pagerFragments.add(ManageTopicFragment.newInstance(getString(com.valmeza.android.qchat.R.string.QCHAT_INCOMING), 0));
        pagerFragments.add(ManageTopicFragment.newInstance(getString(com.valmeza.android.qchat.R.string.QCHAT_OUTGOING), 0));

        sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), pagerFragments);
        topicViewPager.setAdapter(sectionsPagerAdapter);
        // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // destroy and recreate pages.
        topicViewPager.setOffscreenPageLimit(3);
        // Creates one tab per adapter page, titled from the adapter; the loop below needs these
        // tabs to exist.
        topicTabLayout.setupWithViewPager(topicViewPager);
        for (int i = 0; i < topicTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = topicTabLayout.getTabAt(i);
            // Replaces each tab with a custom view built from the text of tab.getText(); the listeners
            // below rely on that view containing R.id.tabText.
            tab.setCustomView(QChatUtils.getTabView(getContext(), false, tab.getText().toString(), 0));
        }
        // Stretch the tab views evenly once they have been laid out
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int j = 0; j < topicTabLayout.getTabCount(); j++) {
                    // Assumes the TabLayout's first child is the LinearLayout strip that holds one
                    // LinearLayout per tab; weight 1 on each gives the three tabs equal thirds of
                    // the width.
                    LinearLayout tab = (LinearLayout) ((LinearLayout) topicTabLayout.getChildAt(0)).getChildAt(j);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
                    layoutParams.weight = 1;
                    tab.setLayoutParams(layoutParams);
                }
                topicTabLayout.invalidate();
            }
        }, 800);

        // Added before the select() call at the end of this method, so the starting tab already
        // goes through this listener.
        topicTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            // Also fires when the already selected tab is selected again, as the select() call at
            // the end of setupTabLayout does.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                ((RSPTextView) tab.getCustomView().findViewById(com.valmeza.android.qchat.R.id.tabText)).setTextColor(RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR.getColor()));
                setLayoutService(tab);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.select();
                ((RSPTextView) tab.getCustomView().findViewById(com.valmeza.android.qchat.R.id.tabText)).setTextColor(RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR.getColor()));
                setLayoutService(tab);
            }

            // Only the text color goes back to the header color; the page itself is not told
            // anything.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((RSPTextView) tab.getCustomView().findViewById(com.valmeza.android.qchat.R.id.tabText)).setTextColor(ContextCompat.getColor(getContext(), com.valmeza.android.qchat.R.color.HEADER_TEXT_COLOR));
            }
        });
        // After setupWithViewPager the selected tab matches the pager's current item, normally 0,
        // so this keeps the two in step.
        topicViewPager.setCurrentItem(topicTabLayout.getSelectedTabPosition(), true);
        // Selecting the already selected tab dispatches onTabReselected, so the starting tab is
        // tinted and sends its code before any tap; for tab 0 that is the empty Discover code.
        topicTabLayout.getTabAt(topicTabLayout.getSelectedTabPosition()).select();
    }


}

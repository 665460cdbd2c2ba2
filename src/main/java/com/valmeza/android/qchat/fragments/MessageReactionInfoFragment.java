/*
 * Shows who reacted to a message in swipeable tabs. An "All" tab lists every reaction, followed by
 * one tab for each reaction id from 1 to 6 that has entries, in the order like, love, happy,
 * amazed, sad, angry. The list arrives in the arguments bundle set by newInstance and is read in
 * onViewCreated, which hands it to setupTabLayout. That method sorts the list into six buckets and
 * adds a ReactionInfoFragment page per non-empty bucket. It then swaps each reaction tab's text
 * for an icon.
 */
package com.valmeza.android.qchat.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.adapters.QChatSearchAdapter;
import com.valmeza.android.qchat.models.responses.MessageReactionResponse;
import com.valmeza.android.utils.views.RSPTextView;

import java.util.ArrayList;

public class MessageReactionInfoFragment extends Fragment {

    QChatSearchAdapter reactionInfoTabAdapter;
    ViewPager reactionInfoViewPager;
    TabLayout reactionInfoTabLayout;
    RSPTextView reactionInfoTitle;
    ArrayList<MessageReactionResponse> messageReactionResponse;
    /**
     * These buckets are filled only in setupTabLayout and are replaced with new lists each time it runs.
     */
    ArrayList<MessageReactionResponse> likeList = new ArrayList<>(0);
    ArrayList<MessageReactionResponse> loveList = new ArrayList<>(0);
    ArrayList<MessageReactionResponse> happyList = new ArrayList<>(0);
    ArrayList<MessageReactionResponse> amazedList = new ArrayList<>(0);
    ArrayList<MessageReactionResponse> sadList = new ArrayList<>(0);
    ArrayList<MessageReactionResponse> angryList = new ArrayList<>(0);

    public static MessageReactionInfoFragment newInstance(ArrayList<MessageReactionResponse> messageReactionResponse) {
        Bundle bundle = new Bundle();
        // onViewCreated reads the list back under this same key, so the two key strings must
        // match.
        bundle.putSerializable("messageReactionInfoResponse", messageReactionResponse);
        MessageReactionInfoFragment messageReactionInfoFragment = new MessageReactionInfoFragment();
        messageReactionInfoFragment.setArguments(bundle);
        return messageReactionInfoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reaction_info_popup, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires the arguments set by newInstance; a fragment created another way has none to
        // read.
        messageReactionResponse = (ArrayList<MessageReactionResponse>) getArguments().getSerializable("messageReactionInfoResponse");
        setupTabLayout(view);
    }
    private void setupTabLayout(View message) {
        reactionInfoViewPager = message.findViewById(R.id.reactionInfoViewPager);
        reactionInfoTabLayout = message.findViewById(R.id.reactionInfoTabLayout);

        // Pages are child fragments managed by this fragment's child fragment manager.
        reactionInfoTabAdapter = new QChatSearchAdapter(getChildFragmentManager());
        reactionInfoTabAdapter.addFragment(ReactionInfoFragment.newInstance(messageReactionResponse), "All");
        likeList = new ArrayList<>(0);
        loveList = new ArrayList<>(0);
        happyList = new ArrayList<>(0);
        amazedList = new ArrayList<>(0);
        sadList = new ArrayList<>(0);
        angryList = new ArrayList<>(0);
        // Entries with an id outside 1 to 6 appear only under All. For example, ids 1, 3, 3, 9
        // give All with 4 entries, like with 1 and happy with 2, for three tabs.
        for (int i = 0; i < messageReactionResponse.size(); i++) {
            switch (messageReactionResponse.get(i).getReactionId()) {
                case 1:
                    likeList.add(messageReactionResponse.get(i));
                    break;
                case 2:
                    loveList.add(messageReactionResponse.get(i));
                    break;
                case 3:
                    happyList.add(messageReactionResponse.get(i));
                    break;
                case 4:
                    amazedList.add(messageReactionResponse.get(i));
                    break;
                case 5:
                    sadList.add(messageReactionResponse.get(i));
                    break;
                case 6:
                    angryList.add(messageReactionResponse.get(i));
                    break;
                default :
                    break;
            }
        }
        // Empty buckets get no tab, so positions shift: in the example above happy sits at
        // position 2, not 3.
        if (likeList.size() > 0) {
            reactionInfoTabAdapter.addFragment(ReactionInfoFragment.newInstance(likeList), "like");
        }
        if (loveList.size() > 0) {
            reactionInfoTabAdapter.addFragment(ReactionInfoFragment.newInstance(loveList), "love");
        }
        if (happyList.size() > 0) {
            reactionInfoTabAdapter.addFragment(ReactionInfoFragment.newInstance(happyList), "happy");
        }
        if (amazedList.size() > 0) {
            reactionInfoTabAdapter.addFragment(ReactionInfoFragment.newInstance(amazedList), "amazed");
        }
        if (sadList.size() > 0) {
            reactionInfoTabAdapter.addFragment(ReactionInfoFragment.newInstance(sadList), "sad");
        }
        if (angryList.size() > 0) {
            reactionInfoTabAdapter.addFragment(ReactionInfoFragment.newInstance(angryList), "angry");
        }

        reactionInfoViewPager.setAdapter(reactionInfoTabAdapter);
        // Seven is the most tabs there can be, All plus six reactions, so every page stays loaded.
        reactionInfoViewPager.setOffscreenPageLimit(7);
        reactionInfoTabLayout.setupWithViewPager(reactionInfoViewPager);

        // Starts at 1 to skip All, which keeps its text. Tabs are matched by the text they show,
        // so these strings must equal the titles passed to addFragment. Clearing the text
        // afterwards leaves only the icon.
        for (int i = 1; i < reactionInfoTabAdapter.getCount(); i++) {

            if (reactionInfoTabLayout.getTabAt(i).getText().equals("like")) {
                reactionInfoTabLayout.getTabAt(i).setIcon(R.drawable.like_static);
                reactionInfoTabLayout.getTabAt(i).setText("");
            } else if (reactionInfoTabLayout.getTabAt(i).getText().equals("love")) {
                reactionInfoTabLayout.getTabAt(i).setIcon(R.drawable.love_static);
                reactionInfoTabLayout.getTabAt(i).setText("");
            } else if (reactionInfoTabLayout.getTabAt(i).getText().equals("happy")) {
                reactionInfoTabLayout.getTabAt(i).setIcon(R.drawable.happy_static);
                reactionInfoTabLayout.getTabAt(i).setText("");
            } else if (reactionInfoTabLayout.getTabAt(i).getText().equals("amazed")) {
                reactionInfoTabLayout.getTabAt(i).setIcon(R.drawable.amazed_static);
                reactionInfoTabLayout.getTabAt(i).setText("");
            } else if (reactionInfoTabLayout.getTabAt(i).getText().equals("sad")) {
                reactionInfoTabLayout.getTabAt(i).setIcon(R.drawable.sad_static);
                reactionInfoTabLayout.getTabAt(i).setText("");
            } else if (reactionInfoTabLayout.getTabAt(i).getText().equals("angry")) {
                reactionInfoTabLayout.getTabAt(i).setIcon(R.drawable.angry_static);
                reactionInfoTabLayout.getTabAt(i).setText("");
            }

        }
        // Moves the pager to whichever tab the TabLayout reports as selected, with smooth
        // scrolling, then selects that tab again so both agree.
        reactionInfoViewPager.setCurrentItem(reactionInfoTabLayout.getSelectedTabPosition(), true);
        reactionInfoTabLayout.getTabAt(reactionInfoTabLayout.getSelectedTabPosition()).select();
    }
}

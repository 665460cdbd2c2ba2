/*
 * Displays a list of message reactions in an RSPEmptySupportRecyclerView that has a separate empty
 * view registered. newInstance puts the reaction list into the arguments Bundle as a Serializable,
 * so it survives fragment recreation; onViewCreated reads it back and binds it to a
 * MessageReactionInfoAdapter with a vertical linear layout.
 */
package com.valmeza.android.qchat.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.adapters.MessageReactionInfoAdapter;
import com.valmeza.android.qchat.models.responses.MessageReactionResponse;
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView;

import java.util.ArrayList;

public class ReactionInfoFragment extends Fragment {
    RSPEmptySupportRecyclerView manageTopicsListView;
    /**
     * Starts empty and is replaced by the list from the arguments in onViewCreated.
     */
    ArrayList<MessageReactionResponse> messageReactionResponsesList = new ArrayList<>(0);
    MessageReactionInfoAdapter messageReactionInfoAdapter;

    public static ReactionInfoFragment newInstance(ArrayList<MessageReactionResponse> messageReactionResponses) {
        ReactionInfoFragment fragment = new ReactionInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("messageReactionResponse", messageReactionResponses);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the fragment_manage_topic layout, which supplies the list and empty views looked up
        // below.
        return inflater.inflate(R.layout.fragment_manage_topic, container,
                false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        manageTopicsListView = view.findViewById(R.id.manageTopicsListView);
        manageTopicsListView.setEmptyView(view.findViewById(R.id.emptyView));
        // The key must match the one used in newInstance; getArguments is non-null when the
        // fragment was built through newInstance.
        messageReactionResponsesList = (ArrayList<MessageReactionResponse>) getArguments().getSerializable("messageReactionResponse");
        messageReactionInfoAdapter = new MessageReactionInfoAdapter(messageReactionResponsesList, getContext());
        if (manageTopicsListView != null) {
            manageTopicsListView.setAdapter(messageReactionInfoAdapter);
            manageTopicsListView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }
}

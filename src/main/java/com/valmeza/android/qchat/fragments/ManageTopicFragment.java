/*
 * Shows a list of topics for one request status and lets the user filter it by search text.
 * setService starts a loader. On success it clears the topics DAO, observes the view model's
 * topics LiveData, then inserts the fetched topics. Each emission goes to
 * dispatchUpdateForTopicList, which builds a fresh adapter with the stored reqStatus and sets it
 * on the list. The search view starts hidden and is shown or hidden each time a local broadcast
 * with action "show-search-view-event" arrives.
 */
package com.valmeza.android.qchat.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.adapters.QChatManageTopicAdapter;
import com.valmeza.android.qchat.data.QChatDataFactory;
import com.valmeza.android.qchat.models.responses.QChatDiscoverTopicResponse;
import com.valmeza.android.qchat.models.responses.TopicList;
import com.valmeza.android.qchat.viewmodels.QChatViewModel;
import com.valmeza.android.qchat.workers.QChatDiscoverTopicsListLoader;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPSearchView;
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;
import java.util.List;

public class ManageTopicFragment extends PagerFragment implements RSPSearchView.SearchTextListener {
    RSPEmptySupportRecyclerView manageTopicsListView;
    /**
     * Full topic list that onSearchText restores when the search text is cleared; it is replaced
     * by setService's loader result and by each observer update.
     */
    List<TopicList> topicList = new ArrayList<>(0);
    QChatManageTopicAdapter topicAdapter;
    Context context;
    private LiveData<List<TopicList>> topicData;
    private QChatViewModel chatViewModel;
    /**
     * Request status from the latest setService call, passed to every adapter this fragment
     * builds; it is null until setService runs.
     */
    private String reqStatus;
    private RSPSearchView channelSearchText;
    /**
     * Forwards each LiveData emission to dispatchUpdateForTopicList; the list is cast to
     * ArrayList, so emitted lists must be ArrayList instances.
     */
    private final Observer<List<TopicList>> topictObserver = new Observer<List<TopicList>>() {
        @Override
        public void onChanged(@Nullable List<TopicList> topicList) {
            dispatchUpdateForTopicList((ArrayList<TopicList>) topicList,getContext());
        }
    };
    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so it only fires while the
     * view exists.
     */
    private BroadcastReceiver searchViewToggleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            toggleSearchView(channelSearchText);
        }
    };
    /**
     * An iconId of 0 leaves the icon unset.
     */
    public static ManageTopicFragment newInstance(String titleText, int iconId) {
        ManageTopicFragment frag = new ManageTopicFragment();
        frag.setTitle(titleText);
        if (iconId != 0) frag.setIcon(iconId);
        return frag;
    }

    /**
     * Detaches the observer from the current LiveData before setService attaches it again, so only
     * the newest LiveData feeds the list.
     */
    private void removeObserver() {
        if (topicData != null)
            topicData.removeObserver(topictObserver);
    }

    private void toggleSearchView(RSPSearchView view) {
        // VISIBLE becomes GONE; GONE or INVISIBLE becomes VISIBLE.
        int visibilityState = (view.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE;
        view.setVisibility(visibilityState);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is scoped to this fragment rather than its activity, and it must exist
        // before setService's success callback checks it.
        chatViewModel = ViewModelProviders.of(this).get(QChatViewModel.class);
    }

    /**
     * Needs manageTopicsListView, so it must run after onViewCreated. Both branches build a new
     * adapter from the given list and reqStatus; the else branch also passes the list to
     * updateList on that adapter.
     */
    public void dispatchUpdateForTopicList(ArrayList<TopicList> topicList, Context context) {
        if (topicAdapter == null) {
            this.topicList = topicList;
            topicAdapter = new QChatManageTopicAdapter((ArrayList<TopicList>) this.topicList, getContext(),reqStatus);
        } else {
            if (this.topicList != null)
                this.topicList = topicList;
            else this.topicList = new ArrayList<>(0);
            topicAdapter = new QChatManageTopicAdapter((ArrayList<TopicList>) this.topicList, getContext(),reqStatus);
            topicAdapter.updateList(topicList);

        }
        // Setting the adapter each time replaces the earlier one, so the list shows the latest
        // emission.
        manageTopicsListView.setAdapter(topicAdapter);
        manageTopicsListView.setEnabled(true);
        manageTopicsListView.setFocusable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_manage_topic, container, false);
    }

    @Override
    public void onSearchText(String text) {
        ArrayList<TopicList> topicList;

        // text must be non-null. Empty text restores the stored full list and other text is looked
        // up in the DAO; nothing happens before the first observer update creates an adapter.
        if (text.equals("")) {
            if (this.topicAdapter != null && this.topicList != null) {
                topicAdapter.updateList((ArrayList<TopicList>) this.topicList);
            }
        } else if (topicAdapter != null) {
            topicList = (ArrayList<TopicList>) QChatDataFactory.getInstance().getTopicsDao().searchResult(text);
            // An empty result clears the shown list instead of keeping the previous matches.
            if (topicList.size() > 0) {
                topicAdapter.updateList(topicList);
            } else {
                topicAdapter.updateList(new ArrayList<>(0));
            }
        }
        if (topicAdapter != null)
            topicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        manageTopicsListView = view.findViewById(R.id.manageTopicsListView);
        manageTopicsListView.setEmptyView(view.findViewById(R.id.emptyView));
        // The third argument sums three dimensions after truncating each to int: 40.5, 16.5 and
        // 8.5 pixels give 40 + 16 + 8 = 64.
        manageTopicsListView.addItemDecoration(new ItemDivider(getContext(), R.drawable.bg_diver,
                ((int) getResources().getDimension(R.dimen.icon_size))
                        + (int) getResources().getDimension(R.dimen.margin_large)
                        + (int) getResources().getDimension(R.dimen.margin_medium)));

        channelSearchText = view.findViewById(R.id.channel_search_text);
        channelSearchText.setParentBackgroundColor(getResources().getColor(R.color.HEADER_COLOR));
        channelSearchText.setTextColor(getResources().getColor(R.color.account_black));
        channelSearchText.setHint(getString(R.string.QCHAT_ENTER_SEARCH_TEXT));
        // Every text change reaches onSearchText; the view stays hidden until the toggle broadcast
        // arrives.
        this.channelSearchText.setTextListener(this);
        this.channelSearchText.setVisibility(View.GONE);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(searchViewToggleReceiver, new IntentFilter("show-search-view-event"));


    }

    @Override
    public void onDestroyView() {
        // Registered with each new view in onViewCreated, so it goes with the view.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(searchViewToggleReceiver);
        super.onDestroyView();
    }

    /**
     * Shows the progress dialog on the given context, and both loader callbacks stop it on that
     * same context. reqStatus is stored before loading so adapters built later use it.
     */
    public void setService(String reqStatus,Context context) {
        RSPProgressDialog.INSTANCE.show(context);
        this.reqStatus = reqStatus;

           QChatDiscoverTopicsListLoader topicsLoader = new QChatDiscoverTopicsListLoader(context, reqStatus, new LoaderCallbacks<QChatDiscoverTopicResponse>() {
               @Override
               public void onFail(LoaderError error) {
                   Log.d("F","onFail: ");
                   RSPProgressDialog.INSTANCE.stop(context);
               }

               @Override
               public void onSuccess(QChatDiscoverTopicResponse result) {
                   // The fetched list becomes the one an empty search restores.
                   topicList = result.getTopicResponse().getTopicList();
                   removeObserver();
                   // The stored topics are cleared before observing and the fetched ones are
                   // inserted only after it, so data from an earlier load is gone before the new
                   // topics are added.
                   QChatDataFactory.getInstance().getTopicsDao().deleteAll();
                   // Observation is skipped if the view model or its LiveData is null; the topics
                   // are still stored.
                   if (chatViewModel != null && chatViewModel.getTopics() != null) {
                       topicData = chatViewModel.getTopics();
                       topicData.observe(ManageTopicFragment.this, topictObserver);
                   }
                   RSPProgressDialog.INSTANCE.stop(context);
                   QChatDataFactory.getInstance().getTopicsDao().insertAll((ArrayList<TopicList>) topicList);
               }
           });
           topicsLoader.load();

    }
}

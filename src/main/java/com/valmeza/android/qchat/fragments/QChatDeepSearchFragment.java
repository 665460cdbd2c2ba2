/*
 * Shows the messages found for a tag in a list and opens a chosen message's details. When the
 * arguments carry "TAG_NAME", onViewCreated sets up the list, shows the toolbar with the tag as
 * its title, shows a progress dialog and starts QChatSearchListFetcher. Success and failure both
 * end in dispatchUpdateForSearchList, which stops the dialog and fills or refreshes the adapter.
 * Without a tag the list is filled empty at once and the toolbar stays hidden. The back button
 * removes the fragment registered under the tag "deepSearchFragment".
 */
package com.valmeza.android.qchat.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.actions.OnQChatSelectedListener;
import com.valmeza.android.qchat.activities.QChatDetailsActivity;
import com.valmeza.android.qchat.adapters.QChatBaseAdapter;
import com.valmeza.android.qchat.adapters.QChatListAdapter;
import com.valmeza.android.qchat.models.responses.QChatHistoryMessage;
import com.valmeza.android.qchat.models.responses.QChatHistoryResponse;
import com.valmeza.android.qchat.workers.QChatSearchListFetcher;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPImageButton;
import com.valmeza.android.utils.views.RSPTextView;
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;
import java.util.List;

public class QChatDeepSearchFragment extends PagerFragment implements OnQChatSelectedListener,View.OnClickListener{

    RSPEmptySupportRecyclerView qChatSearchListView;
    private QChatBaseAdapter searchAdapter;
    /**
     * Key of the highlighted row, built as the chat id followed by the message id by plain string
     * concatenation.
     */
    private String selection = "";
    RSPTextView tagTitle;
    private ConstraintLayout deep_search_appbar;
    private RSPImageButton ib_back_navigation;

    public static QChatDeepSearchFragment newInstance() {
        QChatDeepSearchFragment fragment = new QChatDeepSearchFragment();
        return fragment;
    }

    /**
     * Loads the results asynchronously; a failed load is shown as an empty list rather than an
     * error, so the progress dialog the caller started is still stopped.
     */
    private void setupService(String tagName) {
        new QChatSearchListFetcher(context,"R",tagName, new LoaderCallbacks<QChatHistoryResponse>() {
            @Override
            public void onFail(LoaderError e) {
                dispatchUpdateForSearchList(new ArrayList<QChatHistoryMessage>(0));
            }
            @Override
            public void onSuccess(QChatHistoryResponse qChatTopicList) {
                dispatchUpdateForSearchList(qChatTopicList.getQChatMessageList());
            }
        }).load();
    }

    /**
     * Every fetch outcome lands here, so this is the one place the progress dialog is stopped. The
     * first call builds the adapter and sets a layout manager; later calls keep that adapter and
     * only swap its list.
     */
    public void dispatchUpdateForSearchList(List<QChatHistoryMessage> searchList) {
        RSPProgressDialog.INSTANCE.stop(context);
        if (searchAdapter == null) {
            searchAdapter = getAdapter(searchList);
            searchAdapter.setSelectedListener(this);
            qChatSearchListView.setLayoutManager(new LinearLayoutManager(context));
            qChatSearchListView.setAdapter(searchAdapter);
            // Preselects the first result only when getUserVisibleHint() reports the fragment as
            // visible; an empty list selects nothing and leaves selection unchanged.
            if (searchList.size() > 0 && getUserVisibleHint()) {
                QChatHistoryMessage model = searchList.get(0);
                selection = model.getChatId() + model.getMsgId();
                searchAdapter.setSelection(selection);
            }
        } else {
            searchAdapter.setqChatMessageList(searchList);
            // Reattaches the adapter if the list view was given a different one in the meantime.
            if (qChatSearchListView.getAdapter() != searchAdapter) {
                qChatSearchListView.setAdapter(searchAdapter);
            }
        }
        searchAdapter.notifyDataSetChanged();
        // Re-enables the list after each update, whatever the size of the list.
        qChatSearchListView.setEnabled(true);
        qChatSearchListView.setFocusable(true);
    }

    public QChatBaseAdapter getAdapter(List<QChatHistoryMessage> searchList) {
        return new QChatListAdapter(searchList, context,"");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onChatDeleteAll(QChatHistoryMessage QChatHistoryMessage) {

    }

    @Override
    public void onChatSelected(int position, QChatHistoryMessage qChatModel, boolean isGroupQChat) {
        // No details container in the activity layout means a single-pane screen, so details open
        // in their own activity; otherwise the tapped row is highlighted and the details replace
        // the container's contents beside the list.
        if(getActivity().findViewById(R.id.tcontainer) ==  null) {
            Intent intent = new Intent(context, QChatDetailsActivity.class);
            intent.putExtra("tempQChat", qChatModel);
            intent.putExtra("forSearch",true);
            startActivity(intent);
        } else {
            // The progress dialog is shown before the replace and is not stopped anywhere in this
            // class.
            RSPProgressDialog.INSTANCE.show(context);
            selection = qChatModel.getChatId() + qChatModel.getMsgId();
            searchAdapter.setSelection(selection);
            searchAdapter.notifyDataSetChanged();
            Bundle bundle = new Bundle();
            bundle.putSerializable("tempQChat", qChatModel);
            bundle.putBoolean("forSearch",true);
            Fragment qChatDetailsFragment = new QChatDetailsFragment();
            qChatDetailsFragment.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.tcontainer, qChatDetailsFragment, "QCHAT_DETAILS_FRAGMENT")
                    .commit();
        }
    }
    @Override
    public void onLeaveGroup(QChatHistoryMessage qChatHistoryMessage) {

    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back button is handled; it removes a fragment only if one is registered
        // under "deepSearchFragment", and otherwise does nothing.
        if(v.getId() == com.valmeza.android.utils.R.id.ibUtilityBtn1){
            if(getFragmentManager()!=null&& getFragmentManager().findFragmentByTag("deepSearchFragment")!=null) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .remove(getFragmentManager().findFragmentByTag("deepSearchFragment"))
                        .commit();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return addIntoMainView(inflater,container, inflater.inflate(R.layout.qchat_deep_search, container, false));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        qChatSearchListView = (RSPEmptySupportRecyclerView) view.findViewById(com.valmeza.android.qchat1610.R.id.qChatSearchListView);
        qChatSearchListView.setEmptyView(view.findViewById(R.id.emptyView));
        // The divider inset is three dimensions, each truncated to int before they are added; for
        // example 40.5, 16.5 and 8.5 px give 64, not 65.
        qChatSearchListView.addItemDecoration(new ItemDivider(getContext(), R.drawable.bg_diver,(int) getResources().getDimension(R.dimen.icon_size) + (int)getResources().getDimension(R.dimen.margin_large)+ (int)getResources().getDimension(R.dimen.margin_medium)));
        qChatSearchListView.setLayoutManager(new LinearLayoutManager(context));

        deep_search_appbar = (ConstraintLayout) view.findViewById(R.id.qc_toolbar);
        deep_search_appbar.setVisibility(View.GONE);
        // The tag name from the arguments drives both the toolbar title and the search query.
        if(getArguments()!=null && getArguments().containsKey("TAG_NAME")) {
            tagTitle = (RSPTextView) deep_search_appbar.findViewById(com.valmeza.android.qchat1610.R.id.tv_title);
            ib_back_navigation = (RSPImageButton) deep_search_appbar.findViewById(com.valmeza.android.utils.R.id.ibUtilityBtn1);
            ib_back_navigation.setImageResource(R.drawable.back_arrow);
            ib_back_navigation.setOnClickListener(this);
            RSPProgressDialog.INSTANCE.show(context);
            setupService(getArguments().getString("TAG_NAME"));
            deep_search_appbar.setVisibility(View.VISIBLE);
            ib_back_navigation.setVisibility(View.VISIBLE);
            tagTitle.setVisibility(View.VISIBLE);
            tagTitle.setText(getArguments().getString("TAG_NAME"));
        } else {
            // With no tag there is nothing to search, so the list is filled empty at once and the
            // empty view shows.
            dispatchUpdateForSearchList(new ArrayList<QChatHistoryMessage>(0));
        }
    }

}

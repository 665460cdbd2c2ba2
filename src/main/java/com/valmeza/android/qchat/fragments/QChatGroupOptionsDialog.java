/*
 * Shows a list of group options in a dialog, lets the user filter it by text, and reports the
 * option that is tapped. The options are handed to newInstance and kept only in a field, not in
 * the arguments. onShow titles the dialog and shows the options, and onSearchText filters them on
 * a background thread. Each setAdapter call builds a fresh adapter whose selection callback
 * notifies the listener and closes the dialog.
 */
package com.valmeza.android.qchat.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.adapters.QChatGroupOptionsListAdapter;
import com.valmeza.android.qchat.models.pojos.QChatGroupOption;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class QChatGroupOptionsDialog extends QChatBaseDialogFragment {

    public static final String TAG = "AddUrlDialog";
    private List<QChatGroupOption> groupOptionsList;
    private GroupOptionsSelectedListener groupOptionsSelectedListener;
    /**
     * Latest text from onSearchText; background filter results are applied only while their query
     * still equals it.
     */
    private String currentQuery;

    public static QChatGroupOptionsDialog newInstance(List<QChatGroupOption> options) {
        Bundle args = new Bundle();
        QChatGroupOptionsDialog fragment = new QChatGroupOptionsDialog();
        fragment.setArguments(args);
        fragment.setGroupOptionsList(options);
        return fragment;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // After recreation the options (kept only in the field) are gone, so the dialog closes.
        if (groupOptionsList == null) {
            dialog.dismiss();
            return;
        }
        setTitle(getString(R.string.QCHAT_SELECT_ONE_OPTION));
        setAdapter(groupOptionsList);
    }

    @Override
    public void onSearchText(String query) {
        currentQuery = query;
        // An empty query restores the full list straight away instead of filtering.
        if (!TextUtils.isEmpty(query)) {
            filterList(query);
        } else {
            setAdapter(groupOptionsList);
        }
    }

    private void filterList(final String query) {
        new AsyncJob<String, Void, List<QChatGroupOption>>() {
            @Override
            protected List<QChatGroupOption> doInBackground(String... strings) {
                List<QChatGroupOption> filterList = new ArrayList<>();
                for (int i = 0; i < groupOptionsList.size(); i++) {
                    QChatGroupOption groupOption = groupOptionsList.get(i);
                    String optionDesc = groupOption.getOptionDesc().toLowerCase();
                    // The match is a case-insensitive substring test on the description; for
                    // example "adm" matches "Make Admin".
                    String text = strings[0].toLowerCase();
                    if (optionDesc.contains(text)) {
                        filterList.add(groupOption);
                    }
                }
                return filterList;
            }

            @Override
            protected void onPostExecute(List<QChatGroupOption> filterList) {
                super.onPostExecute(filterList);
                // Drops results for an older query: after typing "ad" then "adm", the "ad" job can
                // finish last, and without this check it would replace the "adm" list.
                if (!TextUtils.equals(query, currentQuery)) {
                    return;
                }
                setAdapter(filterList);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
    }

    private void setAdapter(List<QChatGroupOption> groupOptions) {
        // The search box appears only when there are more than 10 options, for example 11; nothing
        // here hides it again once it is shown.
        if (groupOptions.size() > 10) {
            searchView.setVisibility(View.VISIBLE);
        }
        QChatGroupOptionsListAdapter groupOptionsListAdapter = new QChatGroupOptionsListAdapter(groupOptions) {
            @Override
            public void onItemSelected(QChatGroupOption groupOption) {
                super.onItemSelected(groupOption);
                if (groupOptionsSelectedListener != null) {
                    groupOptionsSelectedListener.onGroupOptionSelected(groupOption);
                }
                // Dismisses the dialog after the listener runs, whether or not a listener is set.
                mDialog.dismiss();
            }
        };
        recyclerView.setAdapter(groupOptionsListAdapter);
    }

    public List<QChatGroupOption> getGroupOptionsList() {
        return groupOptionsList;
    }

    public void setGroupOptionsList(List<QChatGroupOption> groupOptionsList) {
        this.groupOptionsList = groupOptionsList;
    }

    public void setGroupOptionsSelectedListener(GroupOptionsSelectedListener groupOptionsSelectedListener) {
        this.groupOptionsSelectedListener = groupOptionsSelectedListener;
    }

    /**
     * Writes the same field as setGroupOptionsSelectedListener, so whichever of the two is called
     * last wins.
     */
    public void setSelectListener(GroupOptionsSelectedListener selectListener) {
        this.groupOptionsSelectedListener = selectListener;
    }

    public interface GroupOptionsSelectedListener {
        public void onGroupOptionSelected(QChatGroupOption groupOption);
    }
}

/*
 * Shows a list of QNoteOrganization entries in a dialog, filters it by group name as search text
 * changes, and reports the tapped entry to an optional listener before closing. newInstance keeps
 * the list in a field, not in the arguments Bundle. onShow shows the full list, or closes at once
 * when no list was given. onSearchText either starts a background filter or restores the full
 * list. A counter bumped on each search lets results from older filters be dropped.
 */
package com.valmeza.android.qchat.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.adapters.OrganizationListAdapter;
import com.valmeza.android.qchat.models.pojos.QNoteOrganization;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class QNoteOrganizationsDialog extends QChatBaseDialogFragment {

    public static final String TAG = "AddUrlDialog";

    private List<QNoteOrganization> organizationList;

    public interface OrganizationSelectListener{
        public void onOrganizationSelected(QNoteOrganization selectedOrganization);
    }

    private OrganizationSelectListener selectListener;

    /**
     * Incremented on every onSearchText call; a filter job records its value when started and only
     * applies its result if no newer search has happened since.
     */
    private int searchGeneration;

    private void filterList(String term){
        final int generation = searchGeneration;
        new AsyncJob<String, Void, List<QNoteOrganization>>(){
            @Override
            protected List<QNoteOrganization> doInBackground(String... strings) {
                List<QNoteOrganization> filteredList = new ArrayList<>();
                for(int i=0; i<organizationList.size(); i++){
                    QNoteOrganization groups = organizationList.get(i);
                    // Case-insensitive substring match on getGrpName, e.g. term "med" matches
                    // "Medical Group"; the loop reads organizationList on a background thread.
                    if(groups.getGrpName().toLowerCase().contains(strings[0].toLowerCase())){
                        filteredList.add(groups);
                    }
                }
                return filteredList;
            }

            @Override
            protected void onPostExecute(List<QNoteOrganization> organizations) {
                super.onPostExecute(organizations);
                // Example: typing "a" then "ab" raises the counter to 1 then 2; the job for "a"
                // recorded 1 and is discarded even if it finishes last.
                if (generation == searchGeneration) {
                    setAdapter(organizations);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, term);
    }

    public static QNoteOrganizationsDialog newInstance(List<QNoteOrganization> organizationList) {
        Bundle args = new Bundle();
        QNoteOrganizationsDialog fragment = new QNoteOrganizationsDialog();
        fragment.setArguments(args);
        fragment.setOrganizationList(organizationList);
        return fragment;
    }

    private void setAdapter(List<QNoteOrganization> organizations){
        // The search field is revealed once more than 10 rows are shown and is not hidden again
        // here, so a later filtered list of 3 keeps it visible.
        if(organizations.size() > 10){
            searchView.setVisibility(View.VISIBLE);
        }

        // A new adapter is built on each call, so the rows shown are exactly the list passed in.
        OrganizationListAdapter subGroupAdapter = new OrganizationListAdapter(organizations) {
            @Override
            public void onItemSelected(QNoteOrganization organization) {
                super.onItemSelected(organization);
                if (selectListener != null) {
                    selectListener.onOrganizationSelected(organization);
                }
                // Selecting an entry closes the dialog, after the listener, if one is set, has
                // been told.
                mDialog.dismiss();
            }
        };
        recyclerView.setAdapter(subGroupAdapter);
    }

    private void setOrganizationList(List<QNoteOrganization> organizationList) {
        this.organizationList = organizationList;
    }

    @Override
    public void onSearchText(String searchText) {
        // Incremented before either branch so that clearing the text also invalidates any filter
        // still running.
        searchGeneration++;
        if(!TextUtils.isEmpty(searchText)){
            filterList(searchText);
        } else {
           setAdapter(organizationList);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
      setTitle(getString(R.string.QCHAT_ORGANIZATION));
      // Without a list there is nothing to show, so the dialog is dismissed immediately.
      if(organizationList == null){
          dialog.dismiss();
          return;
      }
      setAdapter(organizationList);
    }

    public void setSelectListener(OrganizationSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}

/*
 * Lists QNoteProfile entries in a dialog, narrows them by profile name as the user types, and
 * passes the tapped profile to an optional listener before the dialog closes. The profile list is
 * handed over through newInstance and kept in a field, not in the arguments Bundle. Each search
 * stores the latest text in currentTerm; background filter jobs compare their own term with it,
 * and only a job matching the latest text updates the list.
 */
package com.valmeza.android.qchat.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.adapters.ProfileListAdapter;
import com.valmeza.android.qchat.models.responses.QNoteProfile;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class QNoteProfilesDialog extends QChatBaseDialogFragment {

    public static final String TAG = "AddUrlDialog";

    private List<QNoteProfile> profileList;

    public interface ProfileSelectListener{
        public void onProfileSelected(QNoteProfile selectedProfile);
    }

    private ProfileSelectListener selectListener;

    /**
     * Latest text given to onSearchText, empty text included; used to discard results of older
     * filter jobs.
     */
    private String currentTerm;

    private void filterList(final String term){
        new AsyncJob<String, Void, List<QNoteProfile>>(){
            @Override
            protected List<QNoteProfile> doInBackground(String... strings) {
                List<QNoteProfile> filteredList = new ArrayList<>();
                for(int i=0; i<profileList.size(); i++){
                    QNoteProfile groups = profileList.get(i);
                    // Matches when the profile name contains the term ignoring case, e.g. "dev"
                    // matches "Developer".
                    if(groups.getProfileName().toLowerCase().contains(strings[0].toLowerCase())){
                        filteredList.add(groups);
                    }
                }
                return filteredList;
            }

            @Override
            protected void onPostExecute(List<QNoteProfile> profiles) {
                super.onPostExecute(profiles);
                // If the user typed "ab" after "a", the job for "a" sees a different currentTerm
                // and returns without touching the list; two jobs for the same term both apply,
                // giving the same rows.
                if(!TextUtils.equals(term, currentTerm)){
                    return;
                }
                setAdapter(profiles);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, term);
    }

    public static QNoteProfilesDialog newInstance(List<QNoteProfile> profileList) {
        Bundle args = new Bundle();
        QNoteProfilesDialog fragment = new QNoteProfilesDialog();
        fragment.setArguments(args);
        fragment.setProfileList(profileList);
        return fragment;
    }

    private void setAdapter(List<QNoteProfile> profiles){
        // The search field becomes visible above 10 rows and stays visible afterwards.
        if(profiles.size() > 10){
            searchView.setVisibility(View.VISIBLE);
        }

        ProfileListAdapter subGroupAdapter = new ProfileListAdapter(profiles) {
            @Override
            public void onItemSelected(QNoteProfile profile) {
                super.onItemSelected(profile);
                if (selectListener != null) {
                    selectListener.onProfileSelected(profile);
                }
                // The dialog closes after the listener, if any, has received the profile.
                mDialog.dismiss();
            }
        };
        recyclerView.setAdapter(subGroupAdapter);
    }

    private void setProfileList(List<QNoteProfile> profileList) {
        this.profileList = profileList;
    }

    @Override
    public void onSearchText(String searchText) {
        // Set before filtering so the job started below compares against its own term; an empty
        // text also makes any pending job stale.
        currentTerm = searchText;
        if(!TextUtils.isEmpty(searchText)){
            filterList(searchText);
        } else {
           setAdapter(profileList);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
      setTitle(getString(R.string.QCHAT_PROFILE));
      if(profileList == null){
          dialog.dismiss();
          return;
      }
      setAdapter(profileList);
    }

    public void setSelectListener(ProfileSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}

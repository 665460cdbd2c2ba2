/*
 * Shows QNoteUser entries for a host activity that must implement SelectedAddressListProvider, and
 * lets the user pick users, filtering by user name as text is typed. The GlobalData boolean Q103
 * chooses between two modes: when set, a SingleUserListAdapter is used, no select-all row is
 * added, and the done button starts an individual chat with the chosen user through
 * QChatNetworkUtils; otherwise a UserListAdapter with a leading select-all row is shown and clicks
 * go to the base class. Both adapters forward selection changes to the provider. Search results
 * are tied to currentTerm so only the latest typed text updates the list.
 */
package com.valmeza.android.qchat.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.adapters.SingleUserListAdapter;
import com.valmeza.android.qchat.adapters.UserListAdapter;
import com.valmeza.android.qchat.models.pojos.QNoteUser;
import com.valmeza.android.qchat.models.responses.QChatAddress;
import com.valmeza.android.qchat.utils.QChatNetworkUtils;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class QNoteUsersDialog extends QChatBaseDialogFragment {

    public static final String TAG = "QNoteUsersDialog";

    private List<QNoteUser> usersList;
    private SingleUserListAdapter singleUserListAdapter;
    private Context context;
    private SelectedAddressListProvider listProvider;
    private String currentTerm;

    /**
     * Skips the select-all row of usersList. The result is a new list, so setAdapter's insert goes into that
     * copy.
     */
    private void filterList(final String term){
        // Copied on the main thread so the background loop reads its own list while onSearchText
        // or setAdapter may change usersList.
        final List<QNoteUser> snapshot = new ArrayList<>(usersList);
        new AsyncJob<String, Void, List<QNoteUser>>(){
            @Override
            protected List<QNoteUser> doInBackground(String... strings) {
                List<QNoteUser> filteredList = new ArrayList<>();
                // The select-all or deselect-all entry, when present, is skipped
                for(int i=0; i<snapshot.size(); i++){
                    QNoteUser users = snapshot.get(i);
                    // Case-insensitive name match, e.g. "ann" keeps "Joanna"; the synthetic
                    // select-all rows are excluded by id whatever their label.
                    if(!"SELECT_ALL".equals(users.getUserId()) && !"UN_SELECT_ALL".equals(users.getUserId()) && users.getUserName().toLowerCase().contains(strings[0].toLowerCase())){
                        filteredList.add(users);
                    }
                }
                return filteredList;
            }

            @Override
            protected void onPostExecute(List<QNoteUser> users) {
                super.onPostExecute(users);
                // Results for any term other than the latest typed one are dropped, so a slow job
                // for "a" cannot replace rows for "ab".
                if(!TextUtils.equals(term, currentTerm)){
                    return;
                }
                setAdapter(users);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, term);
    }

    public static QNoteUsersDialog newInstance(List<QNoteUser> usersList, Context context) {
        Bundle args = new Bundle();
        QNoteUsersDialog fragment = new QNoteUsersDialog();
        fragment.setArguments(args);
        fragment.setUsersList(usersList);
        fragment.context = context;
        return fragment;
    }

    private void setAdapter(List<QNoteUser> users){
        // The search field appears above 10 rows and stays visible afterwards.
        if(users.size() > 10){
            searchView.setVisibility(View.VISIBLE);
        }
                  // The list passed in is changed in place: with Q103 off, a new select-all row is
                  // inserted at index 0 of that same list, so passing usersList alters the field.
                  if (users != null && users.size() > 0){
                QNoteUser userSelectall = new QNoteUser();
                userSelectall.setUserName(getString(R.string.QCHAT_SELECT_ALL));
                userSelectall.setUserId("SELECT_ALL");

                // Read with a default of false, so an unset key means the select-all row is added.
                if (!GlobalData.getInstance().getBoolean("Q103", false)) {
                    users.add(0, userSelectall);
                }
            }
        // The single-user adapter is kept in a field because onClick reads its selection.
        if (GlobalData.getInstance().getBoolean("Q103")) {
            singleUserListAdapter = new SingleUserListAdapter(users, listProvider) {
                @Override
                public void onSelectionChanged() {
                    super.onSelectionChanged();
                    // Selection changes are passed on to the host activity so it can react to
                    // them.
                    listProvider.onSelectionChanged();
                }
            };
            recyclerView.setAdapter(singleUserListAdapter);
        } else {
            UserListAdapter userListAdapter = new UserListAdapter(users, listProvider) {
                @Override
                public void onSelectionChanged() {
                    super.onSelectionChanged();
                    listProvider.onSelectionChanged();
                }
            };
            recyclerView.setAdapter(userListAdapter);
        }


    }

    private void setUsersList(List<QNoteUser> usersList) {
        this.usersList = usersList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SelectedAddressListProvider) {
            listProvider = (SelectedAddressListProvider) context;
        } else {
            throw new IllegalStateException("Activity need to implement SelectedAddressListProvider");
        }
    }

    @Override
    public void onClick(View v) {
        // In the Q103 mode this class handles done and close itself; otherwise the base class
        // handles the click.
        if (GlobalData.getInstance().getBoolean("Q103")) {
            if (v.getId() == R.id.done_text) {
                // Done with nothing selected does nothing; otherwise only the first selected user
                // is used.
                if (singleUserListAdapter.getSelectedQNoteUser().isEmpty()) {
                    return;
                }
                QNoteUser user = singleUserListAdapter.getSelectedQNoteUser().get(0);
                onStartChat(0, new QChatAddress(user.getUserId(), user.getUserName(), user.getUserLang(), user.getTimeZoneLong()));
            } else if (v.getId() == R.id.close) {
                dismiss();
            }
        } else {
            super.onClick(v);
        }

    }

    /**
     * Requests the individual chat id for the user, using the context given to newInstance, then
     * closes this dialog.
     */
    public void onStartChat(int position, QChatAddress senderQChatUser) {
        QChatNetworkUtils.retrieveIndividualChatId(context, senderQChatUser, true, "");
        this.dismiss();
    }

    @Override
    public void onSearchText(String searchText) {
        currentTerm = searchText;
        if(!TextUtils.isEmpty(searchText)){
            filterList(searchText);
        } else {
            // A select-all row at index 0 is dropped before setAdapter inserts it again, so the row is
            // not doubled.
            if (usersList.size() > 0) {
                if ("SELECT_ALL".equals(usersList.get(0).getUserId()) || "UN_SELECT_ALL".equals(usersList.get(0).getUserId())) {
                    usersList.remove(0);
                }
                setAdapter(usersList);
            }
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The done button is shown in both modes.
        doneBtn.setVisibility(View.VISIBLE);
        setTitle(getString(R.string.QCHAT_USERS));
        // With no user list there is nothing to show, so the dialog closes at once.
        if(usersList == null){
            dialog.dismiss();
            return;
        }
        if(!usersList.contains(RSPSession.getInstance().getUserId())){
            setAdapter(usersList);
        }
        }
}

/*
 * Looks up users by name and returns the whole reply, stamped with the name that was searched.
 * doWork sends the name with session credentials to getUsersByName. A reply whose user list is
 * non-null, even if empty, goes to updateSuccess. A null body, a null list or any exception yields
 * updateFailed with an empty message.
 */
package com.valmeza.android.qchat.workers;

import android.content.Context;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.models.responses.QNoteUserListResponse;
import com.valmeza.android.qchat.network.QChatNetworkAdapter;
import com.valmeza.android.qchat.services.QChatService;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.HashMap;

public class UsersLoaderByName extends BaseLoader<QNoteUserListResponse> {

    private final String name;

    public UsersLoaderByName(Context context, String name, LoaderCallbacks<QNoteUserListResponse> callbacks) {
        super(context, callbacks);
        this.name = name;
    }


    @Override
    protected void doWork() {
        QNoteUserListResponse qNoteUserListResponse;
        try {
            QChatService chatService =  QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("authToken", RSPSession.getInstance().getAuthToken());
            map.put("domainId", RSPSession.getInstance().getDomainId());
            map.put("langCode", RSPSession.getInstance().getLangCode());
            map.put("name", name);

            qNoteUserListResponse = chatService.getUsersByName(map).execute().body();
            // Unlike UsersLoader, an empty list is accepted here, so a name with no matches still
            // succeeds.
            if(qNoteUserListResponse != null && qNoteUserListResponse.getUserList() != null ){
                // Copying the searched name into the reply lets the receiver tell which query this
                // particular reply answers.
                qNoteUserListResponse.setSearchName(name);
                updateSuccess(qNoteUserListResponse);
            }else{
                updateFailed("");
            }

        }catch (Exception exception){
            exception.printStackTrace();
            updateFailed("");
        }

    }
}

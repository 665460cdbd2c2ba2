/*
 * Loads a user list from a parameter map supplied by the caller. Before calling getUsersList,
 * doWork adds the session token, domain and language to that map. Only a reply with at least one
 * user reaches updateSuccess, and only its list is passed on. Otherwise updateFailed gets an empty
 * message.
 */
package com.valmeza.android.qchat.workers;

import android.content.Context;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.models.pojos.QNoteUser;
import com.valmeza.android.qchat.models.responses.QNoteUserListResponse;
import com.valmeza.android.qchat.network.QChatNetworkAdapter;
import com.valmeza.android.qchat.services.QChatService;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.HashMap;
import java.util.List;

public class UsersLoader extends BaseLoader<List<QNoteUser>> {

    /**
     * This is the caller's own map, held by reference. doWork writes into it, so after a run it
     * also holds authToken, domainId and langCode, and any caller values under those keys are
     * overwritten.
     */
    private final HashMap<String, String> params;

    public UsersLoader(Context context, HashMap<String, String> params, LoaderCallbacks<List<QNoteUser>> callbacks) {
        super(context, callbacks);
        this.params = params;
    }


    @Override
    protected void doWork() {
        QNoteUserListResponse qNoteUserListResponse;
        try {
            QChatService chatService =  QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
            params.put("authToken", RSPSession.getInstance().getAuthToken());
            params.put("domainId", RSPSession.getInstance().getDomainId());
            params.put("langCode", RSPSession.getInstance().getLangCode());

            qNoteUserListResponse = chatService.getUsersList(params).execute().body();
            // An empty user list is treated the same as a null reply or a null list.
            if(qNoteUserListResponse != null && qNoteUserListResponse.getUserList() != null && qNoteUserListResponse.getUserList().size() > 0 ){
                updateSuccess(qNoteUserListResponse.getUserList());
            }else{
                updateFailed("");
            }

        }catch (Exception exception){
            exception.printStackTrace();
            updateFailed("");
        }

    }
}

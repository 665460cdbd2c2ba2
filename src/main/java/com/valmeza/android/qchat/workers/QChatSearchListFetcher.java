/*
 * Runs a chat search of a given type and text and returns the result as a QChatHistoryResponse.
 * doWork builds the request from session values, the search type and text, and the session's long
 * time zone, then calls searchData. Only a reply with at least one message counts as success. Here
 * the service and map are built before the try block, and the only exception caught is an
 * IOException from the call.
 */
package com.valmeza.android.qchat.workers;

import android.content.Context;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.models.responses.QChatHistoryResponse;
import com.valmeza.android.qchat.network.QChatNetworkAdapter;
import com.valmeza.android.qchat.services.QChatService;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.io.IOException;
import java.util.HashMap;

public class QChatSearchListFetcher extends BaseLoader<QChatHistoryResponse> {

    /**
     * Both values are sent exactly as given; neither is checked for null or empty before the
     * request.
     */
    String type,text;

    public QChatSearchListFetcher(Context context, String type, String text,
                                  LoaderCallbacks<QChatHistoryResponse> callbacks) {
        super(context, callbacks);
        this.type = type;
        this.text = text;
    }

    @Override
    protected void doWork() {
        QChatService chatService =  QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
        QChatService chatService2 =  QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("domainId",RSPSession.getInstance().getDomainId());
        map.put("authToken",RSPSession.getInstance().getAuthToken());
        map.put("userId", RSPSession.getInstance().getUserId());
        map.put("langCode", RSPSession.getInstance().getLangCode());
        map.put("searchType",type);
        map.put("searchText",text);
        // The time zone comes from getTimeZoneLong on the session and is sent alongside the search
        // terms on every search.
        map.put("timeZone", RSPSession.getInstance().getTimeZoneLong());
        QChatHistoryResponse chatHistoryResponse = null;
        try {
            // After an IOException, chatHistoryResponse stays null, and the check below turns that
            // into updateFailed.
            chatHistoryResponse = chatService.searchData(map).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A reply with a null or empty message list is reported as a failure with the retry
        // message, so a search with no hits reaches the callbacks as an error.
        if(chatHistoryResponse != null  && chatHistoryResponse.getQChatMessageList()!=null &&
                chatHistoryResponse.getQChatMessageList().size()>0 ){
            updateSuccess(chatHistoryResponse);
        }else{
            updateFailed(context.getString(R.string.QCHAT_ERR_TRY_AGAIN));
        }

    }
}

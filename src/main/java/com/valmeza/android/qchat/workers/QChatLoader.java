/*
 * Loads the messages of one chat, optionally anchored at a message time when the load comes from a
 * search. The constructor fixes the chat id, time and search flag. doWork combines them with
 * session credentials from RSPSession, calls retrieveHistoryByChatId and finishes in either
 * updateSuccess or updateFailed.
 */
package com.valmeza.android.qchat.workers;

import android.content.Context;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.models.responses.QChatMessageListResponse;
import com.valmeza.android.qchat.network.QChatNetworkAdapter;
import com.valmeza.android.qchat.services.QChatService;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.HashMap;

public class QChatLoader extends BaseLoader<QChatMessageListResponse> {

    /**
     * When true, doWork adds searchFlag and lastMsgTime to the request. When false, msgLongTime is
     * held but never sent.
     */
    private boolean isFromSearch = false;
    private String chatId;
    private String msgLongTime;


    public QChatLoader(Context context, String chatId, String msgLongTime, boolean isFromSearch,
                       LoaderCallbacks<QChatMessageListResponse> callbacks) {
        super(context, callbacks);
        this.chatId = chatId;
        this.msgLongTime = msgLongTime;
        this.isFromSearch = isFromSearch;
    }


    @Override
    protected void doWork() {
        QChatMessageListResponse qChatMessageListResponse;
        try {
            QChatService chatService =  QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("domainId", RSPSession.getInstance().getDomainId());
            map.put("authToken",RSPSession.getInstance().getAuthToken());
            map.put("userId", RSPSession.getInstance().getUserId());
            map.put("langCode", RSPSession.getInstance().getLangCode());
            map.put("chatId", chatId);

            // Only search loads send the time: lastMsgTime carries msgLongTime unchanged as a
            // string, and searchFlag is the literal "Y".
            if(isFromSearch){
                map.put("searchFlag","Y");
                map.put("lastMsgTime",msgLongTime);
            }
            qChatMessageListResponse = chatService.retrieveHistoryByChatId(map).execute().body();
            // Any non-null body counts as success, even if its message list is null or empty, so
            // receivers must check the list themselves.
            if(qChatMessageListResponse!= null){
                updateSuccess(qChatMessageListResponse);
            }else{
                updateFailed(context.getString(R.string.QCHAT_ERR_TRY_AGAIN));
            }

        }catch (Exception exception){
            // Any exception, including a failed network call, is turned into the same localized
            // retry message as a null body.
            exception.printStackTrace();
            updateFailed(context.getString(R.string.QCHAT_ERR_TRY_AGAIN));
        }

    }
}

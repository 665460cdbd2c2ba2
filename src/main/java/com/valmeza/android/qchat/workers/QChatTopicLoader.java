/*
 * Loads the topic list for the chat id taken from a given QChatMessage and delivers only the list,
 * not the whole response. doWork sends the domain, chat id, language and token to retrieveTopics.
 * When the reply's status is OK, in any letter case, the qChatTopics list is passed on. Every
 * other outcome yields the generic retry message.
 */
package com.valmeza.android.qchat.workers;

import android.content.Context;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.models.responses.QChatMessage;
import com.valmeza.android.qchat.models.responses.QChatTopicResponse;
import com.valmeza.android.qchat.models.responses.QChatTopics;
import com.valmeza.android.qchat.network.QChatNetworkAdapter;
import com.valmeza.android.qchat.services.QChatService;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.ArrayList;
import java.util.HashMap;

public class QChatTopicLoader extends BaseLoader<ArrayList<QChatTopics>> {
    /**
     * Only the message's chat id is used. A null message makes doWork report the generic failure
     * through the catch block.
     */
    QChatMessage qChatMessage  =null;
    public QChatTopicLoader(Context context, LoaderCallbacks<ArrayList<QChatTopics>> callbacks, QChatMessage qChatMessage) {
        super(context, callbacks);
        this.qChatMessage  = qChatMessage;
    }

    @Override
    protected void doWork() {
        QChatTopicResponse chatTopicsResponse;
        try {
            QChatService chatService =  QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("domainId", RSPSession.getInstance().getDomainId());
            // This request sends no userId, so it is keyed by domain and chat alone.
            map.put("chatId", qChatMessage.getChatId());
            map.put("langCode", RSPSession.getInstance().getLangCode());
            map.put("authToken",RSPSession.getInstance().getAuthToken());

            chatTopicsResponse = chatService.retrieveTopics(map).execute().body();
            // Status is compared ignoring case, so "ok" also succeeds. A null status or a null
            // topic wrapper throws here, is caught, and becomes updateFailed. Only the inner
            // qChatTopics list reaches the callbacks; the status and all other response fields are
            // dropped.
            if(chatTopicsResponse!= null && chatTopicsResponse.getStatus().equalsIgnoreCase("OK")){
                updateSuccess(chatTopicsResponse.getQchatTopicList().qChatTopics);
            }else{
                updateFailed(context.getString(R.string.QCHAT_ERR_TRY_AGAIN));
            }

        }catch (Exception valmezaGenericException){
            valmezaGenericException.printStackTrace();
            updateFailed(context.getString(R.string.QCHAT_ERR_TRY_AGAIN));
        }

    }
}

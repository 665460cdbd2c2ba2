/*
 * Fetches the signed-in user's chat history in one request and reports it through the callbacks
 * given to BaseLoader. doWork builds the request parameters from the RSPSession singleton and
 * calls retrieveChatHistory on a service made by QChatNetworkAdapter. Every path ends in exactly
 * one call, to either updateSuccess or updateFailed.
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

import java.util.HashMap;

public class QChatListLoader extends BaseLoader<QChatHistoryResponse> {


    public QChatListLoader(Context context, LoaderCallbacks<QChatHistoryResponse> callbacks) {
        super(context, callbacks);
    }


    @Override
    protected void doWork() {
        QChatHistoryResponse qChatHistoryResponse;
        try {
            QChatService chatService =  QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userId", RSPSession.getInstance().getUserId());
            map.put("authToken", RSPSession.getInstance().getAuthToken());
            map.put("domainId", RSPSession.getInstance().getDomainId());
            map.put("langCode", RSPSession.getInstance().getLangCode());

            qChatHistoryResponse = chatService.retrieveChatHistory(map).execute().body();
            // Success needs both a body and its chat history data, so a reply that parses but
            // carries no history is reported as a failure with the generic retry message.
            if(qChatHistoryResponse != null && qChatHistoryResponse.getChatHistoryData()!=null){
                updateSuccess(qChatHistoryResponse);
            }else{
                updateFailed(context.getString(R.string.QCHAT_ERR_TRY_AGAIN));
            }

        }catch (Exception exception){
            // Every exception raised inside the try block ends here, so the callbacks still
            // receive a failure. That includes errors from building the service or reading the
            // session.
            exception.printStackTrace();
            updateFailed(context.getString(R.string.QCHAT_ERR_TRY_AGAIN));
        }

    }
}

/*
 * Fetches a further page of messages for a chat, continuing from a page loaded earlier. The caller
 * passes that earlier QChatMessageListResponse. Its msg reference data is sent to
 * fetchMoreMsgByChatId along with the chat id and the session values from RSPSession. The new page
 * goes to updateSuccess only when it holds at least one message.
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

public class QChatMsgFetcher extends BaseLoader<QChatMessageListResponse> {
    /**
     * This is the earlier page, and only its msg reference data is read. It must be non-null: if
     * it is null, reading it throws inside the try block and doWork reports the retry message.
     */
    private QChatMessageListResponse qChatMessageListResponse;
    private final String chatId;


    public QChatMsgFetcher(Context context,
                           String chatId,
                           QChatMessageListResponse qChatMessageListResponse,
                           LoaderCallbacks<QChatMessageListResponse> callbacks) {
        super(context, callbacks);
        this.qChatMessageListResponse  = qChatMessageListResponse;
        this.chatId = chatId;
    }


    @Override
    protected void doWork() {
        QChatMessageListResponse qMore_ChatMessageListResponse;
        try {
            QChatService chatService =  QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("domainId", RSPSession.getInstance().getDomainId());
            map.put("authToken",RSPSession.getInstance().getAuthToken());
            map.put("userId", RSPSession.getInstance().getUserId());
            map.put("langCode", RSPSession.getInstance().getLangCode());
            map.put("chatId", chatId);
            // The reference data is passed on unchanged from the earlier response, which ties this
            // request to that page.
            map.put("msgReferenceData",qChatMessageListResponse.getMsgRefrenceData());

            qMore_ChatMessageListResponse = chatService.fetchMoreMsgByChatId(map).execute().body();
            // A null body, a null list or a list of size 0 all go to updateFailed with the same
            // message as a network error. Running past the last page is therefore reported as a
            // failure.
            if(qMore_ChatMessageListResponse!=null &&
                    qMore_ChatMessageListResponse.getQChatMessageList() != null &&
                    qMore_ChatMessageListResponse.getQChatMessageList().size()>0 ){
                updateSuccess(qMore_ChatMessageListResponse);
            }else{
                updateFailed(context.getString(R.string.QCHAT_ERR_TRY_AGAIN));
            }

        }catch (Exception exception){
            exception.printStackTrace();
            updateFailed(context.getString(R.string.QCHAT_ERR_TRY_AGAIN));
        }

    }
}

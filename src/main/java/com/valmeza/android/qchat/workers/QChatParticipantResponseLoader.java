/*
 * Fetches the per-participant status of a single chat message. The QChatMessage given at
 * construction supplies the chat id and message id. RSPSession supplies the user, domain, language
 * and token. getMessageParticipantStatus returns a model that goes to updateSuccess whenever the
 * body is non-null.
 */
package com.valmeza.android.qchat.workers;

import android.content.Context;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.models.responses.QChatMessage;
import com.valmeza.android.qchat.models.responses.QChatParticipantResponseModel;
import com.valmeza.android.qchat.network.QChatNetworkAdapter;
import com.valmeza.android.qchat.services.QChatService;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.HashMap;

public class QChatParticipantResponseLoader extends BaseLoader<QChatParticipantResponseModel> {
    /**
     * This field has package access and is assigned in the constructor. It must be non-null when
     * doWork runs: its ids are read inside the try block, so a null message ends in updateFailed.
     */
    QChatMessage qChatMessage = null;

    public QChatParticipantResponseLoader(Context context, LoaderCallbacks<QChatParticipantResponseModel> callbacks, QChatMessage qChatMessage) {
        super(context, callbacks);
        this.qChatMessage = qChatMessage;
    }

    @Override
    protected void doWork() {
        QChatParticipantResponseModel qChatParticipantResponseModel;
        try {
            QChatService chatService =  QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
            HashMap<String, String> map = new HashMap<>();
            map.put("domainId", RSPSession.getInstance().getDomainId());
            map.put("userId", RSPSession.getInstance().getUserId());
            // Both ids are read from the one message object passed in, so the request always pairs
            // that message's chat id with its message id.
            map.put("chatId", qChatMessage.getChatId());
            map.put("msgId", qChatMessage.getMsgId());
            map.put("langCode", RSPSession.getInstance().getLangCode());
            map.put("authToken",RSPSession.getInstance().getAuthToken());
            qChatParticipantResponseModel = chatService.getMessageParticipantStatus(map).execute().body();
            // The model's contents are not inspected, so any non-null body is passed to
            // updateSuccess whatever it holds.
            if(qChatParticipantResponseModel!=null){
                updateSuccess(qChatParticipantResponseModel);
            }else{
                updateFailed(context.getString(R.string.QCHAT_ERR_TRY_AGAIN));
            }

        }catch (Exception valmezaGenericException){
            valmezaGenericException.printStackTrace();
            updateFailed(context.getString(R.string.QCHAT_ERR_TRY_AGAIN));
        }

    }
}

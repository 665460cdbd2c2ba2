/*
 * Fetches the reaction details of one chat message from the server on a BaseLoader worker and
 * reports them through the loader callbacks. doWork builds a parameter map from the current
 * RSPSession plus the message's chat and message IDs. It then runs the Retrofit call
 * synchronously. updateSuccess receives the reaction list only when the response status is "OK",
 * ignoring case. Every other outcome, including any exception, calls updateFailed with the
 * localized try-again message.
 */
package com.valmeza.android.qchat.workers;

import android.content.Context;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.models.responses.MessageReactionInfoResponse;
import com.valmeza.android.qchat.models.responses.MessageReactionResponse;
import com.valmeza.android.qchat.models.responses.QChatMessage;
import com.valmeza.android.qchat.network.QChatNetworkAdapter;
import com.valmeza.android.qchat.services.QChatService;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Worker thread to fetch the updated message reaction information
 */
public class MessageReactionInfoLoader extends BaseLoader<ArrayList<MessageReactionResponse>> {

    /**
     * Supplies the chatId and msgId that pick which message's reactions are requested.
     */
    QChatMessage qChatMessage;

    public MessageReactionInfoLoader(Context context, QChatMessage item, LoaderCallbacks<ArrayList<MessageReactionResponse>> callbacks) {
        super(context, callbacks);
        qChatMessage = item;
    }

    @Override
    protected void doWork() {
        try {
            QChatService service = QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
            HashMap<String, String> map = new HashMap<>();
            map.put("domainId", RSPSession.getInstance().getDomainId());
            map.put("userId", RSPSession.getInstance().getUserId());
            map.put("chatId", qChatMessage.getChatId());
            map.put("msgId", qChatMessage.getMsgId());
            map.put("authToken", RSPSession.getInstance().getAuthToken());
            map.put("langCode", RSPSession.getInstance().getLangCode());
            Call<MessageReactionInfoResponse> call = service.getMessageReactionInfo(map);
            // execute blocks the current thread, so doWork must run on a worker; Retrofit's body()
            // is null for an unsuccessful HTTP response.
            MessageReactionInfoResponse response = call.execute().body();

            // The null check comes first, so an HTTP error goes to the failure branch before
            // getStatus is read.
            if (response != null && response.getStatus().equalsIgnoreCase("OK")) {
                // The cast expects getResponse to return an ArrayList at runtime; a
                // ClassCastException would land in the catch below and become a failure.
                updateSuccess((ArrayList<MessageReactionResponse>) response.getResponse());
            } else {
                updateFailed(context.getString(R.string.QCHAT_ERR_TRY_AGAIN));
            }

        } catch (Exception e) {
            // The catch covers every Exception, so network errors and parsing problems all end in
            // the same try-again message.
            e.printStackTrace();
            updateFailed(context.getString(R.string.QCHAT_ERR_TRY_AGAIN));
        }
    }
}

/*
 * Sends an action for a topic's chat to the server on a BaseLoader worker and reports the server's
 * reply string through the loader callbacks. The action is the string given at construction, and
 * the chatId comes from the TopicList. Session fields, including the user name, complete the
 * request. An "OK" status passes resp to updateSuccess. An "ER" status passes resp to updateFailed
 * as the message. Any other status, or a null body, fails with an empty message.
 */
package com.valmeza.android.qchat.workers;

import android.content.Context;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.models.responses.QChatGenericReponse;
import com.valmeza.android.qchat.models.responses.TopicList;
import com.valmeza.android.qchat.network.QChatNetworkAdapter;
import com.valmeza.android.qchat.services.QChatService;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * performs an action on a topic
 */
public class QChatGenericLoader extends BaseLoader<String> {

    /**
     * Sent as the "action" value; the constructor receives it under the name sendForApproval.
     */
    String parameter;
    TopicList topicList;

    public QChatGenericLoader(Context context, TopicList topicList, String sendForApproval, LoaderCallbacks<String> callbacks) {
        super(context, callbacks);
        this.parameter = sendForApproval;
        this.topicList = topicList;
    }

    @Override
    protected void doWork() {

        QChatService service = QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", RSPSession.getInstance().getUserId());
        map.put("authToken", RSPSession.getInstance().getAuthToken());
        map.put("domainId", RSPSession.getInstance().getDomainId());
        map.put("langCode", RSPSession.getInstance().getLangCode());
        map.put("chatId", topicList.getChatId());
        map.put("userName", RSPSession.getInstance().getUserName());
        map.put("action", parameter);
        QChatGenericReponse body = null;
        try {
            // Only IOException is caught here; any other exception from the call is not caught in
            // this method.
            body = service.topicAction(map).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (body != null) {
            if (body.getStatus().equalsIgnoreCase("OK")) {
                updateSuccess(body.getResp());
            } else {
                // For example, status "er" with resp "Topic closed" fails with "Topic closed",
                // while status "NO" fails with "".
                updateFailed(body.getStatus().equalsIgnoreCase("ER") ? body.getResp() : "");

            }
        } else {
            updateFailed("");
        }
    }
}

/*
 * Sends one action about one user in a chat to topicAction and reports the response text. The
 * user's id and name come from the Users object, the action string comes from the caller, and the
 * credentials come from RSPSession. Status OK passes the response text to updateSuccess, and
 * status ER passes it to updateFailed. Any other outcome, including a failed call, gives
 * updateFailed an empty message.
 */
package com.valmeza.android.qchat.workers;

import android.content.Context;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.models.responses.QChatGenericReponse;
import com.valmeza.android.qchat.models.responses.Users;
import com.valmeza.android.qchat.network.QChatNetworkAdapter;
import com.valmeza.android.qchat.services.QChatService;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.io.IOException;
import java.util.HashMap;

public class TopicUsersLoader extends BaseLoader<String> {
    String chatId;
    Users users;
    String parameter;
    /**
     * This is this class's own context field, set from the same constructor argument given to
     * super; the createService call in doWork reads this field.
     */
    Context context;

    public TopicUsersLoader(Context context, String chatId, Users users, String parameter, LoaderCallbacks<String> callbacks) {
        super(context, callbacks);
        this.chatId = chatId;
        this.users = users;
        this.parameter = parameter;
        this.context = context;
    }

    @Override
    protected void doWork() {
        QChatService chatService =  QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
        HashMap<String, String> map = new HashMap<String, String>();
        // users must be non-null, because its id and name are read here, outside any try block.
        map.put("userId", users.getUserId());
        map.put("authToken",RSPSession.getInstance().getAuthToken());
        map.put("domainId", RSPSession.getInstance().getDomainId());
        map.put("langCode", RSPSession.getInstance().getLangCode());
        map.put("chatId", chatId);
        map.put("userName", users.getUserName());
        // parameter is sent unchanged as the action value and is not checked by this class.
        map.put("action", parameter);
        QChatGenericReponse qChatGenericReponse = null;
        try {
            // An IOException leaves qChatGenericReponse null, which falls through to the last
            // branch below.
            qChatGenericReponse = chatService.topicAction(map).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(qChatGenericReponse != null && qChatGenericReponse.getStatus().equalsIgnoreCase("OK")){
            updateSuccess(qChatGenericReponse.getResp());
        }else if(qChatGenericReponse != null && qChatGenericReponse.getStatus().equalsIgnoreCase("ER")){
            updateFailed(qChatGenericReponse.getResp());
        }else{
            updateFailed("");
        }
    }
}

/*
 * Asks the server for the users currently active and passes the reply on unchanged. doWork fills a
 * parameter map from RSPSession and calls getQchatActiveUsers. Any non-null body goes to
 * updateSuccess. A null body or any exception goes to updateFailed with the generic retry message.
 */
package com.valmeza.android.qchat.workers;

import android.content.Context;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.models.responses.QChatCheckIfOnlineResponse;
import com.valmeza.android.qchat.network.QChatNetworkAdapter;
import com.valmeza.android.qchat.services.QChatService;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.HashMap;

public class QChatOnlineUserLoader extends BaseLoader<QChatCheckIfOnlineResponse> {


    public QChatOnlineUserLoader(Context context, LoaderCallbacks<QChatCheckIfOnlineResponse> callbacks) {
        super(context, callbacks);
    }


    @Override
    protected void doWork() {
        QChatCheckIfOnlineResponse qChatOnlineResponse;
        try {
            QChatService chatService =  QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
            HashMap<String, String> map = new HashMap<String, String>();
            // userId is the fixed string "-1" rather than the session user's id, while the other
            // three values still come from the session.
            map.put("userId", "-1");
            map.put("authToken", RSPSession.getInstance().getAuthToken());
            map.put("domainId", RSPSession.getInstance().getDomainId());
            map.put("langCode", RSPSession.getInstance().getLangCode());

            qChatOnlineResponse = chatService.getQchatActiveUsers(map).execute().body();
            // Only null is checked, so an empty active-user list still counts as success.
            if(qChatOnlineResponse != null){
                updateSuccess(qChatOnlineResponse);
            }else{
                updateFailed(context.getString(R.string.QCHAT_ERR_TRY_AGAIN));
            }

        }catch (Exception exception){
            exception.printStackTrace();
            updateFailed(context.getString(R.string.QCHAT_ERR_TRY_AGAIN));
        }

    }
}

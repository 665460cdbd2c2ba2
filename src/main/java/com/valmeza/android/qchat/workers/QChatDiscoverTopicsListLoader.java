/*
 * Fetches a topic list on a BaseLoader worker from one of two endpoints and reports it through the
 * loader callbacks. An empty requestStatus calls discoverTopics, and any other value calls
 * retrieveTopicRequest. Both requests carry the session fields and requestStatus. updateSuccess
 * receives the whole response only when the body is present, the topic list is non-empty and the
 * status is "OK", ignoring case. Every other case calls updateFailed with an empty message.
 */
package com.valmeza.android.qchat.workers;

import android.content.Context;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.models.responses.QChatDiscoverTopicResponse;
import com.valmeza.android.qchat.network.QChatNetworkAdapter;
import com.valmeza.android.qchat.services.QChatService;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.HashMap;
import java.util.Map;

/**
 * topic list for discover topics
 */
public class QChatDiscoverTopicsListLoader extends BaseLoader<QChatDiscoverTopicResponse> {

    /**
     * Chooses the endpoint; a null value makes the equals call throw inside the try, leaving body
     * null and ending in failure.
     */
    String requestStatus;

    public QChatDiscoverTopicsListLoader(Context context, String requestStatus, LoaderCallbacks<QChatDiscoverTopicResponse> callbacks) {
        super(context, callbacks);
        this.requestStatus = requestStatus;
    }

    @Override
    protected void doWork() {

        QChatService service = QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", RSPSession.getInstance().getUserId());
        map.put("authToken", RSPSession.getInstance().getAuthToken());
        map.put("domainId", RSPSession.getInstance().getDomainId());
        map.put("langCode", RSPSession.getInstance().getLangCode());
        // requestStatus is sent even when empty, so discoverTopics also receives the key.
        map.put("requestStatus", requestStatus);
        // Stays null when the call throws, which the null branch below reports as failure.
        QChatDiscoverTopicResponse body = null;
        try {
            body = requestStatus.equals("") ? service.discoverTopics(map).execute().body() :
                    service.retrieveTopicRequest(map).execute().body();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (body != null) {
            // Contents are checked before status, so an "OK" response with an empty topic list
            // still fails.
            if (body.getTopicResponse() != null && body.getTopicResponse().getTopicList() != null && !body.getTopicResponse().getTopicList().isEmpty()) {
                if ("OK".equalsIgnoreCase(body.getStatus())) {
                    updateSuccess(body);
                } else {
                    updateFailed("");
                }
            } else {
                updateFailed("");
            }
        } else {
            updateFailed("");
        }
    }
}

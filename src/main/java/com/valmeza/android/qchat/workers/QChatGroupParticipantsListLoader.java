/*
 * Fetches the details of one group chat on a BaseLoader worker and delivers the whole response
 * through the loader callbacks. doWork sends the session's user, auth token, domain and language,
 * plus the chatId given at construction, to getQchatGroupInfo synchronously. A null body or a null
 * participant list calls updateFailed with an empty message. Exceptions are logged through
 * RflxLoggerUtil and also end in updateFailed.
 */
package com.valmeza.android.qchat.workers;

import android.content.Context;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.models.responses.QChatGroupDetailsResponse;
import com.valmeza.android.qchat.network.QChatNetworkAdapter;
import com.valmeza.android.qchat.services.QChatService;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * participant list loader
 */

public class QChatGroupParticipantsListLoader extends BaseLoader<QChatGroupDetailsResponse>{

    /**
     * Identifies the group whose details and participants are requested.
     */
    private String chatId;

    public QChatGroupParticipantsListLoader(Context context, LoaderCallbacks<QChatGroupDetailsResponse> callbacks, String chatId) {
        super(context, callbacks);
        this.chatId=chatId;
    }

    @Override
    protected void doWork() {
        try {
            QChatService service =
                    QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", RSPSession.getInstance().getUserId() );
            map.put("chatId", chatId);
            map.put("authToken", RSPSession.getInstance().getAuthToken());
            map.put("domainId", RSPSession.getInstance().getDomainId());
            map.put("langCode", RSPSession.getInstance().getLangCode());
            QChatGroupDetailsResponse body = service.getQchatGroupInfo(map).execute().body();
            if (body != null) {
                // An empty participant list still passes, so only a missing list is treated as
                // failure.
                if (body.getqChatParticipantsList() != null
                        && body.getqChatParticipantsList().size()>=0) {
                    // The whole response is forwarded, so callers read the participant list from
                    // it themselves.
                    updateSuccess(body);
                } else {
                    updateFailed("");
                }
            } else {
                updateFailed("");
            }
        } catch (Exception e) {
            // Logged under the tag "ParticipantsListLoader" rather than printed, before failure is
            // reported.
            RflxLoggerUtil.INSTANCE.logException("ParticipantsListLoader", e);
            updateFailed("");
        }
    }
}

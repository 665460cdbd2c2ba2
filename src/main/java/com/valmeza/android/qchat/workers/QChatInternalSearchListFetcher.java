/*
 * Searches the messages of one chat on the server for given text, on a BaseLoader worker, and
 * reports the matches through the loader callbacks. doWork sends the search text, chatId, session
 * user, auth token, domain, language and the session's long time-zone form to searchDataByChatId
 * synchronously. Only a non-empty message list reaches updateSuccess, which receives the whole
 * response. No matches, a null body or an IOException all call updateFailed with the localized
 * try-again message.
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

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Searches the messages of a single chat
 */
public class QChatInternalSearchListFetcher extends BaseLoader<QChatMessageListResponse> {
    /**
     * Search text as given by the caller, sent unchanged as "searchText".
     */
    String text;
    String chatId;

    public QChatInternalSearchListFetcher(Context context, String searchText, String chatId, LoaderCallbacks<QChatMessageListResponse> callbacks) {
        super(context, callbacks);
        text = searchText;
        this.chatId = chatId;
    }

    @Override
    protected void doWork() {
        QChatService service = QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
        QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", RSPSession.getInstance().getUserId());
        // The long time-zone form from the session is sent with every search.
        map.put("timeZone", RSPSession.getInstance().getTimeZoneLong());
        map.put("searchText", text);
        map.put("chatId", chatId);
        map.put("authToken", RSPSession.getInstance().getAuthToken());
        map.put("domainId", RSPSession.getInstance().getDomainId());
        map.put("langCode", RSPSession.getInstance().getLangCode());
        QChatMessageListResponse body = null;
        try {
            // Only IOException is caught; body then stays null and the null branch reports
            // failure.
            body = service.searchDataByChatId(map).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (body != null) {
            // An empty result counts as failure, so callers get the same try-again message for no
            // matches as for a failed request.
            if (body.getQChatMessageList() != null
                    && body.getQChatMessageList().size() > 0) {
                updateSuccess(body);
            } else {
                updateFailed(context.getString(R.string.QCHAT_ERR_TRY_AGAIN));
            }

        } else {
            updateFailed(context.getString(R.string.QCHAT_ERR_TRY_AGAIN));

        }
    }
}

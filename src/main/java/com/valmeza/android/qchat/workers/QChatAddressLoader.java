/*
 * Loads the current user's chat contacts on a BaseLoader worker and never reports failure through
 * the callbacks. doWork sends the session's user, auth token, domain and language to
 * getUserContacts synchronously. A response whose status is not "ER" has its address list passed
 * to updateSuccess. An "ER" status, a null body or any exception instead delivers an empty list,
 * again through updateSuccess.
 */
package com.valmeza.android.qchat.workers;

import android.content.Context;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.models.responses.QChatAddress;
import com.valmeza.android.qchat.models.responses.QChatUserContactsResponse;
import com.valmeza.android.qchat.network.QChatNetworkAdapter;
import com.valmeza.android.qchat.services.QChatService;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QChatAddressLoader extends BaseLoader<List<QChatAddress>> {

    public QChatAddressLoader(Context context,
                              LoaderCallbacks<List<QChatAddress>> callbacks) {
        super(context, callbacks);
    }

    @Override
    protected void doWork() {
        try {
            QChatService service =
                    QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", RSPSession.getInstance().getUserId());
            map.put("authToken", RSPSession.getInstance().getAuthToken());
            map.put("domainId", RSPSession.getInstance().getDomainId());
            map.put("langCode", RSPSession.getInstance().getLangCode());
            QChatUserContactsResponse body = service.getUserContacts(map).execute().body();
            // Any status other than "ER", including null, counts as success, and the address list
            // is forwarded without a null check here.
            if (body != null && !"ER".equals(body.getStatus())) {
                updateSuccess(body.getqChatAddresses());
            } else {
                // An empty list stands for every failure case, so callers cannot tell no contacts
                // apart from a failed request.
                updateSuccess(new ArrayList<>(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            updateSuccess(new ArrayList<>(0));
        }
    }
}

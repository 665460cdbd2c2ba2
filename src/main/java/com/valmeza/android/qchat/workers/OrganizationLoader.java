/*
 * Loads the organization hierarchy on a BaseLoader worker and delivers it through the loader
 * callbacks. doWork sends the session's auth token, domain and language to getOrgDetails
 * synchronously. It calls updateSuccess only with a non-empty organization list. A null body, a
 * missing or empty list, or any exception calls updateFailed with an empty message, so callers
 * receive no error text.
 */
package com.valmeza.android.qchat.workers;

import android.content.Context;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.models.pojos.QNoteOrganization;
import com.valmeza.android.qchat.models.responses.QNoteOrganizationResponse;
import com.valmeza.android.qchat.network.QChatNetworkAdapter;
import com.valmeza.android.qchat.services.QChatService;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetch the Hierarchy
 */
public class OrganizationLoader extends BaseLoader<List<QNoteOrganization>> {

    public OrganizationLoader(Context context,
                               LoaderCallbacks<List<QNoteOrganization>> callbacks) {
        super(context, callbacks);
    }

    @Override
    protected void doWork() {
        try {
            QChatService service =
                    QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
            HashMap<String, String> map = new HashMap<>();
            map.put("authToken", RSPSession.getInstance().getAuthToken());
            map.put("domainId", RSPSession.getInstance().getDomainId());
            map.put("langCode", RSPSession.getInstance().getLangCode());
            // Synchronous execute blocks this worker; body() is null for an unsuccessful HTTP
            // response, which the next check reports as failure.
            QNoteOrganizationResponse body = service.getOrgDetails(map).execute().body();
            if (body != null) {
                // An empty list counts as failure, so the success callback always receives at
                // least one organization.
                if (body.getOrganizationList() != null
                        && body.getOrganizationList().size() > 0) {
                    updateSuccess(body.getOrganizationList());
                } else {
                    updateFailed("");
                }
            } else {
                updateFailed("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            updateFailed("");
        }
    }
}

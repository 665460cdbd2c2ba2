/*
 * Loads the profile list for one organization level on a BaseLoader worker and delivers it through
 * the loader callbacks. doWork sends the session's auth token, domain and language, plus a fixed
 * formAuthType and the level given at construction, to getProfileDept synchronously. Only a
 * non-empty profile list reaches updateSuccess. A null body, an empty or missing list, or any
 * exception calls updateFailed with an empty message.
 */
package com.valmeza.android.qchat.workers;

import android.content.Context;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.models.responses.QNoteProfile;
import com.valmeza.android.qchat.models.responses.QNoteProfileResponse;
import com.valmeza.android.qchat.network.QChatNetworkAdapter;
import com.valmeza.android.qchat.services.QChatService;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * fetch the profiles for an organization level
 */
public class ProfilesLoader extends BaseLoader<List<QNoteProfile>> {

    /**
     * Fixed per loader instance; a new loader is needed to query another level.
     */
    private final String orgLvl;

    public ProfilesLoader(Context context,
                              LoaderCallbacks<List<QNoteProfile>> callbacks,
                          String orgLvl) {
        super(context, callbacks);
        this.orgLvl = orgLvl;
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
            // formAuthType is always sent as "ALL", whatever the level.
            map.put("formAuthType", "ALL");
            map.put("orgLvl", orgLvl);
            // Synchronous call on the worker thread; body() is null when the HTTP response is
            // unsuccessful.
            QNoteProfileResponse body = service.getProfileDept(map).execute().body();
            if (body != null) {
                // A missing or empty profile list both count as failure, so success always carries
                // at least one profile.
                if (body.getProfileList() != null
                        && body.getProfileList().size() > 0) {
                    updateSuccess(body.getProfileList());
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

/*
 * Loads the units for an organisation level fixed at construction and delivers the list itself.
 * doWork sends session credentials plus orgLvl to getStoreDetails. A reply with at least one unit
 * goes to updateSuccess. A null body, a null or empty list, or any exception gives updateFailed an
 * empty message rather than localized text.
 */
package com.valmeza.android.qchat.workers;

import android.content.Context;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.models.pojos.QNoteUnit;
import com.valmeza.android.qchat.models.responses.QNoteUnitResponse;
import com.valmeza.android.qchat.network.QChatNetworkAdapter;
import com.valmeza.android.qchat.services.QChatService;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.HashMap;
import java.util.List;

public class UnitsLoader extends BaseLoader<List<QNoteUnit>> {

    /**
     * Sent unchanged as the orgLvl parameter; it is final, so one loader always queries the same
     * level.
     */
    private final String orgLvl;


    public UnitsLoader(Context context, LoaderCallbacks<List<QNoteUnit>> callbacks, String orgLvl) {
        super(context, callbacks);
        this.orgLvl = orgLvl;
    }


    @Override
    protected void doWork() {
        QNoteUnitResponse qNoteUnitResponse;
        try {
            QChatService chatService =  QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("authToken", RSPSession.getInstance().getAuthToken());
            map.put("domainId", RSPSession.getInstance().getDomainId());
            map.put("langCode", RSPSession.getInstance().getLangCode());
            map.put("orgLvl", orgLvl);

            qNoteUnitResponse = chatService.getStoreDetails(map).execute().body();
            // An empty unit list counts as a failure, so the callbacks alone cannot tell "no
            // units" apart from an error.
            if(qNoteUnitResponse != null && qNoteUnitResponse.getUnitList() != null && qNoteUnitResponse.getUnitList().size() > 0 ){
                updateSuccess(qNoteUnitResponse.getUnitList());
            }else{
                updateFailed("");
            }

        }catch (Exception exception){
            exception.printStackTrace();
            updateFailed("");
        }

    }
}

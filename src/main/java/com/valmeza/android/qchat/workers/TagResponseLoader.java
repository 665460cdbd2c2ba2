/*
 * Either deletes one tag or loads the tag list, depending on whether a tag id was given, and in
 * both cases delivers the tag list from the reply. Both requests share the session parameters and
 * the same reply handling. An OK status yields the list. An ER status with a message passes that
 * server message to updateFailed. Anything else gets the generic retry text.
 */
package com.valmeza.android.qchat.workers;

import android.content.Context;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.models.responses.AllTags;
import com.valmeza.android.qchat.models.responses.TagResponse;
import com.valmeza.android.qchat.network.QChatNetworkAdapter;
import com.valmeza.android.qchat.services.QChatService;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.ArrayList;
import java.util.HashMap;

public class TagResponseLoader extends BaseLoader<ArrayList<AllTags>> {
    String tagId;
    public TagResponseLoader(Context context, String tagId, LoaderCallbacks<ArrayList<AllTags>> callbacks) {
        super(context, callbacks);
        this.tagId = tagId;
    }

    @Override
    protected void doWork() {
        TagResponse tagResponse;
        try {
            QChatService chatService =  QChatNetworkAdapter.INSTANCE.createService(context, QChatService.class);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("domainId", RSPSession.getInstance().getDomainId());
            map.put("authToken",RSPSession.getInstance().getAuthToken());
            map.put("langCode", RSPSession.getInstance().getLangCode());
            // A tag id means delete that tag; otherwise load the tag list
            if(tagId != null && !tagId.equals("")){
                map.put("tagId", tagId);
                tagResponse = chatService.deleteTag(map).execute().body();
            }else {
                tagResponse = chatService.getTagList(map).execute().body();
            }
            if(tagResponse!= null && tagResponse.getStatus().equalsIgnoreCase("OK")){
                // The result of getTagList is cast to ArrayList, so it must be one at runtime; a
                // ClassCastException would land in the catch and become the generic failure. A
                // successful delete also delivers the reply's tag list, the same as a plain load.
                updateSuccess((ArrayList<AllTags>) tagResponse.getResponse().getTagList());
            }else{
                String errMsg = context.getString(R.string.QCHAT_ERR_TRY_AGAIN);
                // For example, status "er" with a non-null message passes that message on. Status
                // "ER" with a null message, or a status such as "FAIL", keeps the localized retry
                // text.
                if(tagResponse!=null && "ER".equalsIgnoreCase(tagResponse.getStatus())){
                    if(tagResponse.getMessage()!=null ){
                        errMsg = tagResponse.getMessage();
                    }
                }
                updateFailed(errMsg);
            }

        }catch (Exception valmezaGenericException){
            // Exceptions never carry a server message, so they always produce the localized retry
            // text.
            valmezaGenericException.printStackTrace();
            updateFailed(context.getString(R.string.QCHAT_ERR_TRY_AGAIN));
        }
    }
}

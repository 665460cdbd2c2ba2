/*
 * Holds the list of setup entries from a setup reply.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class QChatSetup {

    /**
     * Gson fills this list from either of the two JSON keys named here, whichever the reply
     * contains.
     */
    @SerializedName(value = "QNOTE_SETUP", alternate = {"AIDA_SETUP"})
    private List<QChatSetupModel> qChatSetupModels;

    public final List<QChatSetupModel> getQChatSetupModels() {
        return this.qChatSetupModels;
    }

    public final void setQChatSetupModels(List<QChatSetupModel> list) {
        this.qChatSetupModels = list;
    }
}

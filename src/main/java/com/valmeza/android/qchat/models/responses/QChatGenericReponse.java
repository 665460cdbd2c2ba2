/*
 * Holds a reply whose response is a plain string, together with a status string.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class QChatGenericReponse implements Serializable {
    /**
     * The JSON key response is stored in a field named resp.
     */
    @SerializedName("response")
    private String resp;
    @SerializedName("status")
    private String status;

    public final String getResp() {
        return this.resp;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setResp(String resp) {
        this.resp = resp;
    }

    public final void setStatus(String status) {
        this.status = status;
    }
}

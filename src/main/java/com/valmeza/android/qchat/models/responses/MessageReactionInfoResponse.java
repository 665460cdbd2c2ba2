/*
 * Wraps a reaction-list reply as a status string plus the list of reactions. It has no setters, so
 * only Gson fills it.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class MessageReactionInfoResponse implements Serializable {
    /**
     * Null when the reply has no response key.
     */
    @SerializedName("response")
    private List<MessageReactionResponse> response;
    @SerializedName("status")
    private String status;

    public final List<MessageReactionResponse> getResponse() {
        return this.response;
    }

    public final String getStatus() {
        return this.status;
    }
}

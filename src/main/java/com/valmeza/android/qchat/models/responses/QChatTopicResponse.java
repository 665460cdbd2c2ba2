/*
 * Wraps a topic-list reply, mapping the "response" key to a QchatTopicList and keeping the status
 * string beside it.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class QChatTopicResponse implements Serializable {

    @SerializedName("response")
    private QchatTopicList qchatTopicList;

    @SerializedName("status")
    private String status;

    public final QchatTopicList getQchatTopicList() {
        return this.qchatTopicList;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setQchatTopicList(QchatTopicList qchatTopicList) {
        this.qchatTopicList = qchatTopicList;
    }

    public final void setStatus(String status) {
        this.status = status;
    }
}

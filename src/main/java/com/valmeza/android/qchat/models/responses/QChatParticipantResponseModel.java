/*
 * Wraps the participant receipt lists under the "response" key, next to the reply's status string.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;

public class QChatParticipantResponseModel {

    @SerializedName("response")
    private QChatParticipantResponse response;

    @SerializedName("status")
    private String status;

    public QChatParticipantResponse getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setResponse(QChatParticipantResponse response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}

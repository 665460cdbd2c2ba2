/*
 * Read-only wrapper for a user-stats reply, pairing the status string with the parsed "response"
 * object. With no setters, the fields are filled only by Gson.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;

public class QChatStatusResponse {

    @SerializedName("response")
    private QChatUserStatsResponse response;

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

    public QChatUserStatsResponse getUserStatsResponse() {
        return response;
    }

}

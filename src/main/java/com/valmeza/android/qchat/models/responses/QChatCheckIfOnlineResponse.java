/*
 * Carries a status string and a response object whose only content is the list of active users, as
 * parsed by Gson.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QChatCheckIfOnlineResponse implements Serializable {
    /**
     * Null when the JSON has no response key, so calling getResponse().getActiveUsers() would then
     * throw.
     */
    @SerializedName("response")
    private ActiveUserListResponse response;

    /**
     * An inner class holding the activeUsers array from the response object.
     */
    public class ActiveUserListResponse implements Serializable {
        @SerializedName("activeUsers")
        private List<QChatParticipants> activeUsers;

        public List<QChatParticipants> getActiveUsers() {
            return this.activeUsers;
        }

        public void setActiveUsers(List<QChatParticipants> activeUsers) {
            this.activeUsers = activeUsers;
        }
    }

    @SerializedName("status")
    private String status;

    public ActiveUserListResponse getResponse() {
        return this.response;
    }

    public String getStatus() {
        return this.status;
    }

    public void setResponse(ActiveUserListResponse response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

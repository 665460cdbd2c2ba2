/*
 * Pairs a status string with a TopicResponse read from the JSON key response.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class QChatDiscoverTopicResponse implements Serializable {
    @SerializedName("status")
    private String status;
    /**
     * Filled from the JSON key response, not topicResponse.
     */
    @SerializedName("response")
    private TopicResponse topicResponse;

    public final String getStatus() {
        return this.status;
    }

    public final TopicResponse getTopicResponse() {
        return this.topicResponse;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setTopicResponse(TopicResponse topicResponse) {
        this.topicResponse = topicResponse;
    }
}

/*
 * Wraps a tag operation reply: status and the nested TagsResponse come from the JSON keys "status"
 * and "response". message has no annotation, so Gson maps it only from a key named message; all
 * three fields also have setters.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class TagResponse implements Serializable {

    private String message;
    /**
     * The nested payload; null when the reply has no "response" key.
     */
    @SerializedName("response")
    private TagsResponse response;
    @SerializedName("status")
    private String status;

    public final String getMessage() {
        return this.message;
    }

    public final TagsResponse getResponse() {
        return this.response;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setMessage(String str) {
        this.message = str;
    }

    public final void setResponse(TagsResponse tagsResponse) {
        this.response = tagsResponse;
    }

    public final void setStatus(String str) {
        this.status = str;
    }
}

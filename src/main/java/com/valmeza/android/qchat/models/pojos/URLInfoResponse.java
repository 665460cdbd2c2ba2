/*
 * Gson-mapped wrapper for a URL information lookup: a status string plus the UrlResponse payload,
 * both exposed through getters and setters.
 */
package com.valmeza.android.qchat.models.pojos;

import com.google.gson.annotations.SerializedName;

public final class URLInfoResponse {

    @SerializedName("response")
    private UrlResponse response;

    @SerializedName("status")
    private String status;

    public final UrlResponse getResponse() {
        return this.response;
    }

    public final void setResponse(UrlResponse urlResponse) {
        this.response = urlResponse;
    }


    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

}

package com.valmeza.android.utils.base;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the server replies: the "status" field, "OK" or "ER".
 */
public class RSPServerResponse {
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

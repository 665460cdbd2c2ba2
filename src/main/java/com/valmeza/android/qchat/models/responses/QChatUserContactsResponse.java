/*
 * Wraps a contacts reply: Gson fills status and turns the JSON array under "response" into the
 * address list, and with no setters both values come only from deserialization.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QChatUserContactsResponse {

    @SerializedName("status")
    private String status;
    /**
     * The Java name differs from the JSON key "response"; the getter returns null when that key is
     * missing.
     */
    @SerializedName("response")
    private List<QChatAddress> qChatAddresses;

    public List<QChatAddress> getqChatAddresses() {
        return qChatAddresses;
    }

    public String getStatus() {
        return status;
    }
}

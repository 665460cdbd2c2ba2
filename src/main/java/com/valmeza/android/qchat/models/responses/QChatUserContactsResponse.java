package com.valmeza.android.qchat.models.responses;

import com.google.gson.z.JsonName;

import java.util.List;

public class QChatUserContactsResponse {

    @JsonName("status")
    private String status;
    /**
     * The contact list comes under the "response" key. It stays null, not empty, when nothing
     * fills it.
     */
    @JsonName("response")
    private List<QChatAddress> qChatAddresses;

    public List<QChatAddress> getqChatAddresses() {
        return qChatAddresses;
    }

    public String getStatus() {
        return status;
    }
}

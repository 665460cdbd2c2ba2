/*
 * Adds the parsed setup payload, read from the "response" key, to the base server reply type it
 * extends.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public final class QChatSetupResponse extends RSPServerResponse {

    @SerializedName("response")
    private QChatSetup response;

    public final QChatSetup getResponse() {
        return this.response;
    }

    public final void setResponse(QChatSetup qChatSetup) {
        this.response = qChatSetup;
    }
}

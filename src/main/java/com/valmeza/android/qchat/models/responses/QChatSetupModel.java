package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;

/**
 * One key and value pair of a getSystemCodes list. Also used for composer drafts, with the chat id
 * as key and the draft text as value.
 */
public final class QChatSetupModel {

    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private String value;

    public QChatSetupModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getValue() {
        return this.value;
    }
}

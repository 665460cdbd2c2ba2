/*
 * Holds one page of chat history as parsed by Gson: a list of QChatHistoryMessage plus some flags
 * about the conversation.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChatHistoryData implements Serializable {
    /**
     * Arrives as a string, unlike isAvailable, which is a JSON boolean.
     */
    @SerializedName("isActive")
    public String isActive;
    @SerializedName("isAvailable")
    public boolean isAvailable;
    @SerializedName("msgReferenceData")
    public String msgReferenceData;
    /**
     * Gson accepts either key, so history and search results both fill this one list. It stays
     * null when neither key is present.
     */
    @SerializedName(value = "historyMsgList", alternate = "searchMsgList")
    public List<QChatHistoryMessage> qChatMessageList;
    @SerializedName("userColor")
    public String userColor;

    public List<QChatHistoryMessage> getqChatMessageList() {
        return this.qChatMessageList;
    }

    public void setqChatMessageList(List<QChatHistoryMessage> qChatMessageList) {
        this.qChatMessageList = qChatMessageList;
    }
}

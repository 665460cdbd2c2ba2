/*
 * Has the same JSON shape as ChatHistoryData, but parses the message list into QChatMessage
 * objects instead of QChatHistoryMessage.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChatMsgData implements Serializable {
    @SerializedName("isActive")
    public String isActive;
    @SerializedName("isAvailable")
    public boolean isAvailable;
    @SerializedName("msgReferenceData")
    public String msgReferenceData;
    /**
     * Accepts either historyMsgList or searchMsgList. It is null if both are absent.
     */
    @SerializedName(value = "historyMsgList", alternate = "searchMsgList")
    public List<QChatMessage> qChatMessageList;
    @SerializedName("userColor")
    public String userColor;

    public List<QChatMessage> getqChatMessageList() {
        return this.qChatMessageList;
    }

    public void setqChatMessageList(List<QChatMessage> qChatMessageList) {
        this.qChatMessageList = qChatMessageList;
    }
}

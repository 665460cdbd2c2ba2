/*
 * Wraps the server reply for a chat's message history: a status string plus a nested ChatMsgData
 * under the "response" key. Every convenience getter except getStatus and getChatHistoryData reads
 * straight through chatMsgData, so those getters need the response object to be present.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QChatMessageListResponse implements Serializable {

    @SerializedName("response")
    public ChatMsgData chatMsgData;
    @SerializedName("status")
    public String status;

    public String getActiveStatus() {
        return chatMsgData.isActive;
    }

    public boolean getAvailableStatus() {
        return chatMsgData.isAvailable;
    }

    public ChatMsgData getChatHistoryData() {
        return chatMsgData;
    }

    /**
     * Returns the msgReferenceData string of the nested response unchanged.
     */
    public String getMsgRefrenceData() {
        return chatMsgData.msgReferenceData;
    }

    /**
     * The list element type is QChatMessage, so each item is deserialized with that class's JSON
     * key mapping.
     */
    public List<QChatMessage> getQChatMessageList() {
        return chatMsgData.qChatMessageList;
    }

    public String getStatus() {
        return status;
    }

    public String getUserColor() {
        return chatMsgData.userColor;
    }

    public void setChatHistoryData(ChatMsgData chatMsgData) {
        this.chatMsgData = chatMsgData;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}

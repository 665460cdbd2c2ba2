/*
 * A Gson model for a chat-history reply: a status string plus a "response" object. The message
 * list, active and available flags, reference data and user colour are all read out of that
 * object.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QChatHistoryResponse implements Serializable {
    @SerializedName("status")
    public String status;

    @SerializedName("response")
    public ChatHistoryData chatHistoryData;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ChatHistoryData getChatHistoryData() { return chatHistoryData; }

    public void setChatHistoryData(ChatHistoryData chatHistoryData) {
        this.chatHistoryData = chatHistoryData;
    }

    /**
     * This getter, like getAvailableStatus, getMsgRefrenceData and getUserColor, needs
     * chatHistoryData to be set before it is called.
     */
    public String getActiveStatus(){
        return chatHistoryData.isActive;
    }

    public boolean getAvailableStatus(){
        return chatHistoryData.isAvailable;
    }

    /**
     * Returns the response's own list when it has entries. Otherwise it returns a new empty list,
     * so callers can iterate without a null check.
     */
    public List<QChatHistoryMessage> getQChatMessageList(){
        if(chatHistoryData != null && !CollectionUtils.isEmpty(chatHistoryData.qChatMessageList))
            return chatHistoryData.qChatMessageList;
        else
            return new ArrayList<>(0);
    }

    public String getMsgRefrenceData(){
        return chatHistoryData.msgReferenceData;
    }

    public String getUserColor(){
        return chatHistoryData.userColor;
    }
}

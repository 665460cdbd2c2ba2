/*
 * Holds a group's edit-info and send-message permissions exactly as the server sends them, as
 * strings.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;

public class QChatGroupPermissions {
    /**
     * Kept as a raw string. This class does not map it to a boolean.
     */
    @SerializedName("editGroupInfo")
    private String editGroupInfo;
    @SerializedName("sendMessage")
    private String sendMessage;

    public String getEditGroupInfo() {
        return this.editGroupInfo;
    }

    public String getSendMessage() {
        return this.sendMessage;
    }

    public void setEditGroupInfo(String editGroupInfo) {
        this.editGroupInfo = editGroupInfo;
    }

    public void setSendMessage(String sendMessage) {
        this.sendMessage = sendMessage;
    }
}

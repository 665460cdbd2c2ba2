/*
 * Carries one user's display data read by Gson: a chat id, an icon colour and initials, and
 * availability. Only the two icon fields have setters, so a caller can replace how the user is
 * drawn while chatId and availability stay as received.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;

public class QChatUserStatsResponse {

    @SerializedName("chatId")
    private String chatId;
    @SerializedName("iconColor")
    private String iconColor;
    @SerializedName("iconInitials")
    private String iconInitials;
    /**
     * A primitive boolean, so a missing "isAvailable" key reads as false, never null.
     */
    @SerializedName("isAvailable")
    private boolean isAvailable;

    public String getChatId() {
        return chatId;
    }

    public String getIconColor() {
        return iconColor;
    }

    public String getIconInitials() {
        return iconInitials;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setIconColor(String str) {
        this.iconColor = str;
    }

    public void setIconInitials(String str) {
        this.iconInitials = str;
    }
}

/*
 * Holds one topic record as Gson reads it from JSON. Each field is bound by @SerializedName to a
 * JSON key of the same spelling, so renaming a Java field leaves the wire format unchanged. Every
 * value is kept as a String, creationTime included, so nothing is parsed or checked here, and a
 * key missing from the JSON leaves its field null. Setters let callers build or change a record
 * after parsing.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class QChatTopics implements Serializable {

    @SerializedName("chatId")
    private String chatId;
    @SerializedName("createdBy")
    private String createdBy;
    @SerializedName("creationTime")
    private String creationTime;
    @SerializedName("domainId")
    private String domainId;
    @SerializedName("groupId")
    private String groupId;
    @SerializedName("topicId")
    private String topicId;
    @SerializedName("topicName")
    private String topicName;

    public final String getChatId() {
        return chatId;
    }

    public final String getCreatedBy() {
        return createdBy;
    }

    /**
     * Returns the creation time exactly as received; a caller that needs a date must parse this
     * text itself.
     */
    public final String getCreationTime() {
        return creationTime;
    }

    public final String getDomainId() {
        return domainId;
    }

    public final String getGroupId() {
        return groupId;
    }

    public final String getTopicId() {
        return topicId;
    }

    public final String getTopicName() {
        return topicName;
    }

    public final void setChatId(String str) {
        this.chatId = str;
    }

    public final void setCreatedBy(String str) {
        this.createdBy = str;
    }

    public final void setCreationTime(String str) {
        this.creationTime = str;
    }

    public final void setDomainId(String str) {
        this.domainId = str;
    }

    public final void setGroupId(String str) {
        this.groupId = str;
    }

    public final void setTopicId(String str) {
        this.topicId = str;
    }

    public final void setTopicName(String str) {
        this.topicName = str;
    }
}

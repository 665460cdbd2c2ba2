/*
 * Describes an incoming chat request or channel, read from JSON by Gson and stored in the Room
 * table incomingRequests, one row per chatId. The two converters listed on the entity let Room
 * store the image object and the user list as single columns. The getters and setters copy values
 * through unchanged.
 */
package com.valmeza.android.qchat.models.responses;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.qchat.converters.TopicImageConverter;
import com.valmeza.android.qchat.converters.TopicUserConverter;

import java.util.ArrayList;

/**
 * chatId is the primary key, so saving a response whose chatId is already stored clashes with the
 * existing row.
 */
@Entity(primaryKeys = {"chatId"}, tableName = "incomingRequests")
@TypeConverters({TopicUserConverter.class, TopicImageConverter.class})
public final class IncomingChannelResponse {
    @SerializedName("approvalFlag")
    @ColumnInfo(name = "approvalFlag")
    private String approvalFlag;

    // Marked non-null because Room needs a value for the primary key. It must be set before the
    // row is saved.
    @SerializedName("chatId")
    @NonNull
    @ColumnInfo(name = "chatId")
    private String chatId;

    @SerializedName("chatTitle")
    @ColumnInfo(name = "chatTitle")
    private String chatTitle;

    // Kept as the raw string from the server and never parsed here.
    @SerializedName("creationTime")
    @ColumnInfo(name = "creationTime")
    private String creationTime;

    // A primitive, so it becomes 0 when the key is missing.
    @SerializedName("domainId")
    @ColumnInfo(name = "domainId")
    private int domainId;

    @SerializedName("entityType")
    @ColumnInfo(name = "entityType")
    private String entityType;

    @SerializedName("groupDescription")
    @ColumnInfo(name = "groupDescription")
    private String groupDescription;

    // Three names differ here: the JSON key and the column are both isPublic, while the Java field
    // and its accessors use publicFlag.
    @SerializedName("isPublic")
    @ColumnInfo(name = "isPublic")
    private String publicFlag;

    // A primitive int, so it defaults to 0 when the JSON omits it.
    @SerializedName("requestCount")
    @ColumnInfo(name = "requestCount")
    private int requestCount;

    @SerializedName("status")
    @ColumnInfo(name = "status")
    private String status;

    // The JSON key is groupImage but the column is named topicImage. Queries must use topicImage,
    // and JSON must use groupImage.
    @SerializedName("groupImage")
    @ColumnInfo(name = "topicImage")
    private TopicImage topicImage;


    // Room cannot store a list directly, so this column relies on one of the converters declared
    // on the entity.
    @SerializedName("users")
    @ColumnInfo(name = "users")
    private ArrayList<Users> users;

    public final String getApprovalFlag() {
        return this.approvalFlag;
    }

    public final String getChatId() {
        return this.chatId;
    }

    public final String getChatTitle() {
        return this.chatTitle;
    }

    public final String getCreationTime() {
        return this.creationTime;
    }

    public final int getDomainId() {
        return this.domainId;
    }

    public final String getEntityType() {
        return this.entityType;
    }

    public final String getGroupDescription() {
        return this.groupDescription;
    }

    public final String getPublicFlag() {
        return this.publicFlag;
    }

    public final int getRequestCount() {
        return this.requestCount;
    }

    public final String getStatus() {
        return this.status;
    }

    public final TopicImage getTopicImage() {
        return this.topicImage;
    }

    // Returns the stored list itself, so changes made by the caller show up in this object.
    public final ArrayList<Users> getUsers() {
        return this.users;
    }

    public final void setApprovalFlag(String approvalFlag) {
        this.approvalFlag = approvalFlag;
    }

    public final void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public final void setChatTitle(String chatTitle) {
        this.chatTitle = chatTitle;
    }

    public final void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public final void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    public final void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public final void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public final void setPublicFlag(String publicFlag) {
        this.publicFlag = publicFlag;
    }

    public final void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setTopicImage(TopicImage topicImage) {
        this.topicImage = topicImage;
    }

    // Keeps a reference to the list it is given; it does not copy it.
    public final void setUsers(ArrayList<Users> users) {
        this.users = users;
    }
}

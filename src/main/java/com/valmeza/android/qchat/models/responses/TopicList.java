/*
 * Represents one chat topic both as a Gson-parsed server record and as a row of the Room table
 * "qChatTopic" keyed by chatId, so one object moves from a network reply into the database. Each
 * field has a JSON key and a column name; they match except the image, read from "groupImage" but
 * stored as "topicImage". TopicImage and the Users list are not plain column types, so the
 * class-level converters turn them into storable values. getAsIncoming copies part of a topic into
 * an IncomingChannelResponse.
 */
package com.valmeza.android.qchat.models.responses;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.qchat.converters.TopicImageConverter;
import com.valmeza.android.qchat.converters.TopicUserConverter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Because chatId is the primary key, inserting a topic whose chatId is already stored conflicts
 * with that row; the insert's conflict strategy decides what happens.
 */
@Entity(
    tableName = "qChatTopic",
    primaryKeys = {"chatId"}
)
@TypeConverters(
        value = {TopicUserConverter.class, TopicImageConverter.class}
)
public final class TopicList implements Serializable {
    @SerializedName("approvalFlag")
    @ColumnInfo(name = "approvalFlag")
    private String approvalFlag;
    // Room requires a non-null primary key; a reply without chatId leaves this null, and storing
    // such a topic breaks the column's NOT NULL constraint.
    @SerializedName("chatId")
    @ColumnInfo(name = "chatId")
    @NonNull
    private String chatId;
    @SerializedName("chatTitle")
    @ColumnInfo(name = "chatTitle")
    private String chatTitle;
    @SerializedName("creationTime")
    @ColumnInfo(name = "creationTime")
    private String creationTime;
    @SerializedName("displayRequestTime")
    @ColumnInfo(name = "displayRequestTime")
    private String displayRequestTime;
    // An int, so a missing or null JSON value leaves 0, not null; a JSON string that is not a
    // number makes Gson throw.
    @SerializedName("domainId")
    @ColumnInfo(name = "domainId")
    private int domainId;
    @SerializedName("entityType")
    @ColumnInfo(name = "entityType")
    private String entityType;
    @SerializedName("groupDescription")
    @ColumnInfo(name = "groupDescription")
    private String groupDescription;
    // The Java field is publicFlag, but both the JSON key and the column are "isPublic"; the value
    // is kept as text, not a boolean.
    @SerializedName("isPublic")
    @ColumnInfo(name = "isPublic")
    private String publicFlag;
    // An int, so a missing key reads as 0.
    @SerializedName("requestCount")
    @ColumnInfo(name = "requestCount")
    private int requestCount;
    @SerializedName("requestTime")
    @ColumnInfo(name = "requestTime")
    private String requestTime;
    @SerializedName("status")
    @ColumnInfo(name = "status")
    private String status;
    @SerializedName("topicDescription")
    @ColumnInfo(name = "topicDescription")
    private String topicDescription;
    // The JSON key "groupImage" differs from the column name "topicImage", and the value is stored
    // through TopicImageConverter.
    @SerializedName("groupImage")
    @ColumnInfo(name = "topicImage")
    private TopicImage topicImage;
    @SerializedName("topicName")
    @ColumnInfo(name = "topicName")
    private String topicName;
    // Stored as one column through TopicUserConverter; the declared ArrayList type is the type
    // that converter must handle.
    @SerializedName("users")
    @ColumnInfo(name = "users")
    private ArrayList<Users> users;

    public final String getApprovalFlag() {
        return this.approvalFlag;
    }

    // Copies the approval flag, chat id, title, creation time, domain id, entity type, group
    // description, request count, public flag, image and users. displayRequestTime, requestTime,
    // status, topicDescription and topicName are not copied, so the result lacks them. The image
    // and users list are passed as the same objects, not copies.
    public final com.valmeza.android.qchat.models.responses.IncomingChannelResponse getAsIncoming() {
        IncomingChannelResponse incomingChannelResponse = new IncomingChannelResponse();
        incomingChannelResponse.setApprovalFlag(approvalFlag);
        incomingChannelResponse.setChatId(chatId);
        incomingChannelResponse.setChatTitle(chatTitle);
        incomingChannelResponse.setCreationTime(creationTime);
        incomingChannelResponse.setDomainId(domainId);
        incomingChannelResponse.setEntityType(entityType);
        incomingChannelResponse.setGroupDescription(groupDescription);
        incomingChannelResponse.setRequestCount(requestCount);
        incomingChannelResponse.setPublicFlag(publicFlag);

        TopicImage topicImage2 = this.topicImage;
        incomingChannelResponse.setTopicImage(topicImage2);

        ArrayList<Users> list = this.users;
        incomingChannelResponse.setUsers(list);

        return incomingChannelResponse;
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

    public final String getDisplayRequestTime() {
        return this.displayRequestTime;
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

    public final String getRequestTime() {
        return this.requestTime;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getTopicDescription() {
        return this.topicDescription;
    }

    public final TopicImage getTopicImage() {
        return this.topicImage;
    }

    public final String getTopicName() {
        return this.topicName;
    }

    public final ArrayList<Users> getUsers() {
        return this.users;
    }

    public final void setApprovalFlag(String str) {
        this.approvalFlag = str;
    }

    public final void setChatId(String str) {
        this.chatId = str;
    }

    public final void setChatTitle(String str) {
        this.chatTitle = str;
    }

    public final void setCreationTime(String str) {
        this.creationTime = str;
    }

    public final void setDisplayRequestTime(String str) {
        this.displayRequestTime = str;
    }

    public final void setDomainId(int point) {
        this.domainId = point;
    }

    public final void setEntityType(String str) {
        this.entityType = str;
    }

    public final void setGroupDescription(String str) {
        this.groupDescription = str;
    }

    public final void setPublicFlag(String str) {
        this.publicFlag = str;
    }

    public final void setRequestCount(int point) {
        this.requestCount = point;
    }

    public final void setRequestTime(String str) {
        this.requestTime = str;
    }

    public final void setStatus(String str) {
        this.status = str;
    }

    public final void setTopicDescription(String str) {
        this.topicDescription = str;
    }

    public final void setTopicImage(TopicImage topicImage2) {
        this.topicImage = topicImage2;
    }

    public final void setTopicName(String str) {
        this.topicName = str;
    }

    public final void setUsers(ArrayList<Users> arrayList) {
        this.users = arrayList;
    }
}

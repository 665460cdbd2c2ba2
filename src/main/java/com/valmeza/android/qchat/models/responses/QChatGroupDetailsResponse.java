/*
 * Reads a group-details reply whose response object is held in a private nested class. Its flags,
 * descriptions, image, info, permissions and participant list are reached through delegating
 * getters and setters. All of the delegating methods use groupParticipantsData, so they throw
 * NullPointerException when the response was missing or null. Only getStatus,
 * getGroupParticipantsData and setGroupParticipantsData work without it.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.qchat.models.pojos.QChatAttachment;

import java.util.List;

public class QChatGroupDetailsResponse {
    /**
     * Holds the fields inside the JSON response object. Callers outside this class cannot name the
     * type, so they read its contents through the outer methods.
     */
    private class GroupParticipantsData {
        @SerializedName("adminFlag")
        private String adminFlag;
        @SerializedName("approvalFlag")
        private String approvalFlag;
        @SerializedName("associateTopic")
        private String associateTopic;
        @SerializedName("groupDescription")
        private String groupDescription;
        @SerializedName("groupImage")
        private QChatAttachment groupImage;
        @SerializedName("publicFlag")
        private String publicFlag;
        /**
         * Read from the JSON key groupInfo.
         */
        @SerializedName("groupInfo")
        private QChatGroupInfo qChatGroupInfo;
        /**
         * Permissions for the group, read from groupPermissions. The same type is used for
         * userPermissions below.
         */
        @SerializedName("groupPermissions")
        private QChatGroupPermissions qChatGroupPermissions;
        /**
         * The JSON key is participants.
         */
        @SerializedName("participants")
        private List<QChatParticipants> qChatParticipantsList;
        @SerializedName("topicDescription")
        private String topicDescription;
        @SerializedName("userPermissions")
        private QChatGroupPermissions userPermissions;

    }

    /**
     * The whole JSON response object. The delegating methods read from it and write into it.
     */
    @SerializedName("response")
    private GroupParticipantsData groupParticipantsData;

    /**
     * A JSON boolean here, while most replies in this package carry status as a string.
     */
    @SerializedName("status")
    private boolean status;


    /**
     * Reads through groupParticipantsData, like every getter below except getStatus and
     * getGroupParticipantsData.
     */
    public String getAdminFlag() {
        return groupParticipantsData.adminFlag;
    }

    /**
     * Has no matching setter, so approvalFlag can change only by replacing the whole nested
     * object.
     */
    public String getApprovalFlag() {
        return groupParticipantsData.approvalFlag;
    }

    public String getAssociateTopic() {
        return groupParticipantsData.associateTopic;
    }

    public String getGroupDescription() {
        return groupParticipantsData.groupDescription;
    }

    public QChatAttachment getGroupImage() {
        return groupParticipantsData.groupImage;
    }

    public GroupParticipantsData getGroupParticipantsData() {
        return this.groupParticipantsData;
    }

    public String getPublicFlag() {
        return groupParticipantsData.publicFlag;
    }

    public boolean getStatus() {
        return this.status;
    }

    public String getTopicDescription() {
        return groupParticipantsData.topicDescription;
    }

    public QChatGroupPermissions getUserPermissions() {
        return groupParticipantsData.userPermissions;
    }

    public QChatGroupInfo getqChatGroupInfo() {
        return groupParticipantsData.qChatGroupInfo;
    }

    public QChatGroupPermissions getqChatGroupPermissions() {
        return groupParticipantsData.qChatGroupPermissions;
    }

    public List<QChatParticipants> getqChatParticipantsList() {
        return groupParticipantsData.qChatParticipantsList;
    }

    public void setAdminFlag(String adminFlag) {
        groupParticipantsData.adminFlag = adminFlag;
    }

    public void setAssociateTopic(String associateTopic) {
        groupParticipantsData.associateTopic = associateTopic;
    }

    public void setGroupDescription(String groupDescription) {
        groupParticipantsData.groupDescription = groupDescription;
    }

    public void setGroupImage(QChatAttachment groupImage) {
        groupParticipantsData.groupImage = groupImage;
    }

    public void setGroupParticipantsData(GroupParticipantsData groupParticipantsData) {
        this.groupParticipantsData = groupParticipantsData;
    }

    public void setPublicFlag(String publicFlag) {
        groupParticipantsData.publicFlag = publicFlag;
    }

    public void setTopicDescription(String topicDescription) {
        groupParticipantsData.topicDescription = topicDescription;
    }

    public void setUserPermissions(QChatGroupPermissions userPermissions) {
        groupParticipantsData.userPermissions = userPermissions;
    }

    public void setqChatGroupInfo(QChatGroupInfo qChatGroupInfo) {
        groupParticipantsData.qChatGroupInfo = qChatGroupInfo;
    }

    public void setqChatGroupPermissions(QChatGroupPermissions qChatGroupPermissions) {
        groupParticipantsData.qChatGroupPermissions = qChatGroupPermissions;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setqChatParticipantsList(List<QChatParticipants> list) {
        groupParticipantsData.qChatParticipantsList = list;
    }

}

/*
 * A Room table row and Gson response model for one chat-history entry, keyed and compared by
 * chatId alone. Most members read or write a single field. The computed getters URL-decode the
 * chat title and sender name, and render the content as HTML with line breaks kept. They also
 * derive initials from the title once, build a profile-image URL from the current session for
 * entityType "I", and format msgTime relative to the device's current day. Reaction, link and
 * attachment objects are stored in columns through the three listed type converters.
 */
package com.valmeza.android.qchat.models.responses;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.converters.AttachmentConverter;
import com.valmeza.android.qchat.converters.QChatLinkInfoConverter;
import com.valmeza.android.qchat.converters.ReactionInfoConverter;
import com.valmeza.android.qchat.models.pojos.QChatAttachment;
import com.valmeza.android.qchat.models.pojos.QChatLinkInfo;
import com.valmeza.android.qchat.utils.QChatUtils;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.string.StringUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * With chatId as the only primary key, this table holds at most one row for each chat, not one row
 * per message.
 */
@Entity(tableName = "qChatHistoryMessage", primaryKeys = {"chatId"})
@TypeConverters({ReactionInfoConverter.class, AttachmentConverter.class, QChatLinkInfoConverter.class})

public class QChatHistoryMessage implements Serializable, Cloneable {
    // getMsgTimeDisp(Context) declares a local variable with the same name, which shadows this
    // field. That method therefore formats with English month names rather than with this
    // default-locale formatter.
    static SimpleDateFormat format
            = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
    // Non-null primary key, and the only field used by equals and hashCode.
    @SerializedName("chatId")
    @ColumnInfo(name = "chatId")
    @NonNull
    private String chatId;
    @SerializedName("chatTitle")
    @ColumnInfo(name = "chatTitle")
    private String chatTitle;
    @SerializedName("domainId")
    @ColumnInfo(name = "domainId")
    private long domainId;
    @SerializedName("entityType")
    @ColumnInfo(name = "entityType")
    private String entityType;
    @SerializedName("referenceId")
    @ColumnInfo(name = "referenceId")
    private String referenceId;
    @SerializedName("iconColor")
    @ColumnInfo(name = "iconColor")
    private String iconColor;
    @SerializedName("isDelivered")
    @ColumnInfo(name = "isDelivered")
    private String isDelivered;
    @SerializedName("isRead")
    @ColumnInfo(name = "isRead")
    private String isRead;
    @SerializedName("msgDateDisp")
    @ColumnInfo(name = "msgDateDisp")
    private String msgDateDisp;
    @SerializedName("msgId")
    @ColumnInfo(name = "msgId")
    private String msgId;
    @SerializedName("msgLongTime")
    @ColumnInfo(name = "msgLongTime")
    private String msgLongTime;
    @SerializedName("msgTime")
    @ColumnInfo(name = "msgTime")
    private String msgTime;
    @SerializedName("msgTimeDisp")
    @ColumnInfo(name = "msgTimeDisp")
    private String msgTimeDisp;
    @SerializedName("msgType")
    @ColumnInfo(name = "msgType")
    private String msgType;
    @SerializedName("participants")
    @ColumnInfo(name = "participants")
    private String participants;
    // getProfileImageURL never reads this stored value; it rebuilds the URL on each call.
    @ColumnInfo(name = "profileImageURL")
    private String profileImageURL = "";
    @SerializedName("publicFlag")
    @ColumnInfo(name = "publicFlag")
    private String publicFlag;
    @SerializedName("reactionInfo")
    @ColumnInfo(name = "reactionInfo")
    private ReactionInfo reactionInfo;

    @SerializedName("senderColor")
    @ColumnInfo(name = "senderColor")
    private String senderColor;
    @SerializedName("senderId")
    @ColumnInfo(name = "senderId")
    private String senderId;
    @SerializedName("senderName")
    @ColumnInfo(name = "senderName")
    private String senderName;
    @SerializedName("status")
    @ColumnInfo(name = "status")
    private String status;
    @SerializedName("tagIds")
    @ColumnInfo(name = "tagIds")
    private String tagIds;
    // Without @ColumnInfo or @SerializedName, Room and Gson both use the field name as the column
    // and JSON key.
    private String timeZoneLong;
    @SerializedName("topicId")
    @ColumnInfo(name = "topicId")
    private String topicId;
    @SerializedName("unreadMsgCount")
    @ColumnInfo(name = "unreadMsgCount")
    private String unreadMsgCount;
    private String userLang;
    // The JSON key is "iconInitials" but the column is "initials". The empty default lets
    // getInitials derive a value on first read when the server sends none.
    @SerializedName("iconInitials")
    @ColumnInfo(name = "initials")
    private String initials = "";
    @SerializedName("linkInfo")
    @ColumnInfo(name = "linkInfo")
    private QChatLinkInfo linkInfo;
    @SerializedName("thumbnail")
    @ColumnInfo(name = "thumbnail")
    private QChatAttachment thumbnail;
    @SerializedName("attachments")
    @ColumnInfo(name = "attachments")
    private QChatAttachment attachments;
    private boolean isSelected;
    @SerializedName("actionType")
    @ColumnInfo(name = "actionType")

    private int actionType;
    @SerializedName("actionInfo")
    @ColumnInfo(name = "actionInfo")
    private String actionInfo;
    @SerializedName("content")
    @ColumnInfo(name = "content")
    private String content;
    @SerializedName("groupImage")
    @ColumnInfo(name = "groupImage")
    private QChatAttachment groupImage;
    // Defaults to true and has no JSON key, so a row parsed from a response counts as uploaded
    // until a caller sets it to false.
    @ColumnInfo(name = "uploadDone")
    private boolean uploadDone = true;
    @ColumnInfo(name = "isImageSet")
    private boolean isImageSet = false;
    // @Ignore keeps this out of the Room table, so it is lost when a row is stored and read back.
    @Ignore
    private String timeHeader;

    public QChatHistoryMessage() {
    }

    // Picks the other participant from a comma-separated list and builds that user's profile-image
    // request URL. Only the first two entries are checked. For "u1,u2", a session user "U1"
    // matches the first entry case-insensitively and "u2" is chosen; otherwise "u1" is chosen.
    // With a single entry, withWhom stays empty and the URL carries an empty userId.
    public String createProfileImageURL(String participants) {
        String participantsArray[] = participants.split(",");
        String withWhom = "";
        if (participantsArray.length > 1) {
            if (RSPSession.getInstance().getUserId().equalsIgnoreCase(participantsArray[0])) {
                withWhom = participantsArray[1];
            } else {
                withWhom = participantsArray[0];
            }
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // The auth token and domain are read from the session at call time, so the URL always
        // reflects the current login.
        hashMap.put("authToken", RSPSession.getInstance().getAuthToken());
        hashMap.put("userId", withWhom);
        hashMap.put("domainId", RSPSession.getInstance().getDomainId());

        // The base URL from GlobalData has the path appended directly, so it must already end with
        // a slash.
        return GlobalData.getInstance().getString("URL") + "service/execute/getUserProfileImage?" + StringUtils.INSTANCE.getUrlParamStr(hashMap);

    }

    // Two entries with the same chatId are equal even when msgId or content differ. A null chatId
    // on this side throws NullPointerException.
    @Override
    public boolean equals(Object o) {


        if (!(o instanceof QChatHistoryMessage))
            return false;
        QChatHistoryMessage message = (QChatHistoryMessage) o;
        return this.chatId.equals(message.chatId);
    }

    public String getActionInfo() {
        return actionInfo;
    }

    public int getActionType() {
        return actionType;
    }

    public QChatAttachment getAttachments() {
        return attachments;
    }

    @NonNull
    public String getChatId() {
        return chatId;
    }

    // Decodes the stored URL-encoded title, so "Team%20A+B" becomes "Team A B". A malformed escape
    // such as "50%" throws IllegalArgumentException, which is caught, and the raw title is
    // returned instead. A null or empty title is returned unchanged.
    public String getChatTitle() {
        if (!TextUtils.isEmpty(chatTitle)) {
            try {
                return URLDecoder.decode(chatTitle, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return chatTitle;
    }

    public String getContent() {
        return content;
    }

    public long getDomainId() {
        return domainId;
    }

    public String getEntityType() {
        return entityType;
    }

    public QChatAttachment getGroupImage() {
        return groupImage;
    }

    // HTML ignores raw newlines, so each line ending is turned into "<br />" before parsing. The
    // two-character pairs come first in the alternation, so "\r\n" becomes one break, not two. If
    // the replacement throws, the unmodified content is parsed instead.
    public Spanned getHtmlContent() {
        try {
            return Html.fromHtml(content.replaceAll("(\\r\\n|\\n\\r|\\r|\\n)", "<br />"));
        } catch (Exception e) {
            return Html.fromHtml(content);
        }
    }

    public String getIconColor() {
        return iconColor;
    }

    // The result is cached in the field, so a later setChatTitle does not refresh it unless
    // initials is reset to empty. It uses the raw chatTitle, not the decoded one.
    public String getInitials() {
        if (TextUtils.isEmpty(initials)) {
            initials = QChatUtils.setupInitials(chatTitle);
        }
        return initials;
    }

    public String getIsDelivered() {
        return isDelivered;
    }

    public String getIsRead() {
        return isRead;
    }

    public QChatLinkInfo getLinkInfo() {
        return linkInfo;
    }

    public String getMsgDateDisp() {
        return msgDateDisp;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgLongTime() {
        return msgLongTime;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public String getMsgTimeDisp() {
        return msgTimeDisp;
    }

    // Converts msgTime from UTC to a local Date and then picks one of three forms. A time on the
    // device's current day is shown as "14:05" or "02:05 PM", depending on the 24-hour setting. A
    // date-difference of exactly 1 is shown as the localized yesterday string. Anything else is
    // shown as an English "MMM dd, yyyy" date.
    public String getMsgTimeDisp(Context context) {

        Date date = QChatUtils.utcToLocalDate(msgTime);
        SimpleDateFormat formatDate = null;
        if (DateFormat.is24HourFormat(context)) {
            formatDate = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        } else {
            formatDate = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        }
        // All formatters use the device time zone, so the output matches the local Date returned
        // by utcToLocalDate.
        formatDate.setTimeZone(TimeZone.getDefault());

        SimpleDateFormat dateFormat = null;
        if (DateFormat.is24HourFormat(context)) {
            dateFormat = new SimpleDateFormat("EEE HH:mm a", Locale.ENGLISH);
        } else {
            dateFormat = new SimpleDateFormat("EEE hh:mm a", Locale.ENGLISH);
        }
        dateFormat.setTimeZone(TimeZone.getDefault());
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getDefault());
        // DateUtils.isToday compares against the device's current local day, not against the time
        // the message was fetched.
        if (DateUtils.isToday(date.getTime())) {
            return formatDate.format(date);
        } else {

            // Only a difference of exactly 1 from QChatUtils.getDateDiff gives the yesterday
            // label; every other value falls through to the full date.
            if (QChatUtils.getDateDiff(date) == 1L) {
                return context.getString(R.string.QCHAT_YESTERDAY);
            } else {
                return format.format(date);
            }

        }
    }

    // Date.getTime returns epoch milliseconds whatever the zone, so this value suits ordering
    // messages by time.
    public long getMsgTimeinMill() {
        Date date = QChatUtils.utcToLocalDate(msgTime);
        return date.getTime();
    }

    public String getMsgType() {
        return msgType;
    }

    public String getParticipants() {
        return participants;
    }

    // Only entityType "I" (compared case-insensitively) gets a URL; every other type gets an empty
    // string.
    public String getProfileImageURL() {
        if ("I".equalsIgnoreCase(this.getEntityType()))
            return createProfileImageURL(this.getParticipants());
        return "";
    }

    public String getPublicFlag() {
        return publicFlag;
    }

    public ReactionInfo getReactionInfo() {
        return reactionInfo;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getSenderColor() {
        return senderColor;
    }

    public String getSenderId() {
        return senderId;
    }

    // Decodes the sender name the same way as getChatTitle, falling back to the raw value on a
    // malformed escape.
    public String getSenderName() {

        try {
            if (!TextUtils.isEmpty(senderName)) {
                return URLDecoder.decode(senderName, "UTF-8");
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return senderName;
    }

    public String getStatus() {
        return status;
    }

    public String getTagIds() {
        return tagIds;
    }

    public QChatAttachment getThumbnail() {
        return thumbnail;
    }


    public String getTimeZoneLong() {
        return timeZoneLong;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public boolean getUploadDone() {
        return uploadDone;
    }

    public String getUserLang() {
        return userLang;
    }

    // Hashes only chatId, so it stays consistent with equals.
    @Override
    public int hashCode() {
        return Objects.hash(chatId);
    }

    public boolean isImageSet() {
        return isImageSet;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setActionInfo(String actionInfo) {
        this.actionInfo = actionInfo;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setAttachments(QChatAttachment attachments) {
        this.attachments = attachments;
    }

    public void setChatId(@NonNull String chatId) {
        this.chatId = chatId;
    }

    public void setChatTitle(String chatTitle) {
        this.chatTitle = chatTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDomainId(long domainId) {
        this.domainId = domainId;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setGroupImage(QChatAttachment groupImage) {
        this.groupImage = groupImage;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    public void setImageSet(boolean imageSet) {
        isImageSet = imageSet;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public void setIsDelivered(String isDelivered) {
        this.isDelivered = isDelivered;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setLinkInfo(QChatLinkInfo linkInfo) {
        this.linkInfo = linkInfo;
    }

    public void setMsgDateDisp(String msgDateDisp) {
        this.msgDateDisp = msgDateDisp;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgLongTime(String msgLongTime) {
        this.msgLongTime = msgLongTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public void setMsgTimeDisp(String msgTimeDisp) {
        this.msgTimeDisp = msgTimeDisp;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setParticipants(String participants) {
        this.participants = participants;
    }

    public void setProfileImageURL(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }

    public void setPublicFlag(String publicFlag) {
        this.publicFlag = publicFlag;
    }

    public void setReactionInfo(ReactionInfo reactionReferenceId) {
        this.reactionInfo = reactionReferenceId;
    }

    public void setReferenceId(String reactionId) {
        this.referenceId = reactionId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSenderColor(String senderColor) {
        this.senderColor = senderColor;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public void setThumbnail(QChatAttachment thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTimeZoneLong(String timeZoneLong) {
        this.timeZoneLong = timeZoneLong;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setUnreadMsgCount(String unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    // The boxed parameter is unboxed into a primitive field, so callers must not pass null.
    public void setUploadDone(Boolean uploadDone) {
        this.uploadDone = uploadDone;
    }

    public void setUserLang(String userLang) {
        this.userLang = userLang;
    }

}

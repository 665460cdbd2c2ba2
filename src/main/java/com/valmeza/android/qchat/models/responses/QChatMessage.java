/*
 * Holds one chat message both as a Gson-deserialized server record and as a Room row in table
 * qChatMessage. Object-valued fields such as attachments, link info, reactions and URL data go
 * through the converter classes named on the entity. Several getters derive display values instead
 * of returning the raw field. Chat titles and sender names are URL-decoded, content becomes a
 * Spanned that keeps its line breaks, and the UTC msgTime string is converted through QChatUtils
 * into local clock text, epoch milliseconds and a day header. Any of the time getters needs
 * msgTime set first.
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
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.converters.AttachmentConverter;
import com.valmeza.android.qchat.converters.QChatLinkInfoConverter;
import com.valmeza.android.qchat.converters.ReactionInfoConverter;
import com.valmeza.android.qchat.converters.URLConverter;
import com.valmeza.android.qchat.models.pojos.QChatAttachment;
import com.valmeza.android.qchat.models.pojos.QChatLinkInfo;
import com.valmeza.android.qchat.models.pojos.UrlResponse;
import com.valmeza.android.qchat.utils.QChatUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * The composite primary key means the same msgId may appear in different chats as separate rows.
 * The type converters let Room store the QChatAttachment, QChatLinkInfo, ReactionInfo and
 * UrlResponse fields, which it cannot persist as plain columns.
 */
@Entity(tableName = "qChatMessage", primaryKeys = {"msgId", "chatId"})
@TypeConverters({ReactionInfoConverter.class, AttachmentConverter.class, URLConverter.class, QChatLinkInfoConverter.class})
public class QChatMessage implements Serializable, Cloneable {

    @SerializedName("actionInfo")
    @ColumnInfo(name = "actionInfo")
    private String actionInfo;

    // A primitive int, so a message whose JSON lacks actionType reads as 0 rather than null.
    @SerializedName("actionType")
    @ColumnInfo(name = "actionType")
    private int actionType;

    @SerializedName("attachments")
    @ColumnInfo(name = "attachments")
    private QChatAttachment attachments;

    // Part of the primary key, together with msgId, and used by equals and hashCode.
    @SerializedName("chatId")
    @ColumnInfo(name = "chatId")
    @NonNull
    private String chatId;

    // May arrive URL-encoded; getChatTitle decodes it on every read, while the stored value stays
    // encoded.
    @SerializedName("chatTitle")
    @ColumnInfo(name = "chatTitle")
    private String chatTitle;

    @SerializedName("content")
    @ColumnInfo(name = "content")
    private String content;

    @SerializedName("domainId")
    @ColumnInfo(name = "domainId")
    private long domainId;

    @SerializedName("entityType")
    @ColumnInfo(name = "entityType")
    private String entityType;

    @SerializedName("groupImage")
    @ColumnInfo(name = "groupImage")
    private QChatAttachment groupImage;

    @SerializedName("iconColor")
    @ColumnInfo(name = "iconColor")
    private String iconColor;

    @SerializedName("isDelivered")
    @ColumnInfo(name = "isDelivered")
    private String isDelivered;

    @SerializedName("isRead")
    @ColumnInfo(name = "isRead")
    private String isRead;

    @SerializedName("linkInfo")
    @ColumnInfo(name = "linkInfo")
    private QChatLinkInfo linkInfo;

    @SerializedName("msgDateDisp")
    @ColumnInfo(name = "msgDateDisp")
    private String msgDateDisp;

    // The other half of the primary key; equals and hashCode depend on it being set.
    @SerializedName("msgId")
    @ColumnInfo(name = "msgId")
    @NonNull
    private String msgId;

    @SerializedName("msgLongTime")
    @ColumnInfo(name = "msgLongTime")
    private String msgLongTime;

    // A UTC timestamp string that every time-deriving getter here passes to
    // QChatUtils.utcToLocalDate. msgTimeDisp and msgDateDisp are separate stored strings and are
    // not derived from it.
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

    @SerializedName("publicFlag")
    @ColumnInfo(name = "publicFlag")
    private String publicFlag;

    @SerializedName("reactionInfo")
    @ColumnInfo(name = "reactionInfo")
    private ReactionInfo reactionInfo;

    @SerializedName("referenceId")
    @ColumnInfo(name = "referenceId")
    private String referenceId;

    @SerializedName("senderColor")
    @ColumnInfo(name = "senderColor")
    private String senderColor;

    @SerializedName("senderId")
    @ColumnInfo(name = "senderId")
    private String senderId;

    // Stored as received; getSenderName returns the URL-decoded form.
    @SerializedName("senderName")
    @ColumnInfo(name = "senderName")
    private String senderName;

    @SerializedName("status")
    @ColumnInfo(name = "status")
    private String status;

    // Comma-separated id list that getTagCount splits to count entries.
    @SerializedName("tagIds")
    @ColumnInfo(name = "tagIds")
    private String tagIds;

    @SerializedName("thumbnail")
    @ColumnInfo(name = "thumbnail")
    private QChatAttachment thumbnail;

    @SerializedName("topicId")
    @ColumnInfo(name = "topicId")
    private String topicId;

    // Room does not store this field; it caches the result of getTimeHeader for the life of this
    // instance.
    @Ignore
    private String timeHeader;
    // Not persisted; whatever sets it keeps the value only in memory.
    @Ignore
    private boolean timeHeaderClickable;

    @ColumnInfo(name = "unreadMsgCount")
    @SerializedName("unreadMsgCount")
    private String unreadMsgCount;
    // Has no SerializedName, so its JSON key is the field name itself. A new instance starts with
    // "Y" until setUploadDone changes it.
    @ColumnInfo(name = "uploadDone")
    private String uploadDone = "Y";
    @ColumnInfo(name = "urlData")
    private UrlResponse urlData;


    // Two messages are equal when chatId and msgId both match, the same pair as the Room primary
    // key. Every other field is ignored, so an edited copy of a message still equals the original.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QChatMessage)) return false;
        QChatMessage message = (QChatMessage) o;
        return chatId.equals(message.chatId) &&
                msgId.equals(message.msgId);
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

    // URLDecoder turns %XX escapes into characters and '+' into a space, so a stored
    // "Team%20A+Chat" comes back as "Team A Chat". Null and empty titles are returned unchanged
    // without decoding.
    public String getChatTitle() {

        if (!TextUtils.isEmpty(chatTitle)) {
            try {
                String titlename = URLDecoder.decode(chatTitle, "UTF-8");
                return titlename;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // If the charset is rejected, the still-encoded title is returned rather than
                // failing.
                return chatTitle;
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

    // The single-argument Html.fromHtml is deprecated, which is why the warning is suppressed.
    @SuppressWarnings("deprecation")
    public Spanned getHtmlContent() {

        try {
            // Html.fromHtml collapses raw newlines into spaces, so each line ending is first
            // turned into an explicit break. The two-character forms come first in the alternation
            // so "\r\n" yields one break, not two; "a\r\nb" becomes "a<br />b".
            String modifiedContent = content.replaceAll("(\\r\\n|\\n\\r|\\r|\\n)", "<br />");
            Spanned sequence = Html.fromHtml(modifiedContent);
            return sequence;
        } catch (Exception e) {
            // The fallback parses the unmodified content, so line breaks are lost in this path.
            return Html.fromHtml(content);
        }
    }

    public String getIconColor() {
        return iconColor;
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

    @NonNull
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

    // Formats the local time of msgTime using the device's 12/24-hour preference from the Context.
    // Locale.ENGLISH keeps digits and the AM/PM marker in English whatever the device language. A
    // message at 14:05 local time gives "14:05" in 24-hour mode and "02:05 PM" otherwise.
    public String getMsgTimeDisp(Context context) {

        Date date = QChatUtils.utcToLocalDate(this.msgTime);
        SimpleDateFormat simpleDateFormat;
        if (DateFormat.is24HourFormat(context)) {
            simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        } else {
            simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        }
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return simpleDateFormat.format(date);

    }

    // Same output as the Context overload, but the caller supplies the 24-hour choice, so no
    // Context is needed.
    public String getMsgTimeDisp(boolean is24HoursFormat) {

        SimpleDateFormat simpleDateFormat;
        if (is24HoursFormat) {
            simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        } else {
            simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        }
        simpleDateFormat.setTimeZone(TimeZone.getDefault());

        return simpleDateFormat.format(QChatUtils.utcToLocalDate(this.msgTime));
    }

    // Epoch milliseconds of the Date returned by utcToLocalDate for msgTime, useful for sorting or
    // comparing messages.
    public long getMsgTimeinMill() {

        return QChatUtils.utcToLocalDate(msgTime).getTime();

    }

    public String getMsgType() {
        return msgType;
    }

    public String getParticipants() {
        return participants;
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

    // Decoded like getChatTitle; a stored "Ana%20M" is returned as "Ana M", and null or empty
    // names pass through unchanged.
    public String getSenderName() {

        if (!TextUtils.isEmpty(senderName)) {
            try {
                String name = URLDecoder.decode(senderName, "UTF-8");

                return name;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return senderName;
            }
        }
        return senderName;
    }

    public String getStatus() {
        return status;
    }

    // Counts comma-separated entries: "4,7,9" gives 3, and null or "" gives 0. String.split drops
    // trailing empty pieces, so "4,7," gives 2, while a leading comma as in ",4" still counts an
    // empty first entry and gives 2.
    public Integer getTagCount() {

        if (tagIds != null && tagIds.length() > 0) {
            String[] tagIdsArray = tagIds.split(",");
            return tagIdsArray.length;
        }

        return 0;
    }

    public String getTagIds() {
        return tagIds;
    }

    public QChatAttachment getThumbnail() {
        return thumbnail;
    }

    // The cache is checked with isEmpty, so the header is computed on the first call and reused
    // afterwards. A header computed before midnight keeps its "today" text on the same instance.
    public String getTimeHeader(Context context) {

        // The header is computed once and cached
        if (TextUtils.isEmpty(timeHeader)) {

            Date date = QChatUtils.utcToLocalDate(this.msgTime);
            SimpleDateFormat simpleDateFormatTime;
            if (DateFormat.is24HourFormat(context)) {
                simpleDateFormatTime = new SimpleDateFormat("HH:mm a", Locale.ENGLISH);
            } else {
                simpleDateFormatTime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            }

            simpleDateFormatTime.setTimeZone(TimeZone.getDefault());
            SimpleDateFormat simpleDateFormat;
            if (DateFormat.is24HourFormat(context)) {
                simpleDateFormat = new SimpleDateFormat("EEE HH:mm a", Locale.ENGLISH);
            } else {
                simpleDateFormat = new SimpleDateFormat("EEE hh:mm a", Locale.ENGLISH);
            }
            simpleDateFormat.setTimeZone(TimeZone.getDefault());
            // This "MMM dd, yyyy" format, in English, is the one used for the header when the
            // message is neither today nor one day back; it gives a three-letter month, a
            // two-digit day and a four-digit year.
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
            simpleDateFormat1.setTimeZone(TimeZone.getDefault());
            // DateUtils.isToday is checked first, so a same-day message gets the TODAY string.
            // Only when that fails does a QChatUtils.getDateDiff result of 1 select the yesterday
            // string; any other difference falls through to the formatted date.
            if (DateUtils.isToday(date.getTime())) {
                timeHeader = context.getString(R.string.TODAY);
            } else if (QChatUtils.getDateDiff(date) == 1) {
                timeHeader = context.getString(R.string.QCHAT_YESTERDAY);
            } else {
                timeHeader = simpleDateFormat1.format(date);
            }

        }
        return timeHeader;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public String getUploadDone() {
        return uploadDone;
    }

    public UrlResponse getUrlData() {
        return urlData;
    }

    // Hashes the same two fields equals compares, so equal messages land in the same hash bucket.
    @Override
    public int hashCode() {
        return Objects.hash(chatId, msgId);
    }

    public boolean isTimeHeaderClickable() {
        return timeHeaderClickable;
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

    public void setMsgId(@NonNull String msgId) {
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

    public void setPublicFlag(String publicFlag) {
        this.publicFlag = publicFlag;
    }

    public void setReactionInfo(ReactionInfo reactionInfo) {
        this.reactionInfo = reactionInfo;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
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

    public void setTimeHeaderClickable(boolean timeHeaderClickable) {
        this.timeHeaderClickable = timeHeaderClickable;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setUnreadMsgCount(String unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public void setUploadDone(String uploadDone) {
        this.uploadDone = uploadDone;
    }

    public void setUrlData(UrlResponse urlData) {
        this.urlData = urlData;
    }
}

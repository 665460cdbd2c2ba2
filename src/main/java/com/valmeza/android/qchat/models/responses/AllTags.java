/*
 * Maps one tag record both from JSON, through Gson's SerializedName keys, and to a row of the Room
 * table qchatTags, with the same name used for each JSON key, field and column. Values pass only
 * through the plain getters and setters, with no checks or conversion.
 */
package com.valmeza.android.qchat.models.responses;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.qchat.converters.AttachmentConverter;
import com.valmeza.android.qchat.models.pojos.QChatAttachment;

import java.io.Serializable;

/**
 * tagId is the only primary key, so inserting a second record with the same tagId clashes with the
 * stored row. Room stores the QChatAttachment column through AttachmentConverter.
 */
@Entity(primaryKeys = {"tagId"}, tableName = "qchatTags")
@TypeConverters({AttachmentConverter.class})
public final class AllTags implements Serializable {
    @SerializedName("createdBy")
    @ColumnInfo(name = "createdBy")
    private String createdBy;

    // A primitive int, so it reads as 0 when the JSON omits domainId.
    @SerializedName("domainId")
    @ColumnInfo(name = "domainId")
    private int domainId;

    // Must be set before the row is written, because it is the primary key.
    @SerializedName("tagId")
    @NonNull
    @ColumnInfo(name = "tagId")
    private String tagId;

    @SerializedName("tagImage")
    @ColumnInfo(name = "tagImage")
    private QChatAttachment tagImage;

    @SerializedName("tagName")
    @ColumnInfo(name = "tagName")
    private String tagName;

    @SerializedName("tagType")
    @ColumnInfo(name = "tagType")
    private String tagType;

    public final String getCreatedBy() {
        return this.createdBy;
    }

    public final int getDomainId() {
        return this.domainId;
    }

    public final String getTagId() {
        return this.tagId;
    }

    public final QChatAttachment getTagImage() {
        return this.tagImage;
    }

    public final String getTagName() {
        return this.tagName;
    }

    public final String getTagType() {
        return this.tagType;
    }

    public final void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public final void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    public final void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public final void setTagImage(QChatAttachment tagImage) {
        this.tagImage = tagImage;
    }

    public final void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public final void setTagType(String tagType) {
        this.tagType = tagType;
    }
}

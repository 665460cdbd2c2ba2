/*
 * Describes one image by file key, name and type, plus the key and name of its thumbnail, each
 * read from the JSON key of the same name. TopicList reads it from "groupImage" and stores it
 * through TopicImageConverter. Serializable is needed because the Serializable TopicList holds it
 * as a field; without it, serializing a topic that has an image throws NotSerializableException.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class TopicImage implements Serializable {

    @SerializedName("fileKey")
    private String fileKey;
    @SerializedName("fileName")
    private String fileName;
    @SerializedName("fileType")
    private String fileType;
    @SerializedName("thumbFileKey")
    private String thumbFileKey;
    @SerializedName("thumbFileName")
    private String thumbFileName;

    public final String getFileKey() {
        return this.fileKey;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getFileType() {
        return this.fileType;
    }

    public final String getThumbFileKey() {
        return this.thumbFileKey;
    }

    public final String getThumbFileName() {
        return this.thumbFileName;
    }

    public final void setFileKey(String str) {
        this.fileKey = str;
    }

    public final void setFileName(String str) {
        this.fileName = str;
    }

    public final void setFileType(String str) {
        this.fileType = str;
    }

    public final void setThumbFileKey(String str) {
        this.thumbFileKey = str;
    }

    public final void setThumbFileName(String str) {
        this.thumbFileName = str;
    }
}

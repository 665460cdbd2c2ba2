/*
 * Describes one chat file attachment as a Gson-mapped, Serializable record of names, storage keys,
 * type and size, duration or page metadata. getFileInfo combines the metadata strings into one
 * summary string.
 */
package com.valmeza.android.qchat.models.pojos;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QChatAttachment implements Serializable, Cloneable {

    @NonNull
    @SerializedName("fileName")
    private String fileName;

    @SerializedName("thumbFileName")
    private String thumbFileName;

    @SerializedName("fileKey")
    public String fileKey;

    @SerializedName("thumbFileKey")
    private String thumbFileKey;

    /**
     * Defaults to "LOCAL" for any instance made through the implicit constructor. Gson also uses
     * that constructor, so the default stays when the JSON has no fileType.
     */
    @SerializedName("fileType")
    private String fileType = "LOCAL";

    @SerializedName("fileSize")
    private String fileSize;

    @SerializedName("fileDuration")
    private String fileDuration;

    @SerializedName("filePages")
    private String filePages;

    public String getFileDuration() {
        return fileDuration;
    }

    /**
     * Appends pages, then duration with no separator between them, adds " | " only if either was
     * present, then appends the size. Pages "3 pages" with size "1 MB" give "3 pages | 1 MB". Size
     * alone gives "1 MB", pages alone give "3 pages | ", and nothing set gives an empty string.
     */
    public String getFileInfo() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(getFilePages())) {
            sb.append(getFilePages());
        }
        if (!TextUtils.isEmpty(getFileDuration())) {
            sb.append(getFileDuration());
        }
        // TextUtils.isEmpty takes the builder as a CharSequence, so this checks whether pages or
        // duration was appended above.
        if (!TextUtils.isEmpty(sb)) {
            sb.append(" | ");
        }
        if (!TextUtils.isEmpty(getFileSize())) {
            sb.append(getFileSize());
        }
        return sb.toString();
    }

    public String getFileKey() {
        return fileKey;
    }

    @NonNull
    public String getFileName() {
        return fileName;
    }

    public String getFilePages() {
        return filePages;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public String getThumbFileKey() {
        return thumbFileKey;
    }

    public String getThumbFileName() {
        return thumbFileName;
    }

    public void setFileDuration(String fileDuration) {
        this.fileDuration = fileDuration;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setFileName(@NonNull String fileName) {
        this.fileName = fileName;
    }

    public void setFilePages(String filePages) {
        this.filePages = filePages;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setThumbFileKey(String thumbFileKey) {
        this.thumbFileKey = thumbFileKey;
    }

    public void setThumbFileName(String thumbFileName) {
        this.thumbFileName = thumbFileName;
    }
}

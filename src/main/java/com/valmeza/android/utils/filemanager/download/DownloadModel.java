package com.valmeza.android.utils.filemanager.download;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.File;

/**
 * One downloaded file, keyed by the URL it came from. FileDownloadService writes a row with
 * status 1 once the file is complete, and OpenerFactory looks the URL up to reuse the local copy.
 */
@Entity(tableName = "downloadModel")
public class DownloadModel {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "url")
    private String url = "";

    @ColumnInfo(name = "filepath")
    private String filepath;

    // Action the caller asked for once the file is open; "" or null means a plain viewer.
    @ColumnInfo(name = "postAction")
    private String postAction;

    // 1 = downloaded.
    @ColumnInfo(name = "status")
    private int status;

    @NonNull
    public String getUrl() {
        return url;
    }

    public void setUrl(@NonNull String url) {
        this.url = url;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getPostAction() {
        return postAction;
    }

    public void setPostAction(String postAction) {
        this.postAction = postAction;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Whether the recorded file is still there and readable, so it can be opened without a new
     * download.
     */
    public boolean hasAccess() {
        if (filepath == null)
            return false;
        File file = new File(filepath);
        return file.exists() && file.canRead();
    }
}

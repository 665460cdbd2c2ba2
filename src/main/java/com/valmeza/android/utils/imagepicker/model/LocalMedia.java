package com.valmeza.android.utils.imagepicker.model;

import java.io.Serializable;

/**
 * A picked image or video, passed to ImageEditActivity as a Serializable extra.
 */
public class LocalMedia implements Serializable {

    private String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

/*
 * Nested tag payload read by Gson: a msg text, a tagList of AllTags, and a single tagId and
 * tagName. Only tagList has a setter, so the other fields keep their parsed values, and any key
 * absent from the reply leaves its field null.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class TagsResponse implements Serializable {
    @SerializedName("msg")
    private String msg;
    @SerializedName("tagList")
    private List<AllTags> tagList;
    @SerializedName("tagId")
    private String tagId;
    @SerializedName("tagName")
    private String tagName;

    public final String getMsg() {
        return msg;
    }

    public final List<AllTags> getTagList() {
        return tagList;
    }

    public final String getTagId() {
        return tagId;
    }

    public final String getTagName() {
        return tagName;
    }

    public final void setTagList(List<AllTags> list) {
        this.tagList = list;
    }
}

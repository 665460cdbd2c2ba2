package com.valmeza.android.qchat.models.responses;

import com.google.gson.z.JsonName;

import java.io.Serializable;
import java.util.List;

/**
 * Only tagList has a setter, so msg, tagId and tagName stay as filled. tagList is null, not empty,
 * when absent.
 */
public final class TagsResponse implements Serializable {
    @JsonName("msg")
    private String msg;
    @JsonName("tagList")
    private List<AllTags> tagList;
    @JsonName("tagId")
    private String tagId;
    @JsonName("tagName")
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

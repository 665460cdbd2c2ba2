/*
 * Holds the "topicList" array of a topic reply, each element a TopicList that can also be stored
 * as a Room row; the list is null when the key is missing, and the setter replaces it.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class TopicResponse implements Serializable {
    @SerializedName("topicList")
    private ArrayList<TopicList> topicList;

    public final ArrayList<TopicList> getTopicList() {
        return this.topicList;
    }

    public final void setTopicList(ArrayList<TopicList> arrayList) {
        this.topicList = arrayList;
    }
}

/*
 * Holds when a group was created and by whom, as parsed by Gson and passed around as a
 * Serializable.
 */
package com.valmeza.android.qchat.models.responses;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QChatGroupInfo implements Serializable, Cloneable {
    /**
     * NonNull is only an Android annotation for tools. Gson still leaves the field null if the
     * JSON omits creationTime.
     */
    @SerializedName("creationTime")
    @NonNull
    private String creationTime;
    @SerializedName("creatorId")
    private String creatorId;
    @SerializedName("creatorName")
    private String creatorName;

    /**
     * May still return null, because nothing here checks the annotation at runtime.
     */
    @NonNull
    public String getCreationTime() {
        return this.creationTime;
    }

    public String getCreatorId() {
        return this.creatorId;
    }

    public String getCreatorName() {
        return this.creatorName;
    }

    public void setCreationTime(@NonNull String creationTime) {
        this.creationTime = creationTime;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }
}

/*
 * One reaction on a message: who reacted, which reaction and when, filled by Gson through its
 * private fields.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class MessageReactionResponse implements Serializable {
    /**
     * An int that becomes 0 if the key is absent.
     */
    @SerializedName("reactionId")
    private int reactionId;
    /**
     * Kept as the server's string, with no date parsing.
     */
    @SerializedName("reactionTime")
    private String reactionTime;
    @SerializedName("userId")
    private String userId;
    @SerializedName("userName")
    private String userName;

    public final int getReactionId() {
        return this.reactionId;
    }

    public final String getReactionTime() {
        return this.reactionTime;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final String getUserName() {
        return this.userName;
    }
}

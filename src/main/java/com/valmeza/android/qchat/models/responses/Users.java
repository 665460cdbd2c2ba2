/*
 * One member entry of a topic, read from the JSON keys displayRequestTime, requestTime, status,
 * userId and userName, all kept as raw strings with nothing parsed or checked here. TopicList
 * keeps these in an ArrayList stored through TopicUserConverter, and this class must be
 * Serializable because TopicList serializes its users list along with itself.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Users implements Serializable {

    /**
     * displayRequestTime and requestTime come from separate JSON keys; neither is derived from the
     * other here.
     */
    @SerializedName("displayRequestTime")
    private String displayRequestTime;
    @SerializedName("requestTime")
    private String requestTime;
    @SerializedName("status")
    private String status;
    @SerializedName("userId")
    private String userId;
    @SerializedName("userName")
    private String userName;

    public final String getDisplayRequestTime() {
        return this.displayRequestTime;
    }

    public final String getRequestTime() {
        return this.requestTime;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setDisplayRequestTime(String str) {
        this.displayRequestTime = str;
    }

    public final void setRequestTime(String str) {
        this.requestTime = str;
    }

    public final void setStatus(String str) {
        this.status = str;
    }

    public final void setUserId(String str) {
        this.userId = str;
    }

    public final void setUserName(String str) {
        this.userName = str;
    }
}

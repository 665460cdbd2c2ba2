/*
 * Stores one chat participant both as a Gson-deserialized record and as a Room row in table
 * qChatParticipants. Identity rests only on userId: it is the sole primary key and the only field
 * equals and hashCode look at. Other attributes such as admin flag, color, join time, time zone
 * and language are kept as received and returned unchanged by the getters.
 */
package com.valmeza.android.qchat.models.responses;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * The primary key holds userId alone, so the table keeps one row per user id, even when domainId
 * or other attributes differ.
 */
@Entity(tableName = "qChatParticipants", primaryKeys = {"userId"})
public class QChatParticipants implements Serializable, Cloneable {

    @SerializedName("adminFlag")
    @ColumnInfo(name = "adminFlag")
    private String adminFlag;

    @SerializedName("color")
    @ColumnInfo(name = "color")
    private String color;

    // A primitive long, so a missing domainId reads as 0.
    @SerializedName("domainId")
    @ColumnInfo(name = "domainId")
    private long domainId;

    @SerializedName("joinTime")
    @ColumnInfo(name = "joinTime")
    private String joinTime;

    @SerializedName("timeZoneLong")
    @ColumnInfo(name = "timeZoneLong")
    private String timeZoneLong;

    @SerializedName("userId")
    @ColumnInfo(name = "userId")
    @NonNull
    private String userId;

    @SerializedName("userLang")
    @ColumnInfo(name = "userLang")
    private String userLang;

    @SerializedName("userName")
    @ColumnInfo(name = "userName")
    private String userName;

    // Two participants with the same userId are equal even when name, color or admin flag differ.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QChatParticipants)) return false;
        QChatParticipants that = (QChatParticipants) o;
        return userId.equals(that.userId);
    }

    public String getAdminFlag() {
        return adminFlag;
    }

    public String getColor() {
        return color;
    }

    public long getDomainId() {
        return domainId;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public String getTimeZoneLong() {
        return timeZoneLong;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    public String getUserLang() {
        return userLang;
    }

    public String getUserName() {
        return userName;
    }

    // Hashes only userId so it agrees with equals.
    @Override
    public int hashCode() {
        return Objects.hash(userId);
    }

    public void setAdminFlag(String adminFlag) {
        this.adminFlag = adminFlag;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDomainId(long domainId) {
        this.domainId = domainId;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public void setTimeZoneLong(String timeZoneLong) {
        this.timeZoneLong = timeZoneLong;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    public void setUserLang(String userLang) {
        this.userLang = userLang;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

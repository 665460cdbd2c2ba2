/*
 * Gson-mapped QNote user profile whose identity is its userId alone: equals and hashCode ignore
 * every other field. getAsAddress and getAsQChatAddress convert the user into the two recipient
 * types, a QNoteAddress of type "U" and a QChatAddress.
 */
package com.valmeza.android.qchat.models.pojos;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.qchat.models.responses.QChatAddress;

import java.util.Objects;

public class QNoteUser
{
    // JSON object data from QNote
    @SerializedName("carrier") private String carrier;
    @SerializedName("email") private String email;
    @SerializedName("phone") private String phone;
    @SerializedName("timeZoneLong") private String timeZoneLong;
    @SerializedName("unitID") private String unitID;
    @SerializedName("userId") private String userId;
    @SerializedName("userLang") private String userLang;
    @SerializedName("userName") private String userName;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class rather than instanceof, so subclass instances never equal a
        // QNoteUser. Two users whose userId is null are equal.
        if (o == null || QNoteUser.class != o.getClass()) return false;
        QNoteUser qNoteUser = (QNoteUser) o;
        return Objects.equals(userId, qNoteUser.userId);
    }

    /**
     * Copies only id, name and unit into a new type "U" address; email, phone, carrier, language
     * and time zone are dropped. Because the type is not "C", the address compares by userId,
     * matching this class's own equality.
     */
    public QNoteAddress getAsAddress() {
        QNoteAddress address = new QNoteAddress();
        address.setType("U");
        address.setId(userId);
        address.setName(userName);
        address.setUnitId(unitID);
        return address;
    }

    /**
     * Passes id, name, language and time zone, in that order, to the QChatAddress constructor.
     */
    public QChatAddress getAsQChatAddress() {
        return new QChatAddress(userId, userName, userLang, timeZoneLong);
    }

    public String getCarrier() {
        return carrier;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getTimeZoneLong() {
        return timeZoneLong;
    }

    public String getUnitID() {
        return unitID;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserLang() {
        return userLang;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId);
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTimeZoneLong(String timeZoneLong) {
        this.timeZoneLong = timeZoneLong;
    }

    public void setUnitID(String unitID) {
        this.unitID = unitID;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLang(String userLang) {
        this.userLang = userLang;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

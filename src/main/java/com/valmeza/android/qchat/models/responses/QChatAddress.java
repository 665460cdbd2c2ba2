/*
 * A contact that both Gson and Room can hold, keyed and compared only by contactId. Its name is
 * stored URL-encoded and decoded each time it is read. It can be turned into a QChatParticipants.
 * The isSelected and key fields hold extra state that is not part of a contact's identity.
 */
package com.valmeza.android.qchat.models.responses;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * One row per contactId in table qChatAddress. Room also maps the unannotated fields isSelected
 * and key under their field names.
 */
@Entity(primaryKeys = {"contactId"}, tableName = "qChatAddress")
public class QChatAddress implements Serializable {
    @SerializedName("contactId")
    @ColumnInfo(name = "contactId")
    @NonNull
    private String contactId;
    @SerializedName("contactName")
    @ColumnInfo(name = "contactName")
    private String contactName;
    // Starts false on every new instance.
    private boolean isSelected = false;
    private String key;
    @SerializedName("timeZoneLong")
    @ColumnInfo(name = "timeZoneLong")
    private String timeZoneLong;
    @SerializedName("userLang")
    @ColumnInfo(name = "userLang")
    private String userLang;

    // Room ignores this constructor and builds rows with the four-argument one. Every field except
    // contactId stays null, and isSelected stays false.
    @Ignore
    public QChatAddress(@NonNull String contactId) {
        this.contactId = contactId;
    }

    // The argument order is userLang and then timeZoneLong, the reverse of the order the fields
    // are assigned in.
    public QChatAddress(@NonNull String contactId, String contactName, String userLang, String timeZoneLong) {
        this.contactId = contactId;
        this.contactName = contactName;
        this.timeZoneLong = timeZoneLong;
        this.userLang = userLang;
    }

    // Two addresses are equal when their contactIds match, whatever their names or selection
    // state. This assumes contactId is not null.
    public boolean equals(Object other) {
        return other instanceof QChatAddress && this.contactId.equals(((QChatAddress) other).contactId);
    }

    // Uses contactId alone, matching equals, so the object works correctly as a key in a HashSet
    // or HashMap.
    @Override
    public int hashCode() {
        return this.contactId.hashCode();
    }

    // Builds a new participant each time. It copies the raw contactName field, which is not
    // URL-decoded.
    public QChatParticipants getAsQChatParticipant() {
        QChatParticipants qChatParticipants = new QChatParticipants();
        qChatParticipants.setUserId(this.contactId);
        qChatParticipants.setUserName(this.contactName);
        qChatParticipants.setUserLang(this.userLang);
        qChatParticipants.setTimeZoneLong(this.timeZoneLong);
        return qChatParticipants;
    }

    @NonNull
    public String getContactId() {
        return this.contactId;
    }

    // Decodes the stored value as a UTF-8 form string. For example, "Ana%20Ruiz" and "Ana+Ruiz"
    // both come back as "Ana Ruiz". A malformed escape such as a lone "%" throws
    // IllegalArgumentException, which is not caught. A null name returns null.
    public String getContactName() {
        try {
            return this.contactName == null ? null : URLDecoder.decode(this.contactName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return this.contactName;
        }
    }

    public String getKey() {
        return this.key;
    }

    public String getTimeZoneLong() {
        return this.timeZoneLong;
    }

    public String getUserLang() {
        return this.userLang;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setContactId(@NonNull String contactId) {
        this.contactId = contactId;
    }

    // Stores the value as given. Only reading through getContactName decodes it.
    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setTimeZoneLong(String timeZoneLong) {
        this.timeZoneLong = timeZoneLong;
    }

    public void setUserLang(String userLang) {
        this.userLang = userLang;
    }
}

/*
 * Models the per-recipient receipt status of a message, split into read, notDelivered and
 * delivered lists of inner record types. Read and Delivered keep both a display time string and a
 * UTC string. Their Context-taking getters convert the UTC value through QChatUtils.utcToLocalDate
 * and format it with QChatUtils.showLocalDate for the device. A list whose JSON key is absent
 * stays null rather than empty, so callers check for null before iterating.
 */
package com.valmeza.android.qchat.models.responses;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.qchat.utils.QChatUtils;

import java.util.Date;
import java.util.List;

public class QChatParticipantResponse {

    @SerializedName("read")
    private List<Read> read = null;

    @SerializedName("notDelivered")
    private List<NotDelivered> notDelivered = null;

    @SerializedName("delivered")
    private List<Delivered> delivered = null;

    public List<Delivered> getDelivered() {
        return delivered;
    }

    public List<NotDelivered> getNotDelivered() {
        return notDelivered;
    }

    public List<Read> getRead() {
        return read;
    }

    public void setDelivered(List<Delivered> delivered) {
        this.delivered = delivered;
    }

    public void setNotDelivered(List<NotDelivered> notDelivered) {
        this.notDelivered = notDelivered;
    }

    public void setRead(List<Read> read) {
        this.read = read;
    }

    /**
     * One recipient the message reached. userName and deliveredTimeUtc are public fields with no
     * getter or setter of their own.
     */
    public class Delivered {

        @SerializedName("deliveredTime")
        private String deliveredTime;

        @SerializedName("userName")
        public String userName;

        @SerializedName("userId")
        private String userId;

        @SerializedName("deliveredTimeUtc")
        public String deliveredTimeUtc;

        /**
         * Returns the server-provided time text as received, with no conversion.
         */
        public String getDeliveredTime() {
            return deliveredTime;
        }

        /**
         * Ignores the plain deliveredTime and instead converts deliveredTimeUtc to the device's
         * local zone, then formats it through showLocalDate with the given Context.
         */
        public String getDeliveredTimeUtc(Context context) {
            Date date = QChatUtils.utcToLocalDate(deliveredTimeUtc);

            return QChatUtils.showLocalDate(date, context);
        }

        public String getUserId() {
            return userId;
        }

        public void setDeliveredTime(String deliveredTime) {
            this.deliveredTime = deliveredTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

    }

    /**
     * A recipient the message has not reached, carrying only a name and id.
     */
    public class NotDelivered {

        @SerializedName("userName")
        public String userName;

        @SerializedName("userId")
        private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * One recipient who read the message; it carries both delivery and read times, each as a
     * display string and a UTC string.
     */
    public class Read {

        @SerializedName("deliveredTime")
        private String deliveredTime;

        @SerializedName("userName")
        public String userName;

        @SerializedName("readTime")
        private String readTime;

        @SerializedName("userId")
        private String userId;

        @SerializedName("deliveredTimeUtc")
        public String deliveredTimeUtc;

        @SerializedName("readTimeUtc")
        public String readTimeUtc;


        public String getDeliveredTime() {
            return deliveredTime;
        }

        public String getDeliveredTimeUtc(Context context) {
            Date date = QChatUtils.utcToLocalDate(deliveredTimeUtc);

            return QChatUtils.showLocalDate(date, context);
        }

        public String getReadTime() {
            return readTime;
        }

        /**
         * Same conversion as getDeliveredTimeUtc, applied to readTimeUtc.
         */
        public String getReadTimeUtc(Context context) {
            Date date = QChatUtils.utcToLocalDate(readTimeUtc);

            return QChatUtils.showLocalDate(date, context);
        }

        public String getUserId() {
            return userId;
        }

        public void setDeliveredTime(String deliveredTime) {
            this.deliveredTime = deliveredTime;
        }

        public void setReadTime(String readTime) {
            this.readTime = readTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

    }
}

/*
 * Lets Room store a QChatLinkInfo column as JSON text and read it back with Gson.
 */
package com.valmeza.android.qchat.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.valmeza.android.qchat.models.pojos.QChatLinkInfo;

public class QChatLinkInfoConverter {
    @TypeConverter
    public static QChatLinkInfo decode(String value) {
        try {
            return new Gson().fromJson(value, QChatLinkInfo.class);
        } catch (Exception e) {
            // Unparseable text yields an empty link-info object instead of an exception.
            return new QChatLinkInfo();
        }
    }

    @TypeConverter
    public static String encode(QChatLinkInfo jsonString) {
        return new Gson().toJson(jsonString);
    }
}

/*
 * Lets Room store a QChatAttachment column as JSON text and read it back with Gson.
 */
package com.valmeza.android.qchat.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.valmeza.android.qchat.models.pojos.QChatAttachment;

public class AttachmentConverter {
    @TypeConverter
    public static QChatAttachment decode(String value) {
        try {
            return new Gson().fromJson(value, QChatAttachment.class);
        } catch (Exception e) {
            // Unparseable text yields an empty attachment instead of an exception.
            return new QChatAttachment();
        }
    }

    @TypeConverter
    public static String encode(QChatAttachment jsonString) {
        return new Gson().toJson(jsonString);
    }
}

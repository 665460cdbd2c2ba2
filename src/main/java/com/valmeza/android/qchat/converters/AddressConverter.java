/*
 * Lets Room store a QNoteAddress column as JSON text and read it back with Gson.
 */
package com.valmeza.android.qchat.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.valmeza.android.qchat.models.pojos.QNoteAddress;

public class AddressConverter {
    @TypeConverter
    public static QNoteAddress decode(String value) {
        try {
            return new Gson().fromJson(value, QNoteAddress.class);
        } catch (Exception e) {
            // Unparseable text yields an empty address instead of an exception.
            return new QNoteAddress();
        }
    }

    @TypeConverter
    public static String encode(QNoteAddress jsonString) {
        return new Gson().toJson(jsonString);
    }
}

/*
 * Lets Room store a ReactionInfo column as JSON text and read it back with Gson.
 */
package com.valmeza.android.qchat.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.valmeza.android.qchat.models.responses.ReactionInfo;

public class ReactionInfoConverter {
    @TypeConverter
    public static ReactionInfo decode(String value) {
        try {
            return new Gson().fromJson(value, ReactionInfo.class);
        } catch (Exception e) {
            // Unparseable text yields an empty ReactionInfo instead of an exception.
            return new ReactionInfo();
        }
    }

    @TypeConverter
    public static String encode(ReactionInfo jsonString) {
        return new Gson().toJson(jsonString);
    }
}

/*
 * Lets Room store a TopicImage column as JSON text and read it back with Gson.
 */
package com.valmeza.android.qchat.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.valmeza.android.qchat.models.responses.TopicImage;

public class TopicImageConverter {
    @TypeConverter
    public static TopicImage decode(String value) {
        try {
            return new Gson().fromJson(value, TopicImage.class);
        } catch (Exception e) {
            // Unparseable text yields an empty TopicImage instead of an exception.
            return new TopicImage();
        }
    }

    @TypeConverter
    public static String encode(TopicImage jsonString) {
        return new Gson().toJson(jsonString);
    }
}

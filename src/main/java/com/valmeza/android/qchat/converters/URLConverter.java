/*
 * Lets Room store an UrlResponse column as JSON text; its methods are instance methods, so Room
 * creates the converter itself.
 */
package com.valmeza.android.qchat.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.valmeza.android.qchat.models.pojos.UrlResponse;

public final class URLConverter {
    @TypeConverter
    public final UrlResponse decode(String value) {
        try {
            return new Gson().fromJson(value, UrlResponse.class);
        } catch (Exception e) {
            // Unparseable text yields an empty UrlResponse instead of an exception.
            return new UrlResponse();
        }
    }

    @TypeConverter
    public final String encode(UrlResponse value) {
        return new Gson().toJson(value);
    }
}

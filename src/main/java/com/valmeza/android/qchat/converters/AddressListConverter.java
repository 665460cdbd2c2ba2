/*
 * Lets Room store a list of QNoteAddress as a JSON array; the TypeToken preserves the element
 * type, which Gson cannot recover from a raw List.
 */
package com.valmeza.android.qchat.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.qchat.models.pojos.QNoteAddress;

import java.util.ArrayList;
import java.util.List;

public class AddressListConverter {
    @TypeConverter
    public static List<QNoteAddress> decode(String value) {
        try {
            return new Gson().fromJson(value, new TypeToken<ArrayList<QNoteAddress>>() {
            }.getType());
        } catch (Exception e) {
            // Unparseable text yields an empty list instead of an exception.
            return new ArrayList<>();
        }
    }

    @TypeConverter
    public static String encode(List<QNoteAddress> value) {
        return new Gson().toJson(value);
    }
}

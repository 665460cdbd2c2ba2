/*
 * Lets Room store a list of Users as a JSON array; the TypeToken keeps the element type for Gson.
 */
package com.valmeza.android.qchat.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.qchat.models.responses.Users;

import java.util.ArrayList;
import java.util.List;

public class TopicUserConverter {
    @TypeConverter
    public static ArrayList<Users> decode(String value) {
        try {
            return new Gson().fromJson(value, new TypeToken<ArrayList<Users>>() {
            }.getType());
        } catch (Exception e) {
            // Unparseable text yields an empty list; encode accepts any List, but decode always
            // builds an ArrayList.
            return new ArrayList<>();
        }
    }

    @TypeConverter
    public static String encode(List<Users> value) {
        return new Gson().toJson(value);
    }
}

package com.valmeza.android.account.managers.deserializers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson of the account library's requests and replies.
 */
public class ProductDataDeserializer {

    private ProductDataDeserializer() {
    }

    public static Gson getGSONParser() {
        return new GsonBuilder().create();
    }
}

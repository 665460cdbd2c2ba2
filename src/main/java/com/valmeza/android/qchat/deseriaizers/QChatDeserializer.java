/*
 * Gson deserializer for QChatMessage that turns the element back into text and maps it with a new
 * default Gson. Adapters registered on the calling Gson therefore don't apply inside, and this
 * deserializer is not re-entered. Failures surface to the caller as JsonParseException.
 */
package com.valmeza.android.qchat.deseriaizers;

import com.google.gson.JsonParseException;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.valmeza.android.qchat.models.responses.QChatMessage;

import java.lang.reflect.Type;

/**
 * A simple implementation of the deserialize method only,
 * but more implementation can be added,serialize for example
 */
class QChatDeserializer implements JsonDeserializer<QChatMessage> {
    @Override
    public QChatMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            Gson gson = new Gson();
            // The lock on this serialises calls made through one deserializer instance.
            synchronized (this) {
                return gson.fromJson(json.toString(), QChatMessage.class);
            }

        } catch (Exception ex) {
            // The trace is logged and the cause is wrapped, so the outer Gson call fails with a
            // parse error instead of returning a partial object.
            ex.printStackTrace();
            throw new JsonParseException(ex);
        }
    }
}

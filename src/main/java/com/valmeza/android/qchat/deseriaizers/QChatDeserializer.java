package com.valmeza.android.qchat.deseriaizers;

import com.google.gson.JsonParseException;
import com.google.gson.k;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.q;
import com.valmeza.android.qchat.models.responses.QChatMessage;

import java.lang.reflect.Type;

/**
 * A simple implementation of the deserialize method only,
 * but more implementation can be added,serialize for example
 */
class QChatDeserializer implements p<QChatMessage> {
    @Override
    public QChatMessage deserialize(q json, Type typeOfT, o context) throws JsonParseException {
        try {
            k gson = new k();
            synchronized (this) {
                return gson.a(json.toString(), QChatMessage.class);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}

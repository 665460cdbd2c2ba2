/*
 * Gson deserializer for QChatHistoryResponse that reads the status field first, ignoring case. For
 * OK it maps the full reply with a default Gson. For ER it builds a response whose ChatHistoryData
 * carries an empty message list. Unknown or missing statuses and parse errors all end in a bare
 * QChatHistoryResponse, never a thrown exception.
 */
package com.valmeza.android.qchat.deseriaizers;

import com.google.gson.JsonParseException;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.valmeza.android.qchat.models.responses.ChatHistoryData;
import com.valmeza.android.qchat.models.responses.QChatHistoryMessage;
import com.valmeza.android.qchat.models.responses.QChatHistoryResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A simple implementation of the deserialize method only,
 * but more implementation can be added,serialize for example
 */
public class QChatSearchDeserilizer implements JsonDeserializer<QChatHistoryResponse> {
    @Override
    public QChatHistoryResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // Re-parsing the text with org.json gives a checked status read; a reply without
            // status throws here and goes to the catch.
            JSONObject obj = new JSONObject(json.toString());
            if ("OK".equalsIgnoreCase(obj.getString("status"))) {
                Gson gson = new Gson();
                return gson.fromJson(json.toString(), QChatHistoryResponse.class);
            } else if ("ER".equalsIgnoreCase(obj.getString("status"))) {
                QChatHistoryResponse response = new QChatHistoryResponse();
                response.setStatus("ER");
                ChatHistoryData chatHistoryData = new ChatHistoryData();
                // Empty, not null, so code that lists messages handles an error reply like a
                // search with no results.
                ArrayList<QChatHistoryMessage> messages = new ArrayList<>(0);
                chatHistoryData.setqChatMessageList(messages);
                response.setChatHistoryData(chatHistoryData);
                return response;
            }
        } catch (Exception ex) {
            // Swallowed after logging, so malformed JSON looks to callers like the bare response
            // returned next.
            ex.printStackTrace();
        }
        // Returned for any status other than OK or ER and after any caught exception.
        return new QChatHistoryResponse();
    }
}

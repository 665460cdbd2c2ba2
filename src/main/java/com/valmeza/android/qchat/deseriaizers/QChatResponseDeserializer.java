/*
 * Gson deserializer for QChatDiscoverTopicResponse that branches on the reply's status field,
 * compared ignoring case. OK replies are mapped whole by a plain Gson. ER replies become a
 * response with status ER and an empty topic list. Any other status, a missing status or any parse
 * failure yields a bare QChatDiscoverTopicResponse, and no exception reaches the caller.
 */
package com.valmeza.android.qchat.deseriaizers;

import com.google.gson.JsonParseException;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.valmeza.android.qchat.models.responses.QChatDiscoverTopicResponse;
import com.valmeza.android.qchat.models.responses.TopicList;
import com.valmeza.android.qchat.models.responses.TopicResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A simple implementation of the deserialize method only,
 * but more implementation can be added,serialize for example
 */
public class QChatResponseDeserializer implements JsonDeserializer<QChatDiscoverTopicResponse> {
    @Override
    public QChatDiscoverTopicResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // The Gson tree is printed back to text so org.json can read it; getString throws when
            // status is absent, which lands in the catch.
            JSONObject obj = new JSONObject(json.toString());
            if("OK".equalsIgnoreCase(obj.getString("status"))){
                Gson gson = new Gson();
                return gson.fromJson(json.toString(), QChatDiscoverTopicResponse.class);
            }else if("ER".equalsIgnoreCase(obj.getString("status"))){
                QChatDiscoverTopicResponse response = new QChatDiscoverTopicResponse();
                response.setStatus("ER");
                TopicResponse topicResponse = new TopicResponse();
                // An empty list rather than null lets callers iterate topics on an error reply
                // without a null check.
                ArrayList<TopicList> topicList = new ArrayList<>(0);
                topicResponse.setTopicList(topicList);
                response.setTopicResponse(topicResponse);
                return response;
            }
        } catch (Exception ex) {
            // The exception is only logged and not rethrown, so the method falls through to the
            // bare response below.
            ex.printStackTrace();
        }
        // Reached for a status such as "NA" or after any exception; its fields hold only what the
        // constructor sets.
        return new QChatDiscoverTopicResponse();
    }
}

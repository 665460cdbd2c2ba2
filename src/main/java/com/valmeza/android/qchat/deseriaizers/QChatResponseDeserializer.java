package com.valmeza.android.qchat.deseriaizers;

import com.google.gson.JsonParseException;
import com.google.gson.k;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.q;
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
public class QChatResponseDeserializer implements p<QChatDiscoverTopicResponse> {
    @Override
    public QChatDiscoverTopicResponse deserialize(q json, Type typeOfT, o context) throws JsonParseException {
        try {
            JSONObject obj = new JSONObject(json.toString());
            if("OK".equalsIgnoreCase(obj.getString("status"))){
                k gson = new k();
                return gson.a(json.toString(), QChatDiscoverTopicResponse.class);
            }else if("ER".equalsIgnoreCase(obj.getString("status"))){
                QChatDiscoverTopicResponse response = new QChatDiscoverTopicResponse();
                response.setStatus("ER");
                TopicResponse topicResponse = new TopicResponse();
                ArrayList<TopicList> topicList = new ArrayList<>(0);
                topicResponse.setTopicList(topicList);
                response.setTopicResponse(topicResponse);
                return response;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new QChatDiscoverTopicResponse();
    }
}

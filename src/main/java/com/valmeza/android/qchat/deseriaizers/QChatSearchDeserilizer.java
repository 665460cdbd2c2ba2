package com.valmeza.android.qchat.deseriaizers;

import com.google.gson.JsonParseException;
import com.google.gson.k;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.q;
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
public class QChatSearchDeserilizer implements p<QChatHistoryResponse> {
    @Override
    public QChatHistoryResponse deserialize(q json, Type typeOfT, o context) throws JsonParseException {
        try {
            JSONObject obj = new JSONObject(json.toString());
            if ("OK".equalsIgnoreCase(obj.getString("status"))) {
                k gson = new k();
                return gson.a(json.toString(), QChatHistoryResponse.class);
            } else if ("ER".equalsIgnoreCase(obj.getString("status"))) {
                QChatHistoryResponse response = new QChatHistoryResponse();
                response.setStatus("ER");
                ChatHistoryData chatHistoryData = new ChatHistoryData();
                ArrayList<QChatHistoryMessage> messages = new ArrayList<>(0);
                chatHistoryData.setqChatMessageList(messages);
                response.setChatHistoryData(chatHistoryData);
                return response;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new QChatHistoryResponse();
    }
}

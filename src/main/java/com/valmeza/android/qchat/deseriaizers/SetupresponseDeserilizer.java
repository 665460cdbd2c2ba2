package com.valmeza.android.qchat.deseriaizers;

import com.google.gson.JsonParseException;
import com.google.gson.k;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.q;
import com.valmeza.android.qchat.models.responses.QChatSetup;
import com.valmeza.android.qchat.models.responses.QChatSetupResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A simple implementation of the deserialize method only,
 * but more implementation can be added,serialize for example
 */
public class SetupresponseDeserilizer implements p<QChatSetupResponse> {
    @Override
    public QChatSetupResponse deserialize(q json, Type typeOfT, o context) throws JsonParseException {
        try {
            JSONObject obj = new JSONObject(json.toString());
            if("OK".equalsIgnoreCase(obj.getString("status"))){
                k gson = new k();
                return gson.a(json.toString(), QChatSetupResponse.class);
            }else if("ER".equalsIgnoreCase(obj.getString("status"))){
                QChatSetupResponse response = new QChatSetupResponse();
                response.setStatus("ER");
                QChatSetup chatSetup = new QChatSetup();
                chatSetup.setQChatSetupModels(new ArrayList<>(0));
                response.setResponse(chatSetup);
                return response;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new QChatSetupResponse();
    }
}

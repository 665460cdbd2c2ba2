/*
 * Gson deserializer for QChatSetupResponse keyed on the status field, compared ignoring case. OK
 * replies are mapped whole with a default Gson. ER replies get status ER and a QChatSetup whose
 * model list is empty. Every other case, including a missing status or broken JSON, returns a bare
 * QChatSetupResponse without throwing.
 */
package com.valmeza.android.qchat.deseriaizers;

import com.google.gson.JsonParseException;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.valmeza.android.qchat.models.responses.QChatSetup;
import com.valmeza.android.qchat.models.responses.QChatSetupResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A simple implementation of the deserialize method only,
 * but more implementation can be added,serialize for example
 */
public class SetupresponseDeserilizer implements JsonDeserializer<QChatSetupResponse> {
    @Override
    public QChatSetupResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // getString throws when status is missing, so such replies reach the catch instead of
            // either branch.
            JSONObject obj = new JSONObject(json.toString());
            if("OK".equalsIgnoreCase(obj.getString("status"))){
                Gson gson = new Gson();
                return gson.fromJson(json.toString(), QChatSetupResponse.class);
            }else if("ER".equalsIgnoreCase(obj.getString("status"))){
                QChatSetupResponse response = new QChatSetupResponse();
                response.setStatus("ER");
                QChatSetup chatSetup = new QChatSetup();
                // An empty list keeps callers that loop over setup models from meeting null on an
                // error reply.
                chatSetup.setQChatSetupModels(new ArrayList<>(0));
                response.setResponse(chatSetup);
                return response;
            }
        } catch (Exception ex) {
            // Logged only; control continues to the bare response below.
            ex.printStackTrace();
        }
        // Also used when status is neither OK nor ER.
        return new QChatSetupResponse();
    }
}

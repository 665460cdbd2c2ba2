/*
 * Gson deserializer for URLInfoResponse that maps OK replies with a default Gson. Any other status
 * text is reported as ER with an empty UrlResponse. Only an exception, such as a missing status or
 * invalid JSON, yields a bare URLInfoResponse, and nothing is rethrown.
 */
package com.valmeza.android.qchat.deseriaizers;

import com.google.gson.JsonParseException;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.valmeza.android.qchat.models.pojos.URLInfoResponse;
import com.valmeza.android.qchat.models.pojos.UrlResponse;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * A simple implementation of the deserialize method only,
 * but more implementation can be added,serialize for example
 */
public class UrlInfoDeserilizer implements JsonDeserializer<URLInfoResponse> {
    @Override
    public URLInfoResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            JSONObject obj = new JSONObject(json.toString());
            if("OK".equalsIgnoreCase(obj.getString("status"))){
                Gson gson = new Gson();
                return gson.fromJson(json.toString(), URLInfoResponse.class);
            }
            // Unlike the other status-based deserializers, there is no separate ER check: a status
            // such as "NA" also becomes ER here.
            URLInfoResponse response =new URLInfoResponse();
            response.setStatus("ER");
            response.setResponse(new UrlResponse());
            return response;
        } catch (Exception ex) {
            ex.printStackTrace();
            return new URLInfoResponse();
        }
    }
}

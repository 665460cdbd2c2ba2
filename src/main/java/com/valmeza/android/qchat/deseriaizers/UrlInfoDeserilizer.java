package com.valmeza.android.qchat.deseriaizers;

import com.google.gson.JsonParseException;
import com.google.gson.k;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.q;
import com.valmeza.android.qchat.models.pojos.URLInfoResponse;
import com.valmeza.android.qchat.models.pojos.UrlResponse;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * A simple implementation of the deserialize method only,
 * but more implementation can be added,serialize for example
 */
public class UrlInfoDeserilizer implements p<URLInfoResponse> {
    @Override
    public URLInfoResponse deserialize(q json, Type typeOfT, o context) throws JsonParseException {
        try {
            JSONObject obj = new JSONObject(json.toString());
            if("OK".equalsIgnoreCase(obj.getString("status"))){
                k gson = new k();
                return gson.a(json.toString(), URLInfoResponse.class);
            }
            // Every non-OK status, not only "ER", becomes an ER placeholder with an empty
            // UrlResponse.
            URLInfoResponse response =new URLInfoResponse();
            response.setStatus("ER");
            response.setResponse(new UrlResponse());
            return response;
        } catch (Exception ex) {
            // A missing status key or bad JSON yields an empty response with status unset.
            ex.printStackTrace();
            return new URLInfoResponse();
        }
    }
}

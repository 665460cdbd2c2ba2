package com.valmeza.android.qchat.deseriaizers;

import com.google.gson.JsonParseException;
import com.google.gson.k;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.q;
import com.valmeza.android.qchat.models.responses.TagResponse;
import com.valmeza.android.qchat.models.responses.TagsResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A simple implementation of the deserialize method only,
 * but more implementation can be added,serialize for example
 */
public class TagDeserializer implements p<TagResponse> {
    @Override
    public TagResponse deserialize(q json, Type typeOfT, o context) throws JsonParseException {
        try {
            JSONObject obj = new JSONObject(json.toString());
            if("OK".equalsIgnoreCase(obj.getString("status"))){
                k gson = new k();
                return gson.a(json.toString(), TagResponse.class);
            }else if("ER".equalsIgnoreCase(obj.getString("status"))){
                TagResponse response = new TagResponse();
                response.setStatus("ER");
                // getString throws when "response" is absent, so such an ER reply ends in the
                // catch and returns a TagResponse with no status.
                response.setMessage(obj.getString("response"));
                com.valmeza.android.qchat.models.responses.TagsResponse tagsResponse =
                        new TagsResponse();
                ArrayList<com.valmeza.android.qchat.models.responses.Tags> tagsArrayList =
                        new ArrayList<>(0);
                tagsResponse.setTagList(tagsArrayList);
                response.setResponse(tagsResponse);
                return response;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new TagResponse();
    }
}

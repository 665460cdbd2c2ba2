package com.valmeza.android.qchat.deseriaizers;

import com.google.gson.JsonParseException;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.valmeza.android.qchat.models.responses.TagResponse;
import com.valmeza.android.qchat.models.responses.TagsResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A simple implementation of the deserialize method only,
 * but more implementation can be added,serialize for example
 */
public class TagDeserializer implements JsonDeserializer<TagResponse> {
    @Override
    public TagResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            JSONObject obj = new JSONObject(json.toString());
            if("OK".equalsIgnoreCase(obj.getString("status"))){
                Gson gson = new Gson();
                return gson.fromJson(json.toString(), TagResponse.class);
            }else if("ER".equalsIgnoreCase(obj.getString("status"))){
                TagResponse response = new TagResponse();
                response.setStatus("ER");
                // getString throws when "response" is absent, so such an ER reply ends in the
                // catch and is reported as a JsonParseException.
                response.setMessage(obj.getString("response"));
                com.valmeza.android.qchat.models.responses.TagsResponse tagsResponse =
                        new TagsResponse();
                ArrayList<com.valmeza.android.qchat.models.responses.AllTags> tagsArrayList =
                        new ArrayList<>(0);
                tagsResponse.setTagList(tagsArrayList);
                response.setResponse(tagsResponse);
                return response;
            }
        } catch (Exception ex) {
            throw new JsonParseException(ex);
        }
        return new TagResponse();
    }
}

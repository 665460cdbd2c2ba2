/*
 * Turns a discover-topic JSON reply into a QChatDiscoverTopicResponse by reading its status field
 * first. A status of OK is parsed in full, ER yields a bare error response, and any other status,
 * a missing status or malformed JSON yields an empty default response.
 */
package com.valmeza.android.qchat.deseriaizers

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.valmeza.android.qchat.models.responses.QChatDiscoverTopicResponse
import java.lang.reflect.Type
import java.util.ArrayList
import org.json.JSONObject

class DiscoverTopicDeserilizer : JsonDeserializer<QChatDiscoverTopicResponse> {
    override fun deserialize(
            json: JsonElement, typeOfT: Type,
            context: JsonDeserializationContext
    ): QChatDiscoverTopicResponse {
        try {
            val gson = Gson()
            val jsonObject = JSONObject(json.toString())
            // The match ignores case, so "ok" or "Ok" also takes the full-parse path.
            if ("OK".equals(jsonObject.getString("status"), true)) {
                return gson.fromJson(
                        json.toString(),
                        QChatDiscoverTopicResponse::class.java
                )
            } else if ("ER".equals(jsonObject.getString("status"), true)) {
                val qChatDiscoverTopicResponse = QChatDiscoverTopicResponse()
                qChatDiscoverTopicResponse.status = "ER"
                qChatDiscoverTopicResponse.topicResponse
                        ?.topicList = ArrayList()
                return qChatDiscoverTopicResponse
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached for statuses other than OK and ER, and after any exception, for example
        // getString throwing when the status key is absent.
        return QChatDiscoverTopicResponse()
    }
}

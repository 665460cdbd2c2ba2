/*
 * Gson maps the JSON topicList array into qChatTopics, and reading it before assignment throws.
 */
package com.valmeza.android.qchat.models.responses

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

class QchatTopicList : Serializable {

    @SerializedName("topicList")
    lateinit var qChatTopics : ArrayList<QChatTopics>


}

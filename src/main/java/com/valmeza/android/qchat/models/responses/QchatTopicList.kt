package com.valmeza.android.qchat.models.responses

import com.google.gson.z.c_2
import java.io.Serializable
import java.util.ArrayList

class QchatTopicList : Serializable {

    /**
     * Filled from the "topicList" key; reading it before it is set throws.
     */
    @c_2("topicList")
    lateinit var qChatTopics : ArrayList<QChatTopics>


}

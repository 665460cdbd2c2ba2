package com.valmeza.android.qchat.network

import android.content.Context

import com.google.gson.FieldNamingPolicy
import com.google.gson.l
import com.valmeza.android.qchat.deseriaizers.DiscoverTopicDeserilizer
import com.valmeza.android.qchat.deseriaizers.QChatSearchDeserilizer
import com.valmeza.android.qchat.deseriaizers.SetupresponseDeserilizer
import com.valmeza.android.qchat.deseriaizers.TagDeserializer
import com.valmeza.android.qchat.deseriaizers.UrlInfoDeserilizer
import com.valmeza.android.qchat.models.pojos.URLInfoResponse
import com.valmeza.android.qchat.models.responses.QChatDiscoverTopicResponse
import com.valmeza.android.qchat.models.responses.QChatHistoryResponse
import com.valmeza.android.qchat.models.responses.QChatSetupResponse
import com.valmeza.android.qchat.models.responses.TagResponse
import com.valmeza.android.utils.network.RSPNetworkAdapterHelper
import com.valmeza.android.utils.network.converter.RSPGsonConverter

import java.lang.reflect.Type

import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Supplies Retrofit converters. It builds a new Gson for each requested type.
 */
class QChatGsonFactory(var context: Context, networkAdapterHelper: RSPNetworkAdapterHelper) : RSPGsonConverter(networkAdapterHelper) {


    /**
     * The custom deserializer is registered only when the requested type equals one of these
     * classes. Every other type, including subclasses and parameterized types, gets default Gson
     * mapping.
     */
    private fun getGson(context: Context, type: Type): Converter.Factory {
        val gsonBuilder = l()
        gsonBuilder.a(FieldNamingPolicy.IDENTITY)
        gsonBuilder.b()


        // when compares by equals against the Class objects, so a generic Type never matches a
        // branch.
        when (type) {
            QChatHistoryResponse::class.java -> {
                gsonBuilder.a(QChatHistoryResponse::class.java, QChatSearchDeserilizer())
            }
            QChatSetupResponse::class.java -> {
                gsonBuilder.a(QChatSetupResponse::class.java, SetupresponseDeserilizer())
            }
            TagResponse::class.java -> {
                gsonBuilder.a(TagResponse::class.java, TagDeserializer())
            }

            URLInfoResponse::class.java -> {
                gsonBuilder.a(URLInfoResponse::class.java, UrlInfoDeserilizer())
            }

            QChatDiscoverTopicResponse::class.java -> {
                gsonBuilder.a(QChatDiscoverTopicResponse::class.java, DiscoverTopicDeserilizer())
            }


        }
        return GsonConverterFactory.create(gsonBuilder.a())
    }

    override fun getGson(type: Type): Converter.Factory {
        return getGson(this.context, type)
    }

}

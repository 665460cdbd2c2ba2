/*
 * Builds a Retrofit Gson converter factory for each requested response type in this module. Each
 * call to getGson creates a fresh lenient GsonBuilder with identity field naming. For five
 * response classes it also registers the matching custom deserializer; any other type gets plain
 * Gson. QChatNetworkHelper supplies an instance as its gsonConverter.
 */
package com.valmeza.android.qchat.network

import android.content.Context

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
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

class QChatGsonFactory(var context: Context, networkAdapterHelper: RSPNetworkAdapterHelper) : RSPGsonConverter(networkAdapterHelper) {


    private fun getGson(context: Context, type: Type): Converter.Factory {
        val gsonBuilder = GsonBuilder()
        // IDENTITY keeps JSON keys equal to the Kotlin field names, so the field domainId maps
        // only to "domainId".
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        // Lenient mode lets Gson accept malformed JSON, such as unquoted names or single-quoted
        // strings, instead of throwing.
        gsonBuilder.setLenient()


        // Matches by exact Class equality. A subclass, or a parameterized Type such as a List of
        // TagResponse, matches no branch and is parsed without a custom deserializer.
        when (type) {
            QChatHistoryResponse::class.java -> {
                // History responses are read by the search deserializer, the one pairing whose
                // names differ.
                gsonBuilder.registerTypeAdapter(QChatHistoryResponse::class.java, QChatSearchDeserilizer())
            }
            QChatSetupResponse::class.java -> {
                gsonBuilder.registerTypeAdapter(QChatSetupResponse::class.java, SetupresponseDeserilizer())
            }
            TagResponse::class.java -> {
                gsonBuilder.registerTypeAdapter(TagResponse::class.java, TagDeserializer())
            }

            URLInfoResponse::class.java -> {
                gsonBuilder.registerTypeAdapter(URLInfoResponse::class.java, UrlInfoDeserilizer())
            }

            QChatDiscoverTopicResponse::class.java -> {
                gsonBuilder.registerTypeAdapter(QChatDiscoverTopicResponse::class.java, DiscoverTopicDeserilizer())
            }


        }
        // A new Gson and factory are built on every call; nothing is cached.
        return GsonConverterFactory.create(gsonBuilder.create())
    }

    /**
     * The entry point RSPGsonConverter declares; it forwards to the private overload with the
     * stored context.
     */
    override fun getGson(type: Type): Converter.Factory {
        return getGson(this.context, type)
    }

}

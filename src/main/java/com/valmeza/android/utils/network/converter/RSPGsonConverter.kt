/*
 * Retrofit converter factory that returns raw body text for String responses and, for every other
 * type, delegates to the factory that networkAdapterHelper.gsonConverter.getGson(type) returns,
 * not to this object's own getGson.
 */
package com.valmeza.android.utils.network.converter

import com.valmeza.android.utils.network.RSPNetworkAdapterHelper
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

abstract class RSPGsonConverter : Converter.Factory {
    /**
     * Set through the second constructor or assigned later; reading it before then throws
     * UninitializedPropertyAccessException when a converter is requested.
     */
    lateinit var networkAdapterHelper: RSPNetworkAdapterHelper

    constructor()
    constructor(networkAdapterHelper: RSPNetworkAdapterHelper) {
        this.networkAdapterHelper = networkAdapterHelper
    }

    abstract fun getGson(type: Type): Converter.Factory

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        return if (String::class.java == type) {
            StringBodyConverter
        } else networkAdapterHelper.gsonConverter.getGson(type).responseBodyConverter(type, annotations, retrofit)
    }
}

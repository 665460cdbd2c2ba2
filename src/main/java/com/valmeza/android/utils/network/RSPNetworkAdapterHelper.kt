package com.valmeza.android.utils.network

import android.content.Context

import com.valmeza.android.utils.network.converter.RSPGsonConverter

import okhttp3.Interceptor

/**
 * <h>RSPNetworkAdapterHelper</h>
 * <p>
 * Helper class is used to provide gson converter and any required interceptors to the
 * RSPNetworkAdapter, This is used in situations where two different application uses different
 * headesr or interceptors.
</p> */
abstract class RSPNetworkAdapterHelper(// To receive the context from user
    val context: Context) {

    /**
     * Provides the headers as hashmap to the network adapter.
     */
    abstract val headers: HashMap<String, String>

    /**
     * Provides the gsonConvertor to the network adapter.
     */
    abstract val gsonConverter: RSPGsonConverter

    /**
     * Provides the request intercetor to the network adapter when there are multiple networks.
     */
    abstract val requestInterceptor: Interceptor

    /**
     * Domains to allow for SSL pinning
     */
    abstract val allowedDomains: Array<String>
}

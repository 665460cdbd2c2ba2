/*
 * Builds Retrofit services for a base URL using the helper from the shared loader. Assign loader
 * first; a null helper from the loader throws NullPointerException at the !!.
 */
package com.valmeza.android.utils.network.networkhelpers

import android.content.Context
import com.valmeza.android.utils.modules.RflxModuleLoader
import com.valmeza.android.utils.network.RSPNetworkAdapter

object UtilsNetworkAdapter {
    lateinit var loader: RflxModuleLoader

    fun <S> createService(context: Context, serviceClass: Class<S>, url: String): S {
        return RSPNetworkAdapter.createService(context, serviceClass, url, loader.getNetworkAdapterHelper()!!)
    }
}

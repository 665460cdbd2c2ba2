package com.valmeza.android.utils.network

import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.charset.StandardCharsets

import okhttp3.c1
import okhttp3.k0
import okhttp3.l0
import okhttp3.m0
import okhttp3.u0
import okhttp3.z0

/**
 * <h>NetworkConnectionInterceptor</h>
 * <p>OkHttp3 network interceptor.Used to provide callback to verify if there is a connectivity
 * to the application service.
 *
 *
 * <p>The effect of the interceptor is that it tags the request when there is no internet
 * connectivity, and sets a charset on responses that have none.
 */
abstract class NetworkConnectionInterceptor : l0 {

    /**
     * Used to verify if there is a connectivity to the internet.
     *
     * @return The current class instance replies with current state of internet connection.
     */
    abstract fun isInternetAvailable(): Boolean

    /**
     * Triggered every time there is no connection from the mobile application to the service.
     *
     * @param tag The tag of the current request which triggered the connection error.
     */
    abstract fun onInternetUnavailable(tag: Any?)

    /**
     * Invoked every time the service is invoked. As it is called within the interceptor it has no
     * effect on the running instance. It is just a callback to notify the running class when the
     * request has arrived in the interceptor.
     *
     * @param request  The initially generated and tagged request.
     * @param response The current processed response.
     */
    abstract fun onRequestIntercept(request: u0?, response: z0?)
    @Throws(IOException::class)
    override fun intercept(chain: k0): z0 {
        val original = chain.request()!!.f().a()
        val response = chain.a(original)

        onRequestIntercept(original, response)

        //If there is no internet connectivity notify.
        if (!isInternetAvailable()) {
            onInternetUnavailable(original?.f()?.a(111)?.a()?.g())
        }

        // Responses without a charset get ISO-8859-1 appended when the body is not valid UTF-8.
        if (!"${response.a()!!.contentType()}".contains("charset", ignoreCase = true)) {
            val rawJson = response.a()!!.bytes()
            if (!isUTF8(rawJson)) {
                return response.i().let {
                    it.a(
                        c1.a(
                            m0.b(
                                String.format(
                                    "%s%s", response.a()!!.contentType(), "; charset=iso-8859-1"
                                )
                            ), rawJson
                        )
                    ).a()
                }
            } else {
                return response.i().let {
                    it.a(
                        c1.a(
                            m0.b(
                                "${response.a()!!.contentType()}"
                            ), rawJson
                        )
                    ).a()
                }
            }
        }
        return response
    }

    private fun isUTF8(bs: ByteArray): Boolean {
        try {
            val internalResponse = String(bs, StandardCharsets.UTF_8)
            return bs.contentEquals(
                internalResponse.toByteArray(
                    StandardCharsets.UTF_8
                )
            )
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return false
    }
}

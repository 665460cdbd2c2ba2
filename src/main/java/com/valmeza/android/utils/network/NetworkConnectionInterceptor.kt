package com.valmeza.android.utils.network

import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.charset.StandardCharsets

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * <h>NetworkConnectionInterceptor</h>
 * <p>OkHttp3 network interceptor.Used to provide callback to verify if there is a connectivity
 * to the application service.
 *
 *
 * <p>The effect of the interceptor is that it tags the request when there is no internet
 * connectivity, and sets a charset on responses that have none.
 */
abstract class NetworkConnectionInterceptor : Interceptor {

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
    abstract fun onRequestIntercept(request: Request?, response: Response?)
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()!!.newBuilder().build()

        //If there is no internet connectivity notify, before the request is tried.
        if (!isInternetAvailable()) {
            onInternetUnavailable(original?.newBuilder()?.tag(111)?.build()?.tag())
        }

        val response = chain.proceed(original)

        onRequestIntercept(original, response)

        // Responses without a charset get ISO-8859-1 appended when the body is not valid UTF-8.
        if (!"${response.body()!!.contentType()}".contains("charset", ignoreCase = true)) {
            val rawJson = response.body()!!.bytes()
            if (!isUTF8(rawJson)) {
                return response.newBuilder().let {
                    it.body(
                        ResponseBody.create(
                            MediaType.parse(
                                String.format(
                                    "%s%s", response.body()!!.contentType(), "; charset=iso-8859-1"
                                )
                            ), rawJson
                        )
                    ).build()
                }
            } else {
                return response.newBuilder().let {
                    it.body(
                        ResponseBody.create(
                            MediaType.parse(
                                "${response.body()!!.contentType()}"
                            ), rawJson
                        )
                    ).build()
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

/*
 * Builds an OkHttpClient whose TLS sockets come from ValmezaSocketFactory, paired with the inline
 * X509TrustManager defined below, and whose host names are checked by the platform's default
 * hostname verifier.
 */
package com.valmeza.android.utils.network

import android.content.Context

import com.valmeza.android.account.managers.network.ValmezaSocketFactory

import java.security.SecureRandom
import java.security.cert.X509Certificate

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

import okhttp3.OkHttpClient

class UnsafeOkHttpClient(var context: Context) {
    /**
     * The getter runs again on every read, so each access builds and returns a new client; nothing
     * is cached on the instance.
     */
    val unsafeOkHttpClient: OkHttpClient
        get() {
            try {
                // Create a trust manager that does not validate certificate chains
                val trustAllCerts = arrayOf<TrustManager>(object : X509TrustManager {
                    override fun checkClientTrusted(
                        chain: Array<X509Certificate>,
                        authType: String
                    ) {
                    }

                    override fun checkServerTrusted(
                        chain: Array<X509Certificate>,
                        authType: String
                    ) {
                    }

                    // An empty array means this manager advertises no accepted certificate
                    // authorities.
                    override fun getAcceptedIssuers(): Array<X509Certificate> {
                        return arrayOf()
                    }
                })

                // Install the all-trusting trust manager
                val sslContext = SSLContext.getInstance("SSL")
                sslContext.init(null, trustAllCerts, SecureRandom())

                // Create an ssl socket factory with our all-trusting manager
                val sslSocketFactory = sslContext.socketFactory
                val builder = OkHttpClient.Builder()
                // Verify the host name against the certificate
                builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                // The cast relies on trustAllCerts holding exactly one element at index 0, an
                // X509TrustManager.
                builder.sslSocketFactory(
                    ValmezaSocketFactory(context),
                    trustAllCerts[0] as X509TrustManager
                )
                return builder.build()
            } catch (e: Exception) {
                // Any failure while setting up the SSL context or the builder reaches the caller
                // as an unchecked RuntimeException wrapping the cause.
                throw RuntimeException(e)
            }
        }
}

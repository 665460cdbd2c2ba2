package com.valmeza.android.utils.network.security

import com.valmeza.android.utils.logging.RflxLoggerUtil
import java.net.URI
import java.util.Locale
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

class ValmezaHostnameVerifier(private val allowedDomains:Array<String>?):HostnameVerifier {
    override fun verify(source: String?, session: SSLSession?): Boolean {
        RflxLoggerUtil.i("HostnameVerifier", "Test: $source")
        // A null allowedDomains rejects every host. Otherwise the first matching entry accepts the
        // host if the session certificate is valid for it.
        allowedDomains?.forEach {
            RflxLoggerUtil.i("HostnameVerifier", "Source: $it")
            var host = it
            // Entries written as URLs or starting with "www" are cut down to the bare host. Other
            // entries, including "*." wildcards, are used as written.
            if(it.startsWith("http") || it.startsWith("www")){
                host = getDomainName(host)
            }
            if(verifyHostname(source, host))
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(source, session)
        }
        return false
    }

    private fun getDomainName(hostname: String): String {
        var host: String = hostname
        try {
             host = URI(hostname).host
                     ?: hostname
            if (host.startsWith("www.")) {
                host = host.substring(4)
            }
        } catch (e: Exception) {
        }
        return host
    }

    /**
     * Verify if the source host matches the allowed host, which may start with a single "*." wildcard.
     */
    private fun verifyHostname(source: String?, target: String?): Boolean {
        // Rejects empty names, names with a leading dot, and names that end in an empty label.
        if (source.isNullOrEmpty() || source.startsWith(".") || source.endsWith("..")
            || target.isNullOrEmpty() || target.startsWith(".") || target.endsWith("..")
        ) {
            return false
        }
        //add trailing dot at end of source
        val sourceWithDot = if (source.endsWith(".")) source else "$source."
        //add trailing dot at end of target
        val hostNameWithDot = if (target.endsWith(".")) target else "$target."

        val acceptedHost: String = hostNameWithDot.toLowerCase(Locale.getDefault())

        return if (!acceptedHost.contains("*")) {
            // hostNameWithDot is a single host: must be matched exactly
            acceptedHost == sourceWithDot
        } else {
            // hostNameWithDot is a wildcard notation
            if (acceptedHost.startsWith("*.")) {
                if (acceptedHost.indexOf('*', 1) != -1) {
                    // ERROR: only first level wildcard is allowed
                    false
                } else if (sourceWithDot.length < acceptedHost.length) {
                    // A source shorter than the pattern cannot fill the wildcard, so
                    // "example.com." never matches "*.example.com.".
                    false
                } else if ("*." == acceptedHost) {
                    // A bare "*." would match any single-label host, so it is rejected.
                    false
                } else {
                    val suffix: String = acceptedHost.substring(1)
                    if (!sourceWithDot.endsWith(suffix)) {
                        // the last bits of the hostname don't match
                        false
                    } else {
                        // the part matched by the * must not contain a dot
                        val prefixLength = sourceWithDot.length - suffix.length
                        // With suffix ".example.com.", "api.example.com." has prefix "api" (16 -
                        // 13 = 3) and matches. "a.b.example.com." has a dotted prefix and fails.
                        prefixLength <= 0 || sourceWithDot.lastIndexOf('.', prefixLength - 1) == -1
                    }
                }
            } else false
        }
    }
}

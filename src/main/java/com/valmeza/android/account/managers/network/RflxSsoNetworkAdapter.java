/*
 * Sends blocking POSTs to the sign-in service and wraps each outcome as a Retrofit
 * Response<String>. Both public methods build a body, JSON or form, and go through post. post adds
 * the helper's headers, runs the call on a fresh OkHttpClient and reads the whole body as text.
 * The client is rebuilt on every call with 60-second timeouts, the app's own socket factory and
 * trust manager, and the shared cookie jar and certificate pinner when those exist.
 */
package com.valmeza.android.account.managers.network;

import android.content.Context;

import androidx.annotation.Nullable;

import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.network.cookies.QuotePreservingCookieJar;
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Blocking requests to the sign-in service ({256}). Run them off the main thread.
 */
public class RflxSsoNetworkAdapter {
    private static final String TAG = "RflxSsoNetworkAdapter";

    public RflxSsoNetworkAdapter() {
    }

    /**
     * POSTs jsonBody to baseUrl + path. Null when the request fails to go through.
     */
    @Nullable
    public Response<String> postJWTSessionRequest(Context context, String path, String baseUrl, String jsonBody,
                                                  String contentType, RflxSsoNetworkHelper helper) {
        // An unparseable contentType makes MediaType.parse return null, and the body is then sent
        // without a Content-Type header.
        return post(context, baseUrl + path, RequestBody.create(MediaType.parse(contentType), jsonBody), helper);
    }

    /**
     * POSTs the params as a form to baseUrl + path. Null when the request fails to go through.
     */
    @Nullable
    public Response<String> postFormRequest(Context context, String path, String baseUrl, Map<String, String> params,
                                            RflxSsoNetworkHelper helper) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value is sent as an empty field, so {"a": null} posts a=.
            form.add(param.getKey(), param.getValue() != null ? param.getValue() : "");
        }
        return post(context, baseUrl + path, form.build(), helper);
    }

    /**
     * A non-2xx reply comes back as an error response with its body; a bad URL or an I/O failure
     * gives null.
     */
    @Nullable
    private Response<String> post(Context context, String url, RequestBody body, RflxSsoNetworkHelper helper) {
        try {
            Request.Builder request = new Request.Builder().url(url).post(body);
            // header sets each name once, replacing an earlier value for the same name.
            for (Map.Entry<String, String> header : helper.getHeaders().entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            try (okhttp3.Response raw = getClient(context).newCall(request.build()).execute()) {
                ResponseBody rawBody = raw.body();
                // Reading the body consumes it, so the text is kept here and reused for both
                // outcomes.
                String text = rawBody != null ? rawBody.string() : null;
                // The raw response's success code picks the branch, which matches what
                // Response.success and Response.error each require of the raw response.
                okhttp3.Response bodyless = raw.newBuilder().body(null).build();
                if (raw.isSuccessful()) {
                    return Response.success(text, bodyless);
                }
                // The error body is rebuilt from the saved text with the original content type, so
                // callers can still read it after the raw response closes.
                return Response.error(ResponseBody.create(rawBody != null ? rawBody.contentType() : null,
                        text != null ? text : ""), bodyless);
            }
        } catch (IOException | IllegalArgumentException e) {
            LibLogger.INSTANCE.logException(TAG, e);
            return null;
        }
    }

    private OkHttpClient getClient(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .sslSocketFactory(new ValmezaSocketFactory(context), new ValmezaTrustManager(context));
        QuotePreservingCookieJar cookieJar = RSPCookieStore.Companion.getInstance(context).getCookieStore();
        // Without a cookie jar or a pinner, the client keeps OkHttp's defaults: no cookies and no
        // pinning.
        if (cookieJar != null) {
            builder.cookieJar(cookieJar);
        }
        CertificatePinner pinner = ZNUrlSession.getCertificatePinnner(context);
        if (pinner != null) {
            builder.certificatePinner(pinner);
        }
        return builder.build();
    }
}

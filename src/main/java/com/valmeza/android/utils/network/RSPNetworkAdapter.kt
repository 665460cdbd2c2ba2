package com.valmeza.android.utils.network

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.webkit.MimeTypeMap

import androidx.annotation.NonNull

import com.valmeza.android.account.managers.network.ValmezaSocketFactory
import com.valmeza.android.account.managers.network.ValmezaTrustManager
import com.valmeza.android.account.managers.network.ZNUrlSession
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.network.networkmanagers.NetworkReachability

import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response as OkResponse
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.HttpLoggingInterceptor.Level

import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

@Suppress("EmptyMethod")
object RSPNetworkAdapter {
    var maxConnections = 0
    var timeout: Long = 0L
    private var sharedCache: Cache? = null
    /**
     * Perfroms an Asynchronous Multi-Part request.
     *
     * @param context         The Application Context.
     * @param path            The request path
     * @param urlId           The urlid.
     * @param fileMap         The fileMap contains a map of files to be attached.
     * @param params          The params contains a map of parameters to be sent along.
     * @param cb              the callback is called when response arrives.
     * @param networkAdapterHelper The helper is used to provide required parameters.
     */
    fun asyncMultipartRequest(
        context: Context,
        path: String,
        urlId: Int,
        fileMap: HashMap<String, File>?,
        params: HashMap<String, String>,
        @NonNull cb: Callback<String>,
        networkAdapterHelper: RSPNetworkAdapterHelper
    ) {
        val dataObject = Runnable {
            multipartRequest(context, path, urlId, fileMap, params, cb, networkAdapterHelper)
        }
        val t = Thread(dataObject)
        t.start()
    }
    /**
     * Generates a Retorfit Network Client to make service calls.
     *
     * @param context The Application Context.
     * @param helper  The helper is used to provide required parameters.
     * @return A okhttp3 network client.
     */
    fun getNetworkClient(context: Context, helper: RSPNetworkAdapterHelper?): OkHttpClient {

        val builder = OkHttpClient().newBuilder()

        /* Enable Cookie caching for session handling*/
        val cookieStore = RSPCookieStore.getInstance(context).cookieStore
        if (cookieStore != null) {
            builder.cookieJar(cookieStore)
        }

        /* Connection pool sized from the Keep-Alive timeout & max connections */
        val connPool = if (timeout > 0) {
            val threeMinuiteTimeout = ConnectionPool(5, timeout, TimeUnit.SECONDS)
            if (maxConnections > 0) ConnectionPool(maxConnections, timeout, TimeUnit.SECONDS)
            else threeMinuiteTimeout
        } else {
            ConnectionPool(5, 15, TimeUnit.SECONDS)
        }

        builder.connectionPool(connPool)

        val cacheSize = 10 * 1024 * 1024 // 10 MB

        /* Enable client caching to handle static resources */
        val cache = synchronized(this) {
            sharedCache ?: Cache(createDefaultCacheDir(context), cacheSize.toLong()).also { sharedCache = it }
        }
        builder.cache(cache)

        // Timeout in seconds
        val timeout = 180
        builder.connectTimeout(timeout.toLong(), TimeUnit.SECONDS)
        builder.readTimeout(timeout.toLong(), TimeUnit.SECONDS)
        builder.writeTimeout(timeout.toLong(), TimeUnit.SECONDS)

        // Interceptor to capture network connectivity issues
        var builtClient: OkHttpClient? = null
        try {
            builder.addInterceptor(object : NetworkConnectionInterceptor() {
                override fun isInternetAvailable(): Boolean {
                    return NetworkReachability().isConnected(context)
                }

                override fun onInternetUnavailable(tag: Any?) {
                    val cancelableRequests = builtClient?.dispatcher()
                    cancelableRequests?.cancelAll()
                }

                override fun onRequestIntercept(request: Request?, response: OkResponse?) {
                    val keepaLiveTimeout = response?.headers()?.get("Keep-Alive")
                    if (!TextUtils.isEmpty(keepaLiveTimeout)) {
                        val timeouts = keepaLiveTimeout!!.split(",")
                        if (!TextUtils.isEmpty(timeouts[0])) {
                            RSPNetworkAdapter.timeout = timeouts[0].split("=")[1].toLong()
                        }

                        if (timeouts.size > 1 && !TextUtils.isEmpty(timeouts[1])) {
                            maxConnections = timeouts[1].split("=")[1].toInt()
                        }
                    }

                    val isLogout = request?.url()?.url()?.path?.let { !it.contains("service/users/logoutUser") } ?: false
                    if (isLogout && response != null && response.code() == 401 && AppLevelPreferencesManager.getInstance().getBoolean(
                            "P10002"
                        )
                    ) {
                        val intent = Intent(context, UtilsLogoutReceiver::class.java)
                        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                        intent.action = "IS_LOGOUT"
                        context.sendBroadcast(intent)
                    }
                }
            })
        } catch (e: Exception) {
            //Do nothing.
        }

        // Logging interceptor with logging turned off.
        val logging = HttpLoggingInterceptor()
        logging.setLevel(Level.NONE)
        builder.addInterceptor(logging)

        //Add any request body interceptors if any.
        if (helper != null) {
            builder.addInterceptor(helper.requestInterceptor)
            builder.addInterceptor(Interceptor { chain -> chain.proceed(chain.request()) })
        }

        //Add trust manager, certificate pinning and finally build the client.
        builder.sslSocketFactory(ValmezaSocketFactory(context), ValmezaTrustManager(context))
        /* proxy According to URLUtils class */
        val enableProxy = UrlUtils(context).getProxyEnabled()
        if (enableProxy) {
            val host = UrlUtils(context).getProxyUrl()
            val port = UrlUtils(context).getProxyPort()
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(port)) {
                val proxy = Proxy(Proxy.Type.HTTP, InetSocketAddress(host, port!!.toInt()))
                builder.proxy(proxy)
            }
        }
        if (ZNUrlSession.getCertificatePinnner(context) != null) {
            builder.certificatePinner(ZNUrlSession.getCertificatePinnner(context))
        }
        return builder.build().also { builtClient = it }
    }

    /**
     * Returns the cache directory used by the client.
     */
    private fun createDefaultCacheDir(context: Context): File {
        val baseDir = context.applicationContext.externalCacheDir ?: context.applicationContext.cacheDir
        return File(baseDir, "okhttp_cache")
    }
    /**
     * Creates generic services from different service interfaces.
     *
     * @param context      The Application Context.
     * @param serviceClass Any generic service class to be used to call service.
     * @param baseUrl      The base url of the service.
     * @param <S>          Any generic service.
     * @return The created generic service.
    </S> */
    fun <S> createService(
        context: Context,
        serviceClass: Class<S>,
        baseUrl: String,
        networkAdapterHelper: RSPNetworkAdapterHelper
    ): S {
        val builder = Retrofit.Builder()
        builder.baseUrl(baseUrl)
        val httpClient = getNetworkClient(context, networkAdapterHelper)
        builder.client(httpClient)
        builder.addConverterFactory(networkAdapterHelper.gsonConverter)
        val retrofit = builder.build()
        return retrofit.create(serviceClass)
    }
    /**
     * Perfroms an Synchronous Multi-Part request.
     *
     * @param context         The Application Context.
     * @param path            The request path
     * @param urlId           The urlid.
     * @param fileMap         The fileMap contains a map of files to be attached.
     * @param params          The params contains a map of parameters to be sent along.
     * @param networkAdapterHelper The helper is used to provide required parameters.
     * @return Reposne from Multipart call
     */
    fun syncMultipartRequest(
        context: Context,
        path: String,
        urlId: Int,
        fileMap: HashMap<String, File>?,
        params: HashMap<String, String>,
        helper: RSPNetworkAdapterHelper?
    ): Response<String>? {
        return multipartRequest(context, path, urlId, fileMap, params, null, helper)
    }

    fun multipartRequest(
        context: Context,
        path: String,
        urlId: Int,
        fileMap: HashMap<String, File>?,
        params: HashMap<String, String>,
        callback: Callback<String>?,
        networkAdapterHelper: RSPNetworkAdapterHelper?
    ): Response<String>? {
        return multipartRequest(context, path, urlId, fileMap, params, callback, "",networkAdapterHelper)
    }

    /**
     * Perfroms an Synchronous Multi-Part request.
     *
     * @param context         The Application Context.
     * @param path            The request path
     * @param urlId           The urlid.
     * @param fileMap         The fileMap contains a map of files to be attached.
     * @param params          The params contains a map of parameters to be sent along.
     * @param networkAdapterHelper The helper is used to provide required parameters.
     * @return Reposne from Multipart call
     */
    private fun multipartRequest(
        context: Context,
        path: String,
        urlId: Int,
        fileMap: HashMap<String, File>?,
        params: HashMap<String, String>,
        callback: Callback<String>?,
        contentType: String,
        networkAdapterHelper: RSPNetworkAdapterHelper?
    ): Response<String>? {
        try {
            val files: MutableList<MultipartBody.Part> = ArrayList()
            val paramBody = HashMap<String?, RequestBody?>()
            if (fileMap != null) {
                for ((key, file) in fileMap) {
                    files.add(createPartFromFile(key, file.name, file))
                }
            }
            for (key in params.keys) {
                paramBody[key] = createPartFromString(
                    contentType,
                    params[key]
                )
            }
            val url = UrlUtils(context).getUrl(urlId)
            val service = createService<MultiPartService>(context, MultiPartService::class.java, url, networkAdapterHelper!!)
            val call = service.multiPartService(path, paramBody, files)
            return if (callback == null) call.execute() else {
                call.enqueue(callback)
                null
            }
        } catch (e: Exception) {
            RflxLoggerUtil.e("Multipart Error - ", e.toString())
            callback?.onFailure(null, IOException(e.message))
        }
        return null
    }

    /**
     * Create the multipart request part value.
     *
     * @param descriptionString The value string.
     * @return The RequestBody holding the value.
     */
    private fun createPartFromString(
        contentType: String,
        descriptionString: String?
    ): RequestBody {
        var description= descriptionString
        if (TextUtils.isEmpty(description)) {
            description = ""
        }
        return if (TextUtils.isEmpty(contentType)) {
            RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), description!!)
        } else {
            RequestBody.create(MediaType.parse(contentType),description!!)
        }

    }


    /**
     * Perfroms a POST request.
     *
     * @param context              The Application Context.
     * @param path                 The request path
     * @param baseUrl              The base url of the service.
     * @param parameter            The request body content.
     * @param networkAdapterHelper The helper is used to provide required parameters.
     * @return Reposne from Post call
     */
    fun postRequest(
            context: Context,
            path: String,
            baseUrl: String?,
            parameter: String,
            contentType: String,
            callback: Callback<String>?,
            networkAdapterHelper: RSPNetworkAdapterHelper?
    ): Response<String>? {
        val paramBody: RequestBody
        paramBody = RequestBody.create(MediaType.parse(contentType), parameter)
        try {
            val service = createService<MultiPartService>(context, MultiPartService::class.java, baseUrl!!, networkAdapterHelper!!)
            val call = service.postRequestService(path, paramBody)
            return if (callback == null) call.execute() else {
                call.enqueue(callback)
                null
            }
        } catch (e: Exception) {
            RflxLoggerUtil.e("Multipart Error - ", e.toString())
            callback?.onFailure(null, IOException(e.message))
        }
        return null
    }

    /**
     * Create the multipart file part.
     *
     * @param key         The name of the multipart entry.
     * @param actualFileName        The name of the file.
     * @param actualFile      The file to be sent.
     * @return The Part holding the file.
     */
    private fun createPartFromFile(
        key: String,
        actualFileName: String,
        actualFile: File
    ): MultipartBody.Part {
        val lastIndexOf = actualFileName.lastIndexOf(".") + 1
        val fileExtension = actualFileName.substring(lastIndexOf).lowercase(Locale.getDefault())
        val mimeType = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(fileExtension) ?: "application/octet-stream"
        val requestFile = RequestBody.create(
            MediaType.parse(mimeType), actualFile
        )
        return MultipartBody.Part.createFormData(key, actualFileName, requestFile)
    }
}

/*
 * Builds the network client on first use: Retrofit on ServerV2Host.baseUrl, 60-second connect,
 * read and write timeouts, no proxy, and lenient Gson parsing. Cookies live in one in-memory map
 * keyed by host, which getCookieStore hands to ServerCookieJar.
 */
package com.ralbenex.accountservices.remote

import android.util.Log
import com.google.gson.GsonBuilder
import okhttp3.Cookie
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import com.ralbenex.accountservices.netV2.ServerV2Host
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.Proxy
import java.util.concurrent.TimeUnit

/**
 *Description:  服务器配置
 */
object ServerAPI {

    @JvmStatic
    fun logMessage(message: String) {
        Log.e("OkHttp", "log = $message")
    }

    /**
     * BODY level sends full request and response bodies through logMessage to Log.e under the tag
     * OkHttp.
     */
    var loggingInterceptor: Interceptor = HttpLoggingInterceptor(this::logMessage).apply {
        setLevel(HttpLoggingInterceptor.Level.BODY)
    }

    /**
     * Because this is lazy, baseUrl is read once, on first access.
     */
    private val retrofit: Retrofit by lazy {
        val clientBuilder = OkHttpClient().newBuilder()
        clientBuilder.connectTimeout(60, TimeUnit.SECONDS)
        clientBuilder.readTimeout(60, TimeUnit.SECONDS)
        clientBuilder.writeTimeout(60, TimeUnit.SECONDS)
        clientBuilder.cookieJar(ServerCookieJar())
            .proxy(Proxy.NO_PROXY)

        // Lenient mode lets Gson accept JSON that strict parsing would reject.
        val gson = GsonBuilder().setLenient().create()
        Retrofit.Builder()
            .baseUrl(ServerV2Host.baseUrl())
            .client(clientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    /**
     * One map shared by every ServerCookieJar, keyed by url.host.
     */
    private val cookieStore = HashMap<String, List<Cookie>>()

    @JvmStatic
    fun getCookieStore(): HashMap<String, List<Cookie>> {
        return cookieStore
    }

}

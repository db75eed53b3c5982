/*
 * Builds one lazily created Retrofit client whose OkHttp stack rewrites each outgoing request.
 * Form POST fields or GET query parameters are packed, with a millisecond timestamp, into one JSON
 * object, passed through RequestEncryptor and sent as a single encData value, and addHeaders
 * stamps client headers on the request. Cookies live in an object-level map keyed by host.
 * Responses decode through a Gson instance whose StringDataType adapter unwraps the code/msg/data
 * envelope into a StringDataModel. interceptor is read only when the client is first built, while
 * requestCallback is read on every request.
 */
package com.ralbenex.accountservices.net

import android.os.Build
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.moudle.StringDataModel
import com.ralbenex.analytics.buriedpoint.BuriedPoint
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import java.net.Proxy
import java.util.concurrent.TimeUnit
import netv2converter.DataConverterV2Factory
import netv2util.RequestEncryptor
import netv2util.UrlParamParser
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import com.ralbenex.accountservices.netV2.ServerV2Host
import retrofit2.Retrofit
import store.AccountInfoStore
import tracking.createBuriedPoint

/**
 * 网络请求
 */
object ServerAPI {

    /**
     *获取 Retrofit
     */
    private val retrofit by lazy {

        // Runs once, on first access of retrofit. The encrypting interceptor is added first, so an
        // optional debug interceptor added after it sees the rewritten request and its headers.
        // Proxy.NO_PROXY makes the client ignore any system proxy.
        val clientBuilder = OkHttpClient().newBuilder()
        clientBuilder
            .cookieJar(ServerAPICookieJar())


            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(createInterceptor())
            .proxy(Proxy.NO_PROXY)


        // A value set after the first build never reaches this client.
        if (AccountConfig.getInstance().isDebugEnabled && interceptor != null) {
            clientBuilder.addInterceptor(interceptor!!)
        }

        val gson = GsonBuilder()
            .setLenient()
            .registerTypeAdapter(
                StringDataModel::class.java,
                StringDataType()
            )
            .create()

        val builder = Retrofit.Builder()
            .baseUrl(ServerV2Host.baseUrl())
            .client(clientBuilder.build())
            .addConverterFactory(DataConverterV2Factory.create(gson))

        return@lazy builder.build()
    }


    /**
     * cookie 管理 自定义
     */
    private val cookieStore = HashMap<String, List<Cookie>>()

    /**
     * Cookies are matched by host only, so path and expiry are not checked on load. Each response
     * that sets cookies replaces that host's whole list: a response setting only b drops an
     * earlier cookie a.
     */
    private class ServerAPICookieJar : CookieJar {
        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            return cookieStore[url.host] ?: ArrayList<Cookie>()
        }

        override fun saveFromResponse(
            url: HttpUrl,
            cookies: List<Cookie>
        ) {
            cookieStore.put(url.host, cookies)
        }
    }


    /**
     * 自定义解析 .
     * @desc 统一解析  协议字段 data 等
     */
    class StringDataType : JsonDeserializer<StringDataModel> {
        /**
         * code and msg must be present, because a missing key makes get return null and asInt or
         * asString then fails. data is turned back into JSON text: {"data":{"id":1}} gives dataStr
         * {"id":1}, and a string value "x" keeps its quotes.
         */
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): StringDataModel {

            if (json.isJsonObject) {
                val obj = json.asJsonObject

                val code = obj.get("code").asInt

                val msg = obj.get("msg").asString

                val data = obj.get("data").toString()

                val model = StringDataModel(0)

                model.code = code

                model.msg = msg

                model.dataStr = data

                return model
            } else {
                // Non-object input, such as an array, yields a model with none of code, msg or
                // dataStr set here.
                return StringDataModel(0)
            }

        }

    }


    /**
     * 服务端 接口  回掉
     */
    var requestCallback: ((Any) -> Unit)? = null


    /**
     * 服务端 接口  拦截器
     */
    var interceptor: Interceptor? = null


    /**
     * 拦截器
     */
    private fun createInterceptor(): Interceptor = Interceptor {
        intercept(it)
    }

    /**
     * A POST whose body is exactly a non-empty FormBody is encrypted. Any other POST keeps its
     * body and only gains headers. Every other method is rebuilt as a GET, so a PUT or DELETE
     * leaves as a GET.
     */
    private fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()

        val newRequest: Request = if (request.method == "POST") {

            if (request.body != null && request.body!!::class.java == FormBody::class.java && ((request.body) as FormBody).size > 0) {
                val builder = FormBody.Builder()

                val requestBody = (request.body as FormBody)

                val encData: String?
                val json = JsonObject()

                for (i in 0 until requestBody.size) {

                    // Values go in as JSON strings, and a repeated name overwrites the earlier
                    // one, so a=1&a=2 becomes {"a":"2"}. A form field named timestamp is replaced
                    // by the current time.
                    json.addProperty(requestBody.name(i), requestBody.value(i))

                }

                json.addProperty("timestamp", System.currentTimeMillis())

                try {


                    // If encrypt throws or returns null, builder stays empty and the POST is sent
                    // with an empty form.
                    encData = RequestEncryptor.encrypt(json.toString())
                    if (null != encData) {
                        builder.add("encData", encData)
                    }

                    requestCallback?.let {
                        it.invoke(json)
                    }

                } catch (e: Exception) {

                    e.printStackTrace()

                }

                (request.newBuilder().post(builder.build()))
                    .also {
                        addHeaders(it)
                    }
                    .build()

            } else {
                (request.newBuilder())
                    .also {
                        addHeaders(it)
                    }
                    .method("POST", request.body)
                    .build()
            }

        } else {

            val encData: String?
            var url: String = request.url.toString()
            // With no query parameters, the URL is kept and only headers are added.
            val param = UrlParamParser.parse(url)
            if (param.isNotEmpty()) {
                val json = JsonObject()
                param.forEach {
                    json.addProperty(it.key, it.value)
                }
                json.addProperty("timestamp", System.currentTimeMillis())
                try {
                    encData = RequestEncryptor.encrypt(json.toString())
                    url = String.format(
                        "%s?encData=%s",
                        url.split("\\?".toRegex()).toTypedArray()[0],
                        encData
                    )
                    requestCallback?.let {
                        it.invoke(json)
                    }

                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            (request.newBuilder().url(url))
                .apply {
                    get()
                }
                .also {
                    addHeaders(it)
                }.build()
        }
        return chain.proceed(newRequest)
    }

    /**
     * 配置请求头信息
     * @param [request]
     */
    private fun addHeaders(request: Request.Builder) {
        // The outer try reports any header failure to buriedPoint instead of failing the request.
        // Headers after the failing one are skipped.
        try {
            request.addHeader(
                "language",

                if (AccountConfig.getInstance().isLocaleLanguageToChinese){
                    "cn"
                }else{
                    "en"
                }

            )

            request.addHeader("appId", AccountConfig.getInstance().maskedValue)

            request.addHeader("clientId", AccountConfig.getInstance().uuid)

            request.addHeader("osVersion", Build.VERSION.SDK_INT.toString())


            val dm = AccountInfoStore.getClientModel()
            dm?.let {
                try {
                    // Has its own try because OkHttp's addHeader throws on characters it does not
                    // allow in header values, such as non-ASCII text. After such a failure the
                    // channel header is still added.
                    request.addHeader("clientModel", it)
                } catch (e: Exception) {
                    e.printStackTrace()
                    buriedPoint.put("addHeader-err", "dm:${it}  err:${e.message}").clear()
                }
            }

            val channel = AccountConfig.getInstance().agreementConfig.channel
            channel?.let {
                request.addHeader("channel", it)
            }


        } catch (e: Exception) {
            e.printStackTrace()
            buriedPoint.put("addHeader-err", "err:${e.message}").clear()
        }

    }

    private val buriedPoint: BuriedPoint by lazy {
        createBuriedPoint("account_services", null)
    }

}

/*
 * Hands out four Retrofit service interfaces. Each is created on first request by its own
 * synchronized getter, on its own OkHttp client, and all of them share one per-host cookie map.
 * Every request passes an interceptor that packs form POST fields or GET query parameters, plus a
 * millisecond timestamp, into JSON, encrypts it with RequestEncryptor, sends it as enData, and
 * then adds client headers including the stored token. A final interceptor saves any refreshtoken
 * response header into AccountInfoStore, and addHeaders reads it for later requests. Responses
 * decode through Gson, with StringDataType unwrapping the code/msg/data envelope.
 */
package com.ralbenex.accountservices.netV2

import android.net.Uri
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
import java.util.Locale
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
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import retrofit2.Retrofit
import service.IAuthService
import service.ICommonService
import service.IDeviceService
import service.IUserService
import store.AccountInfoStore
import tracking.createBuriedPoint

/**
 * 网络请求
 */
object ServerV2API {

    /**
     *获取 Retrofit
     */
    private fun createRetrofit(): Retrofit {

        // Called once per service getter, so each service gets a separate client and connection
        // pool.
        val clientBuilder = OkHttpClient().newBuilder()
        clientBuilder
            .cookieJar(ServerV2CookieJar())


            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(createInterceptor())
            .proxy(Proxy.NO_PROXY)


        // interceptor is read at this moment, so one set later only reaches services created
        // afterwards.
        if (AccountConfig.getInstance().isDebugEnabled && interceptor != null) {
            clientBuilder.addInterceptor(interceptor!!)
        }

        // Added last, so it sits after the encrypting interceptor in the chain and reads the
        // network response before the earlier interceptors return it.
        clientBuilder.addInterceptor(TokenRefreshInterceptor())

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

        return builder.build()
    }


    /*
     ** 接口定义
     **
     */


    private var commonService: ICommonService? = null


    /**
     * 通用请求
     */
    @JvmStatic
    @Synchronized
    fun getCommonService(): ICommonService {
        // @Synchronized on the object makes concurrent callers share a single instance. The other
        // three getters follow the same pattern.
        if (commonService === null) {
            commonService = createRetrofit().create(ICommonService::class.java)
        }
        return commonService!!
    }

    private var authService: IAuthService? = null


    /**
     * 帐号验证相关
     */
    @JvmStatic
    @Synchronized
    fun getAuthService(): IAuthService {
        if (authService === null) {
            authService = createRetrofit().create(IAuthService::class.java)
        }
        return authService!!
    }


    private var userService: IUserService? = null

    /**
     * 用户相关
     */
    @JvmStatic
    @Synchronized
    fun getUserService(): IUserService {
        if (userService === null) {
            userService = createRetrofit().create(IUserService::class.java)
        }
        return userService!!
    }


    private var deviceService: IDeviceService? = null

    /**
     * 设备相关
     */
    @JvmStatic
    @Synchronized
    fun getDeviceService(): IDeviceService {
        if (deviceService === null) {
            deviceService = createRetrofit().create(IDeviceService::class.java)
        }
        return deviceService!!
    }


    /**
     * cookie 管理 自定义
     */
    private val cookieStore = HashMap<String, List<Cookie>>()

    private class ServerV2CookieJar : CookieJar {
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
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): StringDataModel {

            if (json.isJsonObject) {
                val obj = json.asJsonObject

                val code = obj.get("code").asInt

                val msg = obj.get("msg").asString

                // Unlike code and msg, a missing data key is allowed and leaves dataStr null. A
                // JSON null value still yields the text null.
                val data = try {
                    if (obj.has("data")) {
                        obj.get("data").toString()
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }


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

    private fun intercept(chain: Interceptor.Chain): Response {

        // A POST whose body is exactly a non-empty FormBody is encrypted into a JSON body. Other
        // POSTs keep their body and only gain headers. Any other method is rebuilt as a GET, so a
        // PUT or DELETE leaves as a GET.
        val newRequest: Request = if (chain.request().method == "POST") {

            if (chain.request().body != null && chain.request().body!!::class.java == FormBody::class.java && ((chain.request()
                    .body) as FormBody).size > 0
            ) {
                val builder = FormBody.Builder()

                // This empty body with no media type is sent as is when encrypt throws or returns
                // null, so the server then receives an empty POST.
                var body = "".toRequestBody()

                val requestBody = (chain.request().body as FormBody)

                val encData: String?
                val json = JsonObject()

                for (i in 0 until requestBody.size) {

                    // Values go in as JSON strings, and a repeated name keeps its last value. The
                    // timestamp added next replaces any form field named timestamp.
                    json.addProperty(requestBody.name(i), requestBody.value(i))

                }

                json.addProperty("timestamp", System.currentTimeMillis())

                try {

                    encData = RequestEncryptor.encrypt(json.toString())

                    if (null != encData) {
                        // The body is JSON text with the single key enData, for example
                        // {"enData":"abc"}. The value is placed between the quotes unchanged. The
                        // body carries no media type itself, so the Content-Type header set in
                        // addHeaders describes it.
                        body = "{\"enData\":\"${encData}\"}".toRequestBody()
                    }

                    // Both calls run only after encrypt returned without throwing. The callback
                    // gets a newline string first, then the plaintext JSON including the
                    // timestamp.
                    requestCallback?.let {
                        it.invoke("\n")
                    }
                    requestCallback?.let {
                        it.invoke(json)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }


                (chain.request().newBuilder().post(body))
                    .also {
                        addHeaders(it)
                    }
                    .build()

            } else {
                (chain.request().newBuilder())
                    .also {
                        addHeaders(it)
                    }
                    .method("POST", chain.request().body)
                    .build()
            }

        } else {

            val encData: String?
            var url: String = chain.request().url.toString()
            val param = UrlParamParser.parse(url)
            // With no query parameters, the URL is kept and only headers are added. If encrypt
            // throws, the original URL is kept.
            if (param.isNotEmpty()) {
                val json = JsonObject()
                param.forEach {
                    json.addProperty(it.key, it.value)
                }
                json.addProperty("timestamp", System.currentTimeMillis())
                try {
                    encData = RequestEncryptor.encrypt(json.toString())
                    // Keeps the text before the first '?' and replaces the whole query. Uri.encode
                    // percent-encodes the encrypted value, so characters such as + or / survive in
                    // the query.
                    url =
                        String.format(
                            "%s?enData=%s",
                            url.split("\\?".toRegex()).toTypedArray()[0],
                            Uri.encode(encData)
                        )
                    requestCallback?.let {
                        it.invoke(json)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            (chain.request().newBuilder().url(url))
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
        try {

            // Sends only the default locale's language code, such as zh or en, without a region.
            Locale.getDefault().language.let {
                request.addHeader("language", it)
            }

            // Added to every request, GET included.
            request.addHeader(
                "Content-Type", "application/json"
            )

            request.addHeader("appId", AccountConfig.getInstance().maskedValue)

            request.addHeader("clientId", AccountConfig.getInstance().uuid)

            request.addHeader("osVersion", Build.VERSION.SDK_INT.toString())

            request.addHeader("system", "android")


            // Sent only when a token is stored. TokenRefreshInterceptor can replace it from a
            // response, so the next request carries the refreshed value.
            AccountInfoStore.getToken()?.let {
                request.addHeader("token", it)
            }


            AccountInfoStore.getClientModel()?.let {
                try {
                    // Guarded on its own because OkHttp's addHeader throws on characters it does
                    // not allow in header values. Such a failure is reported without stopping the
                    // headers after it.
                    request.addHeader("clientModel", it)
                } catch (e: Exception) {
                    e.printStackTrace()
                    buriedPoint.put("addHeader-err", "dm:${it}  err:${e.message}").clear()
                }
            }

            AccountInfoStore.getAaid()?.let {
                try {
                    request.addHeader("aaid", it)
                } catch (e: Exception) {
                    e.printStackTrace()
                    buriedPoint.put("addHeader-err", "aaid:${it}  err:${e.message}").clear()
                }
            }


            // A failure reading the channel config is reported with its own tag. The headers added
            // above stay on the request.
            try {
                val channel = AccountConfig.getInstance().agreementConfig.channel
                channel?.let {
                    request.addHeader("channel", it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                buriedPoint.put("addHeader-err", "channel err:${e.message}").clear()
            }


        } catch (e: Exception) {
            e.printStackTrace()
            buriedPoint.put("addHeader-err", "err:${e.message}").clear()
        }

    }

    private val buriedPoint: BuriedPoint by lazy {
        createBuriedPoint("account_services", null)
    }


    /**
     * Passes the request on unchanged. When the response has a refreshtoken header (OkHttp matches
     * header names ignoring case), it stores the value before returning the response.
     */
    private class TokenRefreshInterceptor : Interceptor {
        @Throws(java.io.IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // 发起原始请求
            val response = chain.proceed(chain.request())

            // 从响应头中获取令牌

            response.headers["refreshtoken"]?.let {
                AccountInfoStore.updateToken(it)
            }

            return response
        }
    }

}

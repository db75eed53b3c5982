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
import netconverter.DataConverterFactory
import netutil.EncryptUtil
import netutil.UrlUtil
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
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

        val clientBuilder = OkHttpClient().newBuilder()
        clientBuilder
            .cookieJar(ServerAPICookieJar())


            .K(60, TimeUnit.SECONDS)
            .S(60, TimeUnit.SECONDS)
            .d(60, TimeUnit.SECONDS)
            .a(createInterceptor())
            .proxy(Proxy.NO_PROXY)


        // This is added only when debugging is on and an interceptor was set before the first use
        // of retrofit. Being lazy, the client is built once, so later changes to interceptor are
        // ignored.
        if (AccountConfig.instance.isDebugEnabled && interceptor != null) {
            clientBuilder.a(interceptor!!)
        }

        val gson = GsonBuilder()
            .e()
            .c(
                StringDataModel::class.java,
                StringDataType()
            )
            .create()

        val builder = Retrofit.Builder()
            .baseUrl(UserInfoView.baseUrl())
            .g(clientBuilder.build())
            .addCallAdapterFactory(w4.h_2.d())
            .addConverterFactory(DataConverterFactory.create(gson))

        return@lazy builder.build()
    }


    /**
     * cookie 管理 自定义
     */
    private val cookieStore = HashMap<String, List<Cookie>>()

    /**
     * Cookies are held in memory only. Each response replaces the whole list kept under its key,
     * and an unknown key gives a new empty list.
     */
    private class ServerAPICookieJar : CookieJar {
        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            return cookieStore[url.i()] ?: ArrayList<Cookie>()
        }

        override fun saveFromResponse(
            url: HttpUrl,
            cookies: List<Cookie>
        ) {
            cookieStore.put(url.i(), cookies)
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

            // A payload that is not an object yields StringDataModel(0) with code, msg and dataStr
            // left unset.
            if (json.p()) {
                val obj = json.asJsonObject

                val code = obj.v("code").asInt

                val msg = obj.v("msg").asString

                // data is kept as text, via toString, in dataStr rather than as a typed object.
                val data = obj.x("data").toString()

                val model = StringDataModel(0)

                model.code = code

                model.msg = msg

                model.dataStr = data

                return model
            } else {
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

        val oldRequest: Response

        val request = chain.request()

        val newRequest: Request = if (request.method == "POST") {

            // Only a non-empty body whose class is exactly FormBody is encrypted. Subclasses,
            // other bodies and empty forms go out unchanged, apart from the headers.
            if (request.body != null && request.body!!::class.java == FormBody::class.java && ((request.body) as FormBody).size > 0) {
                val builder = FormBody.Builder()

                val requestBody = (request.body as FormBody)

                val encData: String?
                val json = JsonObject()

                // The fields become one JSON object, e.g. a=1&b=2 gives
                // {"a":"1","b":"2","timestamp":...}. A repeated name keeps only its last value.
                for (i in 0 until requestBody.size) {

                    json.addProperty(requestBody.i(i), requestBody.j(i))

                }

                json.addProperty("timestamp", System.currentTimeMillis())

                try {


                    encData = EncryptUtil.encrypt(json.toString())
                    // encData reaches builder only when it is non-null. If encryption throws, the
                    // callback is skipped as well.
                    if (null != encData) {
                        builder.a("encData", encData)
                    }

                    // The callback sees the plain JSON, not the encrypted text.
                    requestCallback?.let {
                        it.invoke(json)
                    }

                } catch (e: Exception) {

                    e.printStackTrace()

                }

                (request.newBuilder().j(builder.build()))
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
            val param = UrlUtil.getParams(url)
            if (param.isNotEmpty()) {
                val json = JsonObject()
                param.forEach {
                    json.addProperty(it.key, it.value)
                }
                json.addProperty("timestamp", System.currentTimeMillis())
                try {
                    encData = EncryptUtil.encrypt(json.toString())
                    // Everything after the first '?' is replaced by encData, which is inserted
                    // without URL encoding. If encryption throws, the original query stays.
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
            (request.newBuilder().r(url))
                .apply {
                    d()
                }
                .also {
                    addHeaders(it)
                }.build()
        }
        oldRequest = chain.proceed(newRequest)
        return oldRequest
    }

    /**
     * 配置请求头信息
     * @param [request]
     */
    private fun addHeaders(request: Request.Builder) {
        // A failure here skips every header not yet added. It is reported through buriedPoint and
        // swallowed, so the request still proceeds.
        try {
            request.a(
                "language",

                if (AccountConfig.instance.isLocaleChinese){
                    "cn"
                }else{
                    "en"
                }

            )

            request.a("appId", AccountConfig.instance.maskedValue)

            request.a("clientId", AccountConfig.instance.uuid)

            request.a("osVersion", Build.VERSION.SDK_INT.toString())


            val dm = AccountInfoStore.getClientModel()
            dm?.let {
                try {
                    request.a("clientModel", it)
                } catch (e: Exception) {
                    e.printStackTrace()
                    buriedPoint.put("addHeader-err", "dm:${it}  err:${e.message}").clear()
                }
            }

            val channel = AccountConfig.instance.agreementConfig.channel
            channel?.let {
                request.a("channel", it)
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

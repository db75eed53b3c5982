/*
 * Retrofit declarations of the account server's calls, grouped by area. The paths are relative, so
 * they resolve against the base URL of the Retrofit instance that creates the services. Each
 * answer is the StringDataModel envelope, which the caller must unpack. All calls except
 * createOrder are suspend functions run from coroutines; createOrder returns a Call that the
 * caller must execute or enqueue.
 */
package service

import com.ralbenex.accountservices.moudle.StringDataModel
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Sign-in and account verification. */
interface IAuthService {
    /**
     * The phone number goes in the form-encoded request body as phone=…, not in the URL.
     */
    @FormUrlEncoded
    @POST("auth/sendCode")
    suspend fun sendCode(@Field("phone") phone: String): StringDataModel

    @FormUrlEncoded
    @POST("auth/register")
    suspend fun register(@Field("phone") phone: String, @Field("code") code: String): StringDataModel

    @FormUrlEncoded
    @POST("auth/loginByPassword")
    suspend fun loginByPassword(@Field("phone") phone: String, @Field("password") password: String): StringDataModel

    @FormUrlEncoded
    @POST("auth/loginByCode")
    suspend fun loginByCode(@Field("phone") phone: String, @Field("code") code: String): StringDataModel

    @FormUrlEncoded
    @POST("auth/resetPassword")
    suspend fun resetPassword(@Field("phone") phone: String, @Field("code") code: String, @Field("password") password: String): StringDataModel

    @FormUrlEncoded
    @POST("auth/fastLogin")
    suspend fun fastLogin(@Field("authCode") authCode: String, @Field("channel") channel: String): StringDataModel

    @FormUrlEncoded
    @POST("auth/oneKeyLogin")
    suspend fun oneKeyLogin(@Field("token") token: String): StringDataModel
}

/** The signed-in user (the token header names them). */
interface IUserService {
    @GET("user/info")
    suspend fun userInfo(): StringDataModel

    @GET("user/vip")
    suspend fun vipState(): StringDataModel

    @FormUrlEncoded
    @POST("user/bindPhone")
    suspend fun bindPhone(@Field("phone") phone: String, @Field("code") code: String): StringDataModel

    @FormUrlEncoded
    @POST("user/changePhone")
    suspend fun changePhone(@Field("phone") phone: String, @Field("code") code: String): StringDataModel

    @FormUrlEncoded
    @POST("user/logout")
    suspend fun logout(@Field("all") all: String): StringDataModel

    @FormUrlEncoded
    @POST("user/unregister")
    suspend fun unregister(@Field("confirm") confirm: String): StringDataModel
}

/** Products, orders, purchase restore and the version check. */
interface ICommonService {
    /**
     * A GET with the channel in the query, for example common/products?channel=1.
     */
    @GET("common/products")
    suspend fun products(@Query("channel") channel: Int): StringDataModel

    /**
     * It is not a suspend function, so it can be used from callback code. The price is sent as its
     * decimal string, so 30.0 becomes price=30.0.
     */
    @FormUrlEncoded
    @POST("common/createOrder")
    fun createOrder(@Field("productId") productId: String, @Field("payMethod") payMethod: Int, @Field("price") price: Double): Call<StringDataModel>

    @FormUrlEncoded
    @POST("common/restoreVip")
    suspend fun restoreVip(@Field("channel") channel: Int): StringDataModel

    @GET("common/checkVersion")
    suspend fun checkVersion(@Query("versionCode") versionCode: Int): StringDataModel
}

/** This device. */
interface IDeviceService {
    /**
     * Shares its name with IAuthService.register but posts to a different path, device/register.
     */
    @FormUrlEncoded
    @POST("device/register")
    suspend fun register(@Field("model") model: String, @Field("clientId") clientId: String): StringDataModel
}

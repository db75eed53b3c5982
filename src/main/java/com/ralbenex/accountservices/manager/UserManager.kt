/*
 * Calls the account server through ServerV2API and turns each answer into an AccountResult. The
 * private call helper runs the request on Dispatchers.IO, parses the answer's data as JSON and
 * hands it to a per-operation step, mostly saveLogin, that writes AccountInfoStore. products and
 * checkVersion skip AccountResult and answer null on any failure. Callers reach the single
 * instance through getInstance.
 */
package com.ralbenex.accountservices.manager

import android.app.Activity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.moudle.CheckAppInfoData
import com.ralbenex.accountservices.moudle.StringDataModel
import com.ralbenex.accountservices.moudle.v2.ProductDataV2
import com.ralbenex.accountservices.netV2.ServerV2API
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import signin.NumberAuth
import signin.VendorSignIn
import store.AccountInfoStore
import java.lang.ref.WeakReference

/**
 * The account operations against the account server. Each answers an AccountResult; sign-ins store the
 * token and user in AccountInfoStore.
 */
class UserManager private constructor() {

    companion object {
        /**
         * lazy is synchronized by default, so concurrent first calls get the same instance.
         */
        private val sInstance by lazy { UserManager() }

        @JvmStatic
        fun getInstance(): UserManager = sInstance

        /** The server's code for "this account must bind a phone first". */
        const val CODE_BIND_PHONE = "2201"
    }

    /**
     * A weak reference so a stored page can still be collected after it closes.
     */
    private var activity: WeakReference<Activity>? = null

    fun bindActivity(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    /**
     * Any exception, including one thrown by onData, becomes code "-1" with the exception's
     * message or class name.
     */
    private suspend fun call(request: suspend () -> StringDataModel, onData: (JsonObject?) -> Unit = {}): AccountResult =
        withContext(Dispatchers.IO) {
            try {
                val answer = request()
                // Missing data, or data that is not a JSON object, yields null; malformed JSON
                // throws and becomes "-1".
                val data = answer.dataStr?.let { JsonParser.parseString(it) }?.takeIf { it.isJsonObject }?.asJsonObject
                // A code-2201 answer carries the token of the account that still needs its phone.
                if (answer.code == 0 || answer.code.toString() == CODE_BIND_PHONE) onData(data)
                AccountResult(answer.code.toString(), answer.code == 0, answer.msg)
            } catch (e: Exception) {
                AccountResult("-1", false, e.message ?: e.javaClass.simpleName)
            }
        }

    /**
     * token and user are each optional; a present token is stored even when user is absent.
     */
    private fun saveLogin(data: JsonObject?) {
        data ?: return
        data.get("token")?.let { AccountInfoStore.updateToken(it.asString) }
        data.getAsJsonObject("user")?.let { AccountInfoStore.saveUser(it) }
    }

    suspend fun sendCode(phone: String) = call({ ServerV2API.getAuthService().sendCode(phone) })

    suspend fun register(phone: String, code: String) = call({ ServerV2API.getAuthService().register(phone, code) }, ::saveLogin)

    suspend fun loginByPassword(phone: String, password: String) =
        call({ ServerV2API.getAuthService().loginByPassword(phone, password) }, ::saveLogin)

    suspend fun loginByCode(phone: String, code: String) = call({ ServerV2API.getAuthService().loginByCode(phone, code) }, ::saveLogin)

    suspend fun resetPassword(phone: String, code: String, password: String) =
        call({ ServerV2API.getAuthService().resetPassword(phone, code, password) })

    /** Signs in with the phone vendor's account of the channel ("huawei" / "xiaomi"). */
    suspend fun fastLogin(channel: String) =
        call({ ServerV2API.getAuthService().fastLogin(VendorSignIn.signIn(channel), channel) }, ::saveLogin)

    /** Signs in with this device's phone number (number authentication). */
    suspend fun quickLogin(): AccountResult? {
        // Without a number-auth token no server call is made.
        val token = NumberAuth.getLoginToken() ?: return AccountResult("-1", false, "no phone number to authenticate")
        return call({ ServerV2API.getAuthService().oneKeyLogin(token) }, ::saveLogin)
    }

    suspend fun bindPhone(phone: String, code: String) = call({ ServerV2API.getUserService().bindPhone(phone, code) }, ::saveLogin)

    suspend fun changePhone(phone: String, code: String) = call({ ServerV2API.getUserService().changePhone(phone, code) }, ::saveLogin)

    suspend fun refreshUserInfo() = call({ ServerV2API.getUserService().userInfo() }) { data -> data?.let { AccountInfoStore.saveUser(it) } }

    /**
     * A missing vip field throws here, which call reports as "-1".
     */
    suspend fun refreshVip() = call({ ServerV2API.getUserService().vipState() }) { data ->
        data?.let { AccountInfoStore.saveVip(it.get("vip").asBoolean, it.get("expire")?.takeIf { e -> !e.isJsonNull }?.asString) }
    }

    /** Asks the server for the purchases of this account again; done only when it answers a member. */
    suspend fun restoreVip(): AccountResult {
        // On the google channel this is 64, on payMethodSeven 16, payMethodThree 4, otherwise 2.
        val channel = AccountConfig.getInstance().getChannelConfig().purchaseClass()
        var vip = false
        val result = call({ ServerV2API.getCommonService().restoreVip(channel) }) { data ->
            vip = data?.get("vip")?.asBoolean == true
            AccountInfoStore.saveVip(vip, data?.get("expire")?.takeIf { !it.isJsonNull }?.asString)
        }
        // Server code 0 with vip false gives a failure that keeps code "0" but says there is
        // nothing to restore.
        return if (result.ifSuccess && !vip) AccountResult(result.code, false, "no purchase to restore") else result
    }

    /**
     * The store is cleared whatever the server answers; unregister clears it only on success.
     */
    suspend fun logout(): AccountResult = call({ ServerV2API.getUserService().logout("0") }).also { AccountInfoStore.clear() }

    suspend fun unregister(): AccountResult =
        call({ ServerV2API.getUserService().unregister("1") }).also { if (it.ifSuccess) AccountInfoStore.clear() }

    /**
     * Null on a non-zero code or any exception, so callers cannot tell the two apart.
     */
    suspend fun products(channel: Int): List<ProductDataV2>? = withContext(Dispatchers.IO) {
        try {
            val answer = ServerV2API.getCommonService().products(channel)
            if (answer.code != 0) null
            else Gson().fromJson<List<ProductDataV2>>(answer.dataStr, object : TypeToken<List<ProductDataV2>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Null also covers no newer version; AccountInit then shows no dialog.
     */
    suspend fun checkVersion(versionCode: Int): CheckAppInfoData? = withContext(Dispatchers.IO) {
        try {
            val answer = ServerV2API.getCommonService().checkVersion(versionCode)
            if (answer.code != 0 || answer.dataStr == null) null else Gson().fromJson(answer.dataStr, CheckAppInfoData::class.java)
        } catch (e: Exception) {
            null
        }
    }
}

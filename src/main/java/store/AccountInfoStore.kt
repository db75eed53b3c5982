package store

import android.os.Build
import com.google.gson.JsonObject
import com.tencent.mmkv.MMKV

/**
 * The signed-in account, kept in MMKV: token, user and member state, and the texts of the three entries
 * of the user header (a string resource "account_services_mine_<key>" or the default text).
 */
object AccountInfoStore {
    private val kv: MMKV get() = MMKV.mmkvWithID("bgas_account_info")

    @JvmStatic
    fun getToken(): String? = kv.decodeString("token")

    @JvmStatic
    fun updateToken(token: String?) {
        kv.encode("token", token)
    }

    /** Stores the user of a sign-in or user-info answer: {uid, name, phone, vip, vipExpire}. */
    @JvmStatic
    fun saveUser(user: JsonObject) {
        kv.encode("accountInfo", user.toString())
        kv.encode("uid", user.get("uid")?.asString)
        kv.encode("userName", user.get("name")?.takeIf { !it.isJsonNull }?.asString)
        kv.encode("phone", user.get("phone")?.takeIf { !it.isJsonNull }?.asString)
        user.get("vip")?.let { kv.encode("vip", it.asBoolean) }
    }

    @JvmStatic
    fun saveVip(vip: Boolean, expire: String?) {
        kv.encode("vip", vip)
        kv.encode("vipExpire", expire)
    }

    @JvmStatic
    fun getAccountInfo(): String? = kv.decodeString("accountInfo")

    @JvmStatic
    fun getUserName(): String? = kv.decodeString("userName")

    @JvmStatic
    fun getUid(): String? = kv.decodeString("uid")

    @JvmStatic
    fun getPhone(): String? = kv.decodeString("phone")

    @JvmStatic
    fun isVip(): Boolean = kv.decodeBool("vip", false)

    @JvmStatic
    fun getClientModel(): String? = Build.MODEL

    @JvmStatic
    fun getAaid(): String? = kv.decodeString("aaid")

    /** How many times the app was opened (counted by the app at start). */
    val enterAppCount: Int get() = kv.decodeInt("enterAppCount", 0)

    @JvmStatic
    fun memLevelKey(): String? = if (isVip()) "vip" else "not_vip"

    @JvmStatic
    fun memLevelDefault(): String? = if (isVip()) "会员" else "非会员"

    @JvmStatic
    fun memTipKey(): String? = if (isVip()) "vip_expire" else "vip_tip"

    @JvmStatic
    fun memTipDefault(): String? = if (isVip()) "到期时间 " + kv.decodeString("vipExpire").orEmpty() else "开通会员，解锁全部变声"

    @JvmStatic
    fun openMemKey(): String? = if (isVip()) "renew" else "open"

    @JvmStatic
    fun openMemDefault(): String? = if (isVip()) "续费" else "开通会员"

    /** Logs out: drops token, user and member state. */
    @JvmStatic
    fun clear() {
        for (key in listOf("token", "accountInfo", "uid", "userName", "phone", "vip", "vipExpire")) kv.encode(key, null as String?)
    }
}

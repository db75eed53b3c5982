package com.ralbenex.accountservices

import android.app.Activity

/** The legal pages and sales channel the app gives the account module at start. */
data class AgreementConfig(
    val userAgreementUrl: String = "",
    val privacyPolicyUrl: String = "",
    val serviceUrl: String = "",
    val refundUrl: String = "",
    val channel: String? = null
)

/** In the production environment the user header hides name, uid, icon and login entry. */
class EventConfig(private var produceEnv: Boolean = false) {
    fun isProduceEnv(): Boolean = produceEnv
    fun setProduceEnv(value: Boolean) { produceEnv = value }
}

/** The member page activity. */
class ProductConfig {
    private var memActivity: Class<out Activity>? = null
    fun getMemActivity(): Class<out Activity>? = memActivity
    fun setMemActivity(value: Class<out Activity>?) { memActivity = value }
}

/** The login page activity. */
class AdConfig {
    private var loginActivity: Class<out Activity>? = null
    fun getLoginActivity(): Class<out Activity>? = loginActivity
    fun setLoginActivity(value: Class<out Activity>?) { loginActivity = value }
}

/** The settings page activity. */
class SkuConfig {
    private var settingActivity: Class<out Activity>? = null
    fun getSettingActivity(): Class<out Activity>? = settingActivity
    fun setSettingActivity(value: Class<out Activity>?) { settingActivity = value }
}

/** An analytics/billing client the host may supply. */
interface AnalyticsClient

/** The payment channels this build offers. */
class ChannelConfig(
    var google: Boolean = false,
    var payMethodSeven: Boolean = false,
    var payMethodThree: Boolean = false,
    var alipay: Boolean = true,
    var wechat: Boolean = true,
    var huawei: Boolean = false,
    var xiaomi: Boolean = false
) {
    fun isGoogleChannel() = google
    fun isPayMethodSevenChannel() = payMethodSeven
    fun isPayMethodThreeChannel() = payMethodThree
    fun isAlipayEnabled() = alipay
    fun isWechatEnabled() = wechat
    fun isHuaweiChannel() = huawei
    fun isXiaomiChannel() = xiaomi

    /** The purchase class of this channel (as PurchaseReq.purchaseClass counts them). */
    fun purchaseClass(): Int = when {
        google -> 64
        payMethodSeven -> 16
        payMethodThree -> 4
        else -> 2
    }
}

/** The app store's own product ids (used on the store channel when enabled). */
class StoreConfig(
    private var enabled: Boolean = false,
    private var appKey: String = "",
    private var subProductIds: List<String>? = null,
    private var inAppProductIds: List<String>? = null,
    private var consumableProductIds: List<String>? = null
) {
    fun isEnabled() = enabled
    fun getAppKey() = appKey
    fun getSubProductIds() = subProductIds
    fun getInAppProductIds() = inAppProductIds
    fun getConsumableProductIds() = consumableProductIds

    /** Binds the store to the page that sells; nothing to prepare when the store is off. */
    fun init(activity: Activity) {}
}

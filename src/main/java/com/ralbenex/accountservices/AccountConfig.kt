/*
 * Keeps process-wide account settings in one lazily created shared instance: app context, consent
 * flags, session strings, sub-configurations and two Activity callbacks. Callers reach it through
 * getInstance() and then read or assign its fields directly. The four agreement URLs are read
 * through agreementConfig, so that field must be set before any of them is read.
 */
package com.ralbenex.accountservices

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import com.ralbenex.accountservices.interfaces.IRemoteConfig
import com.ralbenex.accountservices.logic.web.agreement.SubAgreementAct
import com.ralbenex.accountservices.manager.AliAccountConfig
import java.util.Locale
import java.util.UUID

class AccountConfig {
companion object {
    private var instance: AccountConfig?=null
    private set
fun getInstance(): AccountConfig {
// The outer check skips locking once the instance exists, and the inner check stops two threads
// that both saw null from each building an instance.
if(null == instance) {
synchronized(AccountConfig::class.java){
if (null == instance) {
instance=AccountConfig()
}
}
}
return instance!!
}
}
var remoteConfig: IRemoteConfig?=null
var context: Context?=null
var isDebugEnabled: Boolean=false
var isAgreementAccepted: Boolean=false
var isPrivacyAccepted: Boolean=false
val billingClient: AnalyticsClient?
get(){return null}
val analytics: AnalyticsClient?
get(){return null}
/**
 * Computed once on first read, so a later locale change is not seen. Only the language code is
 * compared, so zh-CN and zh-TW both give true.
 */
val isLocaleLanguageToChinese: Boolean by lazy {
    Locale.getDefault().language == Locale.CHINESE.language ||
        Locale.getDefault().language == Locale.SIMPLIFIED_CHINESE.language ||
        Locale.getDefault().language == Locale.TRADITIONAL_CHINESE.language
}
var aliConfig: AliAccountConfig?=null
/**
 * The set keeps insertion order, and a listener added twice is kept only once.
 */
val listeners: MutableSet<Any?> = LinkedHashSet()
/**
 * Set once per instance, which with the singleton means once per process.
 */
val createTime: Long = System.currentTimeMillis()
val uuid: String = UUID.randomUUID().toString()
var accountToken: String = ""
var userName: String = ""
var avatarUrl: String = ""
var cachedItems: MutableList<Any?> = ArrayList()
var maskedValue: String = "******************************"
var isEnabled: Boolean = true
var lastError: String = ""
var themeColor: Int = Color.CYAN
/**
 * Reading any of the URL properties below before this is assigned throws
 * UninitializedPropertyAccessException.
 */
lateinit var agreementConfig: AgreementConfig
val userAgreementUrl: String
get() { return agreementConfig.userAgreementUrl }
val privacyPolicyUrl: String
get() { return agreementConfig.privacyPolicyUrl }
val serviceUrl: String
get() { return agreementConfig.serviceUrl }
val refundUrl: String
get() { return agreementConfig.refundUrl }
var eventConfig: EventConfig = EventConfig()
var productConfig: ProductConfig = ProductConfig()
var adConfig: AdConfig = AdConfig()
var skuConfig: SkuConfig = SkuConfig()
/**
 * Sign-in channels offered on the fast login page (0 = Huawei, 1 = Xiaomi), and login types that need no
 * phone binding (0).
 */
var loginChannels: List<Int> = emptyList()
var loginTypes: List<Int> = emptyList()
/**
 * Private and never reassigned, so every getChannelConfig call returns this same object.
 */
private val channelConfig = ChannelConfig()
fun getChannelConfig(): ChannelConfig = channelConfig
private val storeConfig = StoreConfig()
fun getStoreConfig(): StoreConfig = storeConfig
/**
 * Opens the payment protocol from the member page; by default the auto-renewal agreement page.
 */
private var protocolHandler: ((Activity) -> Unit)? = { it.startActivity(Intent(it, SubAgreementAct::class.java)) }
fun getProtocolHandler(): ((Activity) -> Unit)? = protocolHandler
/**
 * Accepts null, which removes the default agreement-page opener.
 */
fun setProtocolHandler(handler: ((Activity) -> Unit)?) { protocolHandler = handler }
/**
 * Runs when a quick login needs the phone bound to the stored account.
 */
private var loginHandler: ((Activity) -> Unit)? = null
fun getLoginHandler(): ((Activity) -> Unit)? = loginHandler
fun setLoginHandler(handler: ((Activity) -> Unit)?) { loginHandler = handler }
}

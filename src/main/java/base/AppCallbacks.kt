package base

import android.app.Application
import android.content.pm.PackageManager
import com.google.gson.Gson
import com.norletor.voiceChanger.R
import com.norletor.voiceChanger.activity.SubscriptionActivity
import com.norletor.voiceChanger.activity.UserInfoActivity
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.AgreementConfig
import com.ralbenex.accountservices.interfaces.IRemoteConfig
import com.ralbenex.accountservices.netV2.ServerV2Host
import com.ralbenex.accountservices.remote.bean.InnerRemoteBean
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * What the app gives the account module: at start ([attach]) the context, the legal pages and the
 * pages it opens; after the privacy consent ([initSdks]) the consent and the remote config.
 */
object AppCallbacks {

    @JvmStatic
    fun attach(app: Application) {
        val channel = channel(app)
        val legal = ServerV2Host.baseUrl() + "agreement/"
        AccountConfig.getInstance().apply {
            context = app
            agreementConfig = AgreementConfig(
                userAgreementUrl = app.getString(R.string.tos_url) + "&channelNo=" + channel,
                privacyPolicyUrl = app.getString(R.string.privacy_policy_url) + "&channelNo=" + channel,
                serviceUrl = legal + "service.html?app=voiceChanger&channelNo=" + channel,
                refundUrl = legal + "refund.html?app=voiceChanger&channelNo=" + channel,
                channel = channel
            )
            productConfig.setMemActivity(SubscriptionActivity::class.java)
            adConfig.setLoginActivity(LoginTemplateActivity::class.java)
            skuConfig.setSettingActivity(UserInfoActivity::class.java)
        }
    }

    /** Runs once the user has agreed to the privacy policy: only then does the module go online. */
    @JvmStatic
    fun initSdks(app: Application) {
        AccountConfig.getInstance().apply {
            isPrivacyAccepted = true
            remoteConfig = RemoteConfig().also { it.init(app.getString(R.string.app_name), channel(app).orEmpty()) {} }
        }
    }

    /** The sales channel of this build (manifest meta-data UMENG_CHANNEL). */
    private fun channel(app: Application): String? = try {
        app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData?.getString("UMENG_CHANNEL")
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    /**
     * The app config the account server gives ("remote/config"); until it answers, and when it can't,
     * the member page opens without login first and with its back button, and nothing opens by itself.
     */
    private class RemoteConfig : IRemoteConfig {
        @Volatile
        private var bean = InnerRemoteBean(ServerV2Host.baseUrl())

        override fun init(appName: String, channelName: String, callBack: (Any?) -> Unit) {
            val url = ServerV2Host.baseUrl() + "remote/config?appName=" + appName + "&channel=" + channelName
            OkHttpClient().newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) = callBack(null)

                override fun onResponse(call: Call, response: Response) {
                    val body = response.use { if (it.isSuccessful) it.body?.string() else null }
                    val answer = body?.let { runCatching { Gson().fromJson(it, InnerRemoteBean::class.java) }.getOrNull() }
                    if (answer != null) bean = answer
                    callBack(answer)
                }
            })
        }

        override fun initGoodReputation(appName: String, callBack: (Any?) -> Unit) = callBack(null)

        override val memAutoOpen: Int get() = bean.memUIConfig?.autoOpen ?: 0
        override val hwPrePds: List<String>? get() = bean.memUIConfig?.huaweiProductConfig?.prePds?.mapNotNull { it.product_id }
        override val hwSubPds: List<String>? get() = bean.memUIConfig?.huaweiProductConfig?.subPds?.mapNotNull { it.product_id }
        override val hwAllPds: List<String>? get() = (hwSubPds.orEmpty() + hwPrePds.orEmpty()).ifEmpty { null }

        override fun getBaseRoot(): String = bean.baseRoot ?: ServerV2Host.baseUrl()

        override fun getLoginBeforeMemPage(): Boolean = bean.memUIConfig?.loginBeforeMemPage ?: false

        override fun getMemBackBtnVisible(): Boolean = bean.memUIConfig?.backBtnVisible ?: true
    }
}

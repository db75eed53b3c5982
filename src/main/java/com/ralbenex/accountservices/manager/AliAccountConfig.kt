package com.ralbenex.accountservices.manager

/** How the number-auth page looks: custom layout, button text, agreement links and colours. */
class AliAccountConfig {
    var layoutRes: Int = 0
        private set
    var customViewListener: CustomViewListener? = null
        private set
    var loginButtonText: String? = null
        private set
    var userAgreement: Pair<String, String>? = null
        private set
    var privacyPolicy: Pair<String, String>? = null
        private set
    var textColor: Int = 0
        private set
    var linkColor: Int = 0
        private set

    fun setCustomLayout(layoutRes: Int, listener: CustomViewListener) {
        this.layoutRes = layoutRes
        customViewListener = listener
    }

    fun setLoginButtonText(text: String) {
        loginButtonText = text
    }

    fun setUserAgreement(title: String, url: String) {
        userAgreement = title to url
    }

    fun setPrivacyPolicy(title: String, url: String) {
        privacyPolicy = title to url
    }

    fun setColors(textColor: Int, linkColor: Int) {
        this.textColor = textColor
        this.linkColor = linkColor
    }
}

/** Callbacks of the views of the custom number-auth layout. */
interface CustomViewListener

/**
 * A phone-number authentication service, found through java.util.ServiceLoader: it shows the auth page
 * with AccountConfig.aliConfig and hands the result to the view model's oneKeyLogin.
 */
interface OneKeyLoginService {
    fun launch(activity: android.app.Activity, accountViewModel: viewmodel.AccountViewModel)

    fun dismissAuthPage()
}

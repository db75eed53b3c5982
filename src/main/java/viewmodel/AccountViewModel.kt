package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralbenex.accountservices.manager.AccountResult
import com.ralbenex.accountservices.manager.UserManager
import kotlinx.coroutines.launch

/**
 * State shared by the sign-in screens of one activity (the agreement tick, the phone typed so far) and
 * the account operations, each answering on the main thread.
 */
class AccountViewModel : ViewModel() {

    private val agreement = MutableLiveData(false)
    private var account: String? = null
    private var nonHuaweiChannel = true
    private var bindRequired = true
    private var loginStateObserver: (() -> Unit)? = null
    private var userInfoObserver: (() -> Unit)? = null

    /** The agreement tick of the sign-in screens. */
    fun agreementChecked(): MutableLiveData<Boolean> = agreement

    /** The phone number typed on the sign-in screens, handed from one screen to the next. */
    fun setAccount(value: String) {
        account = value
    }

    fun getAccount(): String? = account

    fun setNonHuaweiChannel(value: Boolean) {
        nonHuaweiChannel = value
    }

    /** Whether the phone must be bound before the account can be used. */
    fun setBindState(required: Boolean) {
        bindRequired = required
    }

    fun isBindRequired(): Boolean = bindRequired

    /**
     * One observer each; a later call replaces the earlier one. As with LiveData, a new observer is told the
     * current state at once (a sign-in made on another screen shows when this one is resumed).
     */
    fun observeLoginState(observer: () -> Unit) {
        loginStateObserver = observer
        observer()
    }

    fun observeUserInfo(observer: () -> Unit) {
        userInfoObserver = observer
        observer()
    }

    private fun run(action: suspend () -> AccountResult?, callback: (AccountResult) -> Unit) {
        viewModelScope.launch {
            val result = action() ?: return@launch
            callback(result)
        }
    }

    private fun signIn(action: suspend () -> AccountResult?, callback: (Boolean, String) -> Unit) = run(action) {
        if (it.ifSuccess) loginStateObserver?.invoke()
        callback(it.ifSuccess, it.message)
    }

    fun sendVerificationCode(phone: String, callback: (Boolean, String) -> Unit) =
        run({ UserManager.getInstance().sendCode(phone) }) { callback(it.ifSuccess, it.message) }

    fun loginByPassword(phone: String, password: String, callback: (Boolean, String) -> Unit) =
        signIn({ UserManager.getInstance().loginByPassword(phone, password) }, callback)

    fun loginByVerificationCode(phone: String, code: String, callback: (Boolean, String) -> Unit) =
        signIn({ UserManager.getInstance().loginByCode(phone, code) }, callback)

    fun register(phone: String, code: String, callback: (Boolean, String) -> Unit) =
        signIn({ UserManager.getInstance().register(phone, code) }, callback)

    fun resetPassword(phone: String, code: String, password: String, callback: (Boolean, String) -> Unit) =
        run({ UserManager.getInstance().resetPassword(phone, code, password) }) { callback(it.ifSuccess, it.message) }

    fun bindPhone(phone: String, code: String, callback: (Boolean, String) -> Unit) =
        signIn({ UserManager.getInstance().bindPhone(phone, code) }, callback)

    fun changePhone(phone: String, code: String, callback: (Boolean, String) -> Unit) =
        run({ UserManager.getInstance().changePhone(phone, code) }) {
            if (it.ifSuccess) userInfoObserver?.invoke()
            callback(it.ifSuccess, it.message)
        }

    /** Vendor-account sign-in; answers (done, message, code), code "2201" when the phone must be bound. */
    fun fastLogin(callback: (Boolean, String, String) -> Unit) =
        run({ UserManager.getInstance().fastLogin(if (nonHuaweiChannel) "xiaomi" else "huawei") }) {
            if (it.ifSuccess) loginStateObserver?.invoke()
            callback(it.ifSuccess, it.message, it.code)
        }

    /** Sign-in with this device's phone number; answers (done, message, code). */
    fun oneKeyLogin(callback: (Boolean, String?, String) -> Unit) =
        run({ UserManager.getInstance().quickLogin() }) {
            if (it.ifSuccess) loginStateObserver?.invoke()
            callback(it.ifSuccess, it.message, it.code)
        }

    fun refreshUserInfo(callback: (Boolean, String) -> Unit) =
        run({ UserManager.getInstance().refreshUserInfo() }) {
            userInfoObserver?.invoke()
            callback(it.ifSuccess, it.message)
        }

    fun refreshAccountState(callback: () -> Unit) =
        run({ UserManager.getInstance().refreshVip() }) {
            loginStateObserver?.invoke()
            callback()
        }

    fun logout(callback: (Boolean, String) -> Unit) =
        run({ UserManager.getInstance().logout() }) {
            loginStateObserver?.invoke()
            callback(it.ifSuccess, it.message)
        }

    fun unregister(callback: (Boolean, String) -> Unit) =
        run({ UserManager.getInstance().unregister() }) {
            loginStateObserver?.invoke()
            callback(it.ifSuccess, it.message)
        }
}

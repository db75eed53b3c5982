/*
 * Binding classes for the account module's layouts; each one takes the inflated root and looks up
 * its views by id when it is built. Several form bindings have a LoginFieldHolder property whose
 * setter pairs the holder's fields with the EditTexts through bindText. VerificationBinding also
 * follows an ObservableBoolean that switches its form between login and register. The
 * DataBinderMapperImpl classes map some of these layout ids to the constructors. A missing id
 * makes findViewById return null, which fails at once against the non-null Kotlin property types.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.logic.view.AgreementView
import form.LoginFieldHolder

/** bgas_fragment_first_login: the phone login page (top part for the forms, third-party list below). */
class LoginBinding(root: View) : ViewDataBinding(root) {
    @JvmField val closeIconView: ImageView = root.findViewById(R.id.bgas_iv_close)
    @JvmField val agreementView: AgreementView = root.findViewById(R.id.bgas_tv_agreement)
    @JvmField val bgasListView: LinearLayout = root.findViewById(R.id.bgas_list_view)
    @JvmField val listContainer: View = root.findViewById(R.id.bgas_list_container)
}

/** bgas_fragment_frist_password_login: phone + password. */
class PasswordLoginBinding(root: View) : ViewDataBinding(root) {
    @JvmField val bgasEtPhone: EditText = root.findViewById(R.id.bgas_et_phone)
    @JvmField val bgasEtPassword: EditText = root.findViewById(R.id.bgas_et_password)
    @JvmField val bgasTvLogin: View = root.findViewById(R.id.bgas_tv_login)
    @JvmField val bgasTvForgetPd: View = root.findViewById(R.id.bgas_tv_forget_pd)
    @JvmField val bgasTvLoginVerificationCode: View = root.findViewById(R.id.bgas_tv_login_verification_code)
    /**
     * Assigning null only stores null; bindText runs only for a non-null holder.
     */
    var inputHolder: LoginFieldHolder? = null
        set(value) {
            field = value
            // Pairs the phone field with account and the password field with password; the forget
            // and code-login links are not bound.
            value?.let { bindText(bgasEtPhone, it.account); bindText(bgasEtPassword, it.password) }
        }
}

/** bgas_fragment_frist_verification: phone + SMS code, in login or register mode. */
class VerificationBinding(root: View) : ViewDataBinding(root) {
    /**
     * bgasTvGetCode and bgasTvGetCodeRegister are two separate code buttons, and the registerMode
     * setter switches the visibility of neither.
     */
    @JvmField val bgasEtPhone: EditText = root.findViewById(R.id.bgas_et_phone)
    @JvmField val bgasEtCode: EditText = root.findViewById(R.id.bgas_et_code)
    @JvmField val bgasTvGetCode: TextView = root.findViewById(R.id.bgas_tv_get_code)
    @JvmField val bgasTvGetCodeRegister: TextView = root.findViewById(R.id.bgas_tv_get_code_register)
    @JvmField val bgasBtnLogin: View = root.findViewById(R.id.bgas_btn_login)
    @JvmField val bgasBtnRegister: View = root.findViewById(R.id.bgas_btn_register)
    @JvmField val bgasTvRegister: TextView = root.findViewById(R.id.bgas_tv_register)
    @JvmField val bgasTvLoginMode: TextView = root.findViewById(R.id.bgas_tv_login_mode)
    @JvmField val bgasTvLoginPassword: View = root.findViewById(R.id.bgas_tv_login_password)
    /**
     * Private, unlike the other views, so the title changes only through the registerMode setter.
     */
    private val bgasTvTitle: TextView = root.findViewById(R.id.bgas_tv_title)
    var formState: LoginFieldHolder? = null
        set(value) {
            field = value
            // Pairs the phone field with account and the code field with code; this form has no
            // password field.
            value?.let { bindText(bgasEtPhone, it.account); bindText(bgasEtCode, it.code) }
        }
    var registerMode: ObservableBoolean? = null
        set(value) {
            field = value
            // Kept as a lambda so the same update runs once now and again on each change. With
            // register true, the title is bgas_register, the register link is gone and the
            // login-mode link is shown. With false or a null observable, the title is
            // bgas_login_by_code, the register link is shown and the login-mode link is gone.
            val apply = {
                val register = value?.getValue() == true
                bgasTvTitle.setText(if (register) R.string.bgas_register else R.string.bgas_login_by_code)
                bgasTvRegister.visibility = if (register) View.GONE else View.VISIBLE
                bgasTvLoginMode.visibility = if (register) View.VISIBLE else View.GONE
            }
            apply()
            // Registered after the first run, so the views already match the current value before
            // any change arrives; a null observable gets no callback.
            value?.addOnChangedCallback { apply() }
        }
}

/** bgas_fragment_first_forget_pd: phone, then code and new password. */
class ForgetPdBinding(root: View) : ViewDataBinding(root) {
    @JvmField val bgasEtPhone: EditText = root.findViewById(R.id.bgas_et_phone)
    @JvmField val bgasEtCode: EditText = root.findViewById(R.id.bgas_et_code)
    @JvmField val bgasEtPassword: EditText = root.findViewById(R.id.bgas_et_password)
    @JvmField val nextButton: View = root.findViewById(R.id.bgas_tv_pd_next)
    @JvmField val bgasTvGetCode: TextView = root.findViewById(R.id.bgas_tv_get_code)
    @JvmField val bgasTvPdConfirm: View = root.findViewById(R.id.bgas_tv_pd_confirm)
    /**
     * The groups of the two steps of the form; this binding never changes their visibility.
     */
    @JvmField val inputGroup: View = root.findViewById(R.id.bgas_input_group)
    @JvmField val verifyGroup: View = root.findViewById(R.id.bgas_verify_group)
    var args: LoginFieldHolder? = null
        set(value) {
            field = value
            // The only holder binding with all three fields: phone with account, code with code,
            // new password with password.
            value?.let { bindText(bgasEtPhone, it.account); bindText(bgasEtCode, it.code); bindText(bgasEtPassword, it.password) }
        }
}

/** bgas_fragment_bind_phone: phone + code to bind. */
class BgasFragmentBindPhoneBinding(root: View) : ViewDataBinding(root) {
    @JvmField val bgasEtPhone: EditText = root.findViewById(R.id.bgas_et_phone)
    @JvmField val bgasEtCode: EditText = root.findViewById(R.id.bgas_et_code)
    @JvmField val bgasTvGetCode: TextView = root.findViewById(R.id.bgas_tv_get_code)
    @JvmField val bgasTvBind: TextView = root.findViewById(R.id.bgas_tv_bind)
    @JvmField val bgasTvPrivacy: View = root.findViewById(R.id.bgas_tv_privacy)
    @JvmField val bgasIvBack: View = root.findViewById(R.id.bgas_iv_back)
    var holder: LoginFieldHolder? = null
        set(value) {
            field = value
            // Binds account and code the same way as VerificationBinding; bgasTvBind is a
            // TextView, so its label can be changed without a cast.
            value?.let { bindText(bgasEtPhone, it.account); bindText(bgasEtCode, it.code) }
        }
}

/** bgas_fragment_update_phone: new phone + code. */
class UpdatePhoneBinding(root: View) : ViewDataBinding(root) {
    @JvmField val bgasEtPhone: EditText = root.findViewById(R.id.bgas_et_phone)
    @JvmField val bgasEtCode: EditText = root.findViewById(R.id.bgas_et_code)
    @JvmField val bgasTvGetCode: TextView = root.findViewById(R.id.bgas_tv_get_code)
    @JvmField val bgasTvBind: TextView = root.findViewById(R.id.bgas_tv_bind)
    @JvmField val bgasTvBack: View = root.findViewById(R.id.bgas_tv_back)
    var inputHolder: LoginFieldHolder? = null
        set(value) {
            field = value
            // Same account and code pairing as BgasFragmentBindPhoneBinding; this form has a back
            // view with the id bgas_tv_back, not bgas_iv_back.
            value?.let { bindText(bgasEtPhone, it.account); bindText(bgasEtCode, it.code) }
        }
}

/** bgas_activity_login: the container of the sign-in pages. */
class ActivityLoginBinding(root: View) : ViewDataBinding(root) {
    /**
     * LoginTemplateActivity reaches this frame by its id, not through this field, when it places
     * the fast or the phone login.
     */
    @JvmField val bgasFlContainer: ViewGroup = root.findViewById(R.id.bgas_fl_container)
}

/** bgas_activity_mem: the module's member page. */
class ActivityMemBinding(root: View) : ViewDataBinding(root) {
    @JvmField val bgasBtnBack: ImageView = root.findViewById(R.id.bgas_btn_back)
    @JvmField val bgasTvRestoreMem: TextView = root.findViewById(R.id.bgas_tv_restore_mem)
    @JvmField val bgasTvPaymentProtocol: TextView = root.findViewById(R.id.bgas_tv_payment_protocol)
    @JvmField val bgasTvSubInstructions: TextView = root.findViewById(R.id.bgas_tv_sub_instructions)
    /**
     * Typed as MaterialButton, so callers can set its text, icon and style without a cast.
     */
    @JvmField val bgasBtnPay: MaterialButton = root.findViewById(R.id.bgas_btn_pay)
    @JvmField val bgasRvProduct: RecyclerView = root.findViewById(R.id.bgas_rv_product)
    @JvmField val cbProtocol: CheckBox = root.findViewById(R.id.cb_protocol)
    @JvmField val bgasTvDesc: TextView = root.findViewById(R.id.bgas_tv_desc)
    @JvmField val bgasTvMemServiceDesc: TextView = root.findViewById(R.id.bgas_tv_mem_service_desc)
    @JvmField val bgasLlCheckProtocol: LinearLayout = root.findViewById(R.id.bgas_ll_check_protocol)
}

/** bgas_activity_user_center: the user header and the settings entry. */
class UserCenterBinding(root: View) : ViewDataBinding(root) {
    @JvmField val bgasTvUserName: TextView = root.findViewById(R.id.bgas_tv_user_name)
    @JvmField val bgasClLogin: ConstraintLayout = root.findViewById(R.id.bgas_cl_login)
    @JvmField val bgasVUserBg: View = root.findViewById(R.id.bgas_v_user_bg)
    @JvmField val bgasBtnOpenMem: TextView = root.findViewById(R.id.bgas_btn_open_mem)
    @JvmField val bgasTvUserMemLevel: TextView = root.findViewById(R.id.bgas_tv_user_mem_level)
    @JvmField val bgasTvMemTip: TextView = root.findViewById(R.id.bgas_tv_mem_tip)
    @JvmField val bgasTvUserTip: TextView = root.findViewById(R.id.bgas_tv_user_tip)
    @JvmField val bgasBtnSetting: View = root.findViewById(R.id.bgas_btn_setting)
}

/** bgas_activity_web: title bar and the page. */
class ActivityBinding(root: View) : ViewDataBinding(root) {
    /**
     * bgas_tv_title and bgas_iv_back also appear in other layouts in this file. Each lookup
     * searches only under this root, so ids shared across layouts do not clash.
     */
    @JvmField val titleText: TextView = root.findViewById(R.id.bgas_tv_title)
    @JvmField val backButton: View = root.findViewById(R.id.bgas_iv_back)
    @JvmField val webView: WebView = root.findViewById(R.id.bgas_web_view)
}

/** bgas_dialog_load: spinner, message and cancel button of the loading dialog. */
class DialogLoadBinding(root: View) : ViewDataBinding(root) {
    /**
     * This is the binding class that commonbase's DataBinderMapperImpl maps to bgas_dialog_load.
     */
    @JvmField val loadProgress: ProgressBar = root.findViewById(R.id.load_progress)
    @JvmField val loadCancel: View = root.findViewById(R.id.load_cancel)
    @JvmField val loadMessage: TextView = root.findViewById(R.id.load_message)
}

/** bgas_privacy_dialog: the privacy tip before a quick login. */
class PrivacyDialogBinding(root: View) : ViewDataBinding(root) {
    @JvmField val title: TextView = root.findViewById(R.id.bgas_tv_title)
    @JvmField val contentText: TextView = root.findViewById(R.id.bgas_tv_content)
    @JvmField val agreeButton: View = root.findViewById(R.id.bgas_tv_confirm)
    @JvmField val cancelButton: View = root.findViewById(R.id.bgas_tv_cancel)

    companion object {
        // The generic return type casts the result to PrivacyDialogBinding, so a mapper entry for
        // bgas_privacy_dialog that builds another class fails here with ClassCastException. With
        // no parent, the root's layout params are not applied.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PrivacyDialogBinding =
            DataBindingUtil.inflate(inflater, R.layout.bgas_privacy_dialog, null, false)
    }
}

/** bgas_dialog_quick_login: agree or refuse a quick login. */
class DialogQuickLoginBinding(root: View) : ViewDataBinding(root) {
    /**
     * Reads the same ids, bgas_tv_confirm and bgas_tv_cancel, that PrivacyDialogBinding reads as
     * agreeButton and cancelButton.
     */
    @JvmField val agreeButton: View = root.findViewById(R.id.bgas_tv_confirm)
    @JvmField val refuseButton: View = root.findViewById(R.id.bgas_tv_cancel)
}

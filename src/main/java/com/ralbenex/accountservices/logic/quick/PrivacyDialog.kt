/*
 * Base dialog for privacy consent text in which the user agreement and privacy policy phrases are
 * clickable links that open configured URLs. Subclasses supply the title and the agreement name.
 * The body is built lazily from a string resource that takes the app name and agreement name, and
 * spans are then set on the localized key phrases. onCreate sizes the window, inflates the binding
 * and calls setupViews, so the views exist only after that. Agree and cancel taps go to the
 * listeners set through setAgreeListener and setCancelListener. Back presses do not cancel the
 * dialog, and neither do outside touches.
 */
package com.ralbenex.accountservices.logic.quick

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.R
import databinding.PrivacyDialogBinding
import app.account.span.ColorClickableSpan
import throttle.ClickThrottle

abstract class PrivacyDialog(context: Context) : AppCompatDialog(context) {

    /**
     * Set in onCreate; reading it before then throws.
     */
    lateinit var binding: PrivacyDialogBinding

    /**
     * Becomes true once onCreate has set the content view.
     */
    private var contentReady = false

    private var onAgree: ((PrivacyDialog) -> Unit)? = null

    private var onCancel: (() -> Unit)? = null

    /**
     * In a Chinese locale, welcome_use_app is formatted with the app name; in other locales it is
     * used without arguments.
     */
    private val tip: String by lazy {
        if (AccountConfig.getInstance().isLocaleLanguageToChinese) {
            context.getString(R.string.welcome_use_app, getAppName())
        } else {
            context.getString(R.string.welcome_use_app)
        }
    }

    /**
     * AppNameProvider runs at most once per dialog; getAppName returns this value unless a
     * subclass overrides it.
     */
    private val cachedAppName: String by lazy(AppNameProvider)

    private val funName: String by lazy {
        getAppName()
    }

    /**
     * Formats privacy_policy_user_agreement_content2 with getAppName and getAgreementName, so a
     * subclass must be able to answer both when this is first read.
     */
    private val privacyPolicyUserAgreementContent: String by lazy {
        context.getString(
            R.string.privacy_policy_user_agreement_content2,
            getAppName(),
            getAgreementName()
        )
    }

    /**
     * Only the first match of each key gets a span, because indexOf returns the first index; a key
     * that is absent gets none. The key language follows the locale flag, so the resource text
     * must contain the phrase in that language. Example: if "User Agreement" starts at index 10,
     * the span covers 10 until 24.
     */
    private val linkedContent: SpannableStringBuilder by lazy {

        val builder = SpannableStringBuilder(getPrivacyContent())
        val content = getPrivacyContent()
        val agreementKey = if (AccountConfig.getInstance().isLocaleLanguageToChinese) {
            "用户协议"
        } else {
            "User Agreement"
        }
        val privacyKey = if (AccountConfig.getInstance().isLocaleLanguageToChinese) {
            "隐私政策"
        } else {
            "Privacy Policy"
        }
        val agreementKeyIndex = content.indexOf(agreementKey)
        val privacyKeyIndex = content.indexOf(privacyKey)

        if (agreementKeyIndex != -1) {
            setLinkSpan(
                builder,
                agreementKeyIndex,
                agreementKeyIndex + agreementKey.length,
                Color.RED,
                true,
                View.OnClickListener {
                    openUserAgreement(context, it)
                }
            )
        }

        if (privacyKeyIndex != -1) {
            setLinkSpan(
                builder,
                privacyKeyIndex,
                privacyKeyIndex + privacyKey.length,
                Color.RED,
                true,
                View.OnClickListener {
                    openPrivacyPolicy(context, it)
                }
            )
        }

        builder

    }

    private fun onAgreeClicked(dialog: PrivacyDialog, view: View) {
        // Ignore repeated taps in quick succession
        if (ClickThrottle.isFastClick()) {
            return
        }
        // Without a listener the tap does nothing; this method does not dismiss the dialog, so the
        // listener must do so.
        onAgree?.invoke(dialog)
    }

    private fun onCancelClicked(dialog: PrivacyDialog, view: View) {

        (onCancel ?: fun() {

        })()


    }

    private fun openUserAgreement(context: Context, view: View) {
        val url = AccountConfig.getInstance().userAgreementUrl
        // Only an Activity context opens the link; for any other context the tap is ignored.
        when (context) {
            is Activity -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                context.startActivity(intent)
            }

        }

    }

    private fun openPrivacyPolicy(context: Context, view: View) {
        val url = AccountConfig.getInstance().privacyPolicyUrl
        // Same as for the agreement: the link opens only from an Activity context.
        when (context) {
            is Activity -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                context.startActivity(intent)
            }
        }
    }

    abstract fun getTitle(): String

    abstract fun getAgreementName(): String

    open fun getAppName() = cachedAppName

    fun getPrivacyContent() = privacyPolicyUserAgreementContent

    fun getLinkText() = linkedContent

    /**
     * Must run after binding is inflated; LinkMovementMethod is what lets the clickable spans in
     * contentText receive taps.
     */
    fun setupViews() = with(binding) {

        title.text = getTitle()
        agreeButton.setOnClickListener { onAgreeClicked(this@PrivacyDialog, it) }
        cancelButton.setOnClickListener { onCancelClicked(this@PrivacyDialog, it) }
        contentText.movementMethod = LinkMovementMethod.getInstance()
        contentText.text = getLinkText()
    }

    fun setAgreeListener(listener: ((PrivacyDialog) -> Unit)?) {
        onAgree = listener
    }

    fun setCancelListener(listener: (() -> Unit)?) {
        onCancel = listener
    }

    /**
     * start and end must lie within str. With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at start
     * joins the span and text inserted at end does not.
     */
    fun setLinkSpan(
        str: SpannableStringBuilder,
        start: Int,
        end: Int,
        color: Int,
        enlarge: Boolean,
        listener: View.OnClickListener
    ) {
        // Applied only when enlarge is true. It makes the link text 10% larger.
        val largerSize = RelativeSizeSpan(1.1f)
        str.setSpan(
            ColorClickableSpan(color, listener),
            start,
            end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        if (enlarge) {
            str.setSpan(largerSize, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The width is 70% of the screen, so 1080 px gives 756 px, and the height wraps content;
        // the default window background is replaced with transparent.
        window?.let {
            it.setBackgroundDrawableResource(R.color.transparent)
            it.setLayout(
                (it.context.resources.displayMetrics.widthPixels * 0.7f).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        binding = PrivacyDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        contentReady = true
        // Runs after setContentView, because setupViews reads the inflated binding.
        setupViews()
        setCancelable(false)
    }


}

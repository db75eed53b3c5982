/*
 * Shows a confirm-or-cancel prompt whose tip text links to the user agreement and privacy policy.
 * onCreateView inflates the layout, and onViewCreated then wires both buttons and builds the
 * linked text. Tapping either button reports to the listener set through setListener and then
 * dismisses. Tapping a link opens the URL from AccountConfig in whatever app handles ACTION_VIEW.
 */
package app.account.dialog

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.account.span.ColorClickableSpan
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.R

class AgreementDialog : DialogFragment() {
    /**
     * Held only on this instance and not saved in arguments or state, so it must be set before the
     * buttons are tapped; while it is null, the buttons only dismiss.
     */
    private var listener: AgreementListener? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.bgas_tv_cancel).setOnClickListener { onCancelClick(it) }
        view.findViewById<View>(R.id.bgas_tv_confirm).setOnClickListener { onConfirmClick(it) }

        setAgreementText()
        // A fully transparent ARGB colour, so only the layout's own background is drawn around the
        // content.
        dialog?.window?.decorView?.setBackgroundColor(0x00000000)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bgas_dialog_agreement_tip, container, false)
    }

    // Makes the user agreement and privacy policy parts of the tip text clickable links.
    private fun setAgreementText() {
        // Called from onViewCreated, where the view is already set, so this return only guards
        // later calls.
        val view = view ?: return
        val hintTv = view.findViewById<TextView>(R.id.bgas_tv_agreement_tip_content)
        val hint = requireContext().getString(R.string.bgas_agreement_dialog_tip_content)
        val userAgreement = requireContext().getString(R.string.bgas_useragree)
        val privacyPolicy = requireContext().getString(R.string.bgas_privacypolicy)

        val spannableString = SpannableString(hint)
        // Each span covers the first occurrence of its link text in hint, so both link strings
        // must appear inside the tip string. The end index is start plus length, so a start of 10
        // with a six-character text gives a span from 10 to 16.
        spannableString.setSpan(
            ColorClickableSpan(
                AccountConfig.getInstance().themeColor
            ) { widget: View -> openUserAgreement(widget) },
            hint.indexOf(userAgreement),
            hint.indexOf(userAgreement) + userAgreement.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ColorClickableSpan(
                AccountConfig.getInstance().themeColor
            ) { openPrivacyPolicy(it) },
            hint.indexOf(privacyPolicy),
            hint.indexOf(privacyPolicy) + privacyPolicy.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod the TextView would not pass taps on to the clickable spans.
        hintTv.movementMethod = LinkMovementMethod.getInstance()
        hintTv.text = spannableString
    }


    fun setListener(listener: AgreementListener) {
        this.listener = listener
    }

    private fun onCancelClick(view: View) {
        listener?.onCancel()
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        listener?.onConfirm()
        dismiss()
    }


    private fun openPrivacyPolicy(view: View) {
        val url = AccountConfig.getInstance().privacyPolicyUrl
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    private fun openUserAgreement(view: View) {
        val url = AccountConfig.getInstance().userAgreementUrl
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }
}

/*
 * Shows the consent choice in a card-shaped dialog and reports every tap to one listener. The two
 * link taps keep the dialog open so the user can read the texts and come back. Agree and Disagree
 * close the dialog first and then report.
 */
package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.norletor.voiceChanger.R

/**
 * The consent dialog of the first start: Agree and Disagree close it, the two links leave it
 * showing.
 */
class PrivacyDialog : DialogFragment() {

    interface PrivacyListener {
        fun onDisagree()
        fun onAgree()
        fun onUserAgreementClick()
        fun onPrivacyPolicyClick()
    }

    private var listener: PrivacyListener? = null

    fun setDialogListener(listener: PrivacyListener) = apply { this.listener = listener }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Back presses and outside taps cannot close it, so the user must choose Agree or
        // Disagree.
        isCancelable = false
        val view = inflater.inflate(R.layout.dialog_privacy, container, false)
        // Without a listener, the links do nothing.
        view.findViewById<View>(R.id.tvUserAgreement)!!.setOnClickListener { listener?.onUserAgreementClick() }
        view.findViewById<View>(R.id.tvPrivacyPolicy)!!.setOnClickListener { listener?.onPrivacyPolicyClick() }
        view.findViewById<View>(R.id.btnDisagree)!!.setOnClickListener {
            dismiss()
            listener?.onDisagree()
        }
        view.findViewById<View>(R.id.btnAgree)!!.setOnClickListener {
            dismiss()
            listener?.onAgree()
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        cardWindow()
    }
}

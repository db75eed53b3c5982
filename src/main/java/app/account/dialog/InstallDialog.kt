/*
 * Asks the user to install an update, with an optional cancel button. Callers chain setForceUpdate
 * and setInstallNowAction before showing it. The cancelable flag set there decides both whether
 * cancel is shown and whether confirming closes the dialog.
 */
package app.account.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ralbenex.accountservices.logic.R

class InstallDialog : DialogFragment() {
    var onInstallNow: (() -> Unit)? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.bgas_tv_cancel).setOnClickListener { onCancelClick(it) }
        view.findViewById<View>(R.id.bgas_tv_confirm).setOnClickListener { onConfirmClick(it) }
        // Reads isCancelable when the view is built, so setForceUpdate must be called before the
        // dialog is shown.
        view.findViewById<View>(R.id.bgas_tv_cancel)?.let {
            it.visibility = if (isCancelable) View.VISIBLE else View.GONE
        }

        dialog?.window?.decorView?.setBackgroundColor(0x00000000)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bgas_dialog_update_install, container, false)
    }

    fun setForceUpdate(forceUpdate: Boolean): InstallDialog {
        // Forced means not cancelable, which also blocks Back and taps outside the dialog.
        isCancelable = !forceUpdate
        return this
    }

    fun setInstallNowAction(installNow: (() -> Unit)): InstallDialog {
        onInstallNow = installNow
        return this
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        onInstallNow?.invoke()
        // For a forced update the dialog stays showing after the install action runs.
        if (isCancelable) {
            dismiss()
        }
    }
}

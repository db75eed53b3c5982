/*
 * Warns before account unregistration and reports the user's choice to the host activity. Content
 * set through setContent replaces the layout's default message when the view is created. Each
 * button calls the matching UnregisterListener method and then dismisses.
 */
package app.account.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ralbenex.accountservices.logic.R

class UnregisterWarningDialog : DialogFragment() {
    /**
     * Empty means the text defined in the layout is kept.
     */
    private var content: String = ""
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.bgas_tv_cancel).setOnClickListener { onCancelClick(it) }
        view.findViewById<View>(R.id.bgas_tv_confirm).setOnClickListener { onConfirmClick(it) }

        if (content.isNotEmpty()) {
            view.findViewById<TextView>(R.id.bgas_tv_unregister_content).text = content
        }

        dialog?.window?.decorView?.setBackgroundColor(0x00000000)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bgas_dialog_unregister_warning, container, false)
    }

    /**
     * Must be called before the view is created, since the text is copied only in onViewCreated.
     */
    fun setContent(content: String): UnregisterWarningDialog {
        this.content = content
        return this
    }

    private fun onCancelClick(view: View) {
        // The host activity acts as the listener; if it doesn't implement UnregisterListener, the
        // cast yields null and the dialog just dismisses.
        val listener = activity as? UnregisterListener
        listener?.onCancel()
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        val listener = activity as? UnregisterListener
        listener?.onConfirm()
        dismiss()
    }
}

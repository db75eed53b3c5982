/*
 * Shows a text with Cancel and Confirm in a card-shaped dialog and is open to subclassing, as
 * TipDialog does. The text and listener are stored by chained setters and read only when the view
 * is built, so both must be set before the dialog is shown.
 */
package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.norletor.voiceChanger.R

/**
 * A question with Cancel and Confirm; only Confirm calls the listener.
 */
open class MessageDialog : DialogFragment() {

    interface MessageListener {
        fun onConfirm()
    }

    /**
     * Stays empty if setContent is never called, and the dialog then shows no text.
     */
    private var content = ""
    private var listener: MessageListener? = null

    fun setContent(content: String) = apply { this.content = content }

    fun setDialogListener(listener: MessageListener) = apply { this.listener = listener }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_message, container, false)
        view.findViewById<TextView>(R.id.tvDialogContent)!!.text = content
        view.findViewById<View>(R.id.btnCancel)!!.setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.btnConfirm)!!.setOnClickListener {
            dismiss()
            listener?.onConfirm()
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        cardWindow()
    }
}

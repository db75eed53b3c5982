/*
 * Asks the user for a name in a card-shaped dialog. Cancel only closes it. Confirm closes it and
 * then passes the trimmed text to the listener, so "  take 1 " arrives as "take 1" and a blank
 * field arrives as an empty string.
 */
package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.norletor.voiceChanger.R

/**
 * Asks for a file name; Confirm hands the text to the listener.
 */
class InputDialog : DialogFragment() {

    interface InputListener {
        fun onInput(content: String)
    }

    private var listener: InputListener? = null

    fun setDialogListener(listener: InputListener) = apply { this.listener = listener }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_input, container, false)
        val input = view.findViewById<EditText>(R.id.etInput)!!
        view.findViewById<View>(R.id.btnCancel)!!.setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.btnConfirm)!!.setOnClickListener {
            dismiss()
            listener?.onInput(input.text.toString().trim())
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, when the dialog's window exists, so the 300dp width is applied
        // to it.
        cardWindow()
    }
}

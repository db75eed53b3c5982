/*
 * Shows a title and a text with a single confirm button in a card-shaped dialog. setTexts stores
 * both strings, which are read when the view is built, so it must be called before the dialog is
 * shown. If it is never called, both strings stay empty.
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
 * A title, a text and one confirm button; the listener is optional.
 */
class TitleDialog : DialogFragment() {

    interface TitleDialogListener {
        fun onConfirm()
    }

    private var title = ""
    private var content = ""
    private var listener: TitleDialogListener? = null

    fun setTexts(title: String, content: String) = apply {
        this.title = title
        this.content = content
    }

    fun setDialogListener(listener: TitleDialogListener) = apply { this.listener = listener }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Back presses and outside taps are disabled, so Confirm is the only way to close the
        // dialog; it closes even when no listener is set.
        isCancelable = false
        val view = inflater.inflate(R.layout.dialog_title, container, false)
        view.findViewById<TextView>(R.id.tvDialogTitle)!!.text = title
        view.findViewById<TextView>(R.id.tvDialogContent)!!.text = content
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

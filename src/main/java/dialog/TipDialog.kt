package dialog

import dialogs.MessageDialog

/**
 * The confirm dialog under the name the recording screen uses: its title is the question.
 */
class TipDialog : MessageDialog() {

    interface OnConfirmListener : MessageListener

    fun setTitle(title: String) = apply { setContent(title) }

    fun setListener(listener: OnConfirmListener) = apply { setDialogListener(listener) }
}

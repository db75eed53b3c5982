package app.account.dialog

/** The two buttons of UnregisterWarningDialog, answered by the hosting activity. */
interface UnregisterListener {
    fun onCancel()
    fun onConfirm()
}

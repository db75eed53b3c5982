package app.account.dialog

/** The two buttons of AgreementDialog. */
interface AgreementListener {
    fun onCancel()
    fun onConfirm()
}

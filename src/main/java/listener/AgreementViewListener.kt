package listener

/** Callbacks of AgreementView: its two links, the tick, and the two tick icons. */
interface AgreementViewListener {
    fun onUserAgreementClick()
    fun onPrivacyPolicyClick()
    fun onAgreeChanged(agreed: Boolean)
    fun getAgreeIcon(): Int
    fun getDisagreeIcon(): Int
}

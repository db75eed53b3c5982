package com.ralbenex.accountservices.logic

/** Where an app update stands: nothing pending, or a downloaded package waiting to be installed. */
sealed class UpdateState {
    object Idle : UpdateState()
    class Prompt(val apkPath: String) : UpdateState()
}

package com.ralbenex.accountservices.logic.quick

import com.blankj.utilcode.util.d_2

/**
 * Serves as the lazy initializer for the app name in PrivacyDialog.
 */
internal object AppNameProvider : () -> String {
    override fun invoke(): String {
        return d_2.c()
    }
}

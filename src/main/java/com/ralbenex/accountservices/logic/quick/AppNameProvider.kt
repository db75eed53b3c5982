/*
 * Supplies the app's display name from AppUtils; PrivacyDialog uses it as a lazy initializer.
 */
package com.ralbenex.accountservices.logic.quick

import com.blankj.utilcode.util.AppUtils

internal object AppNameProvider : () -> String {
    override fun invoke(): String {
        return AppUtils.getAppName()
    }
}

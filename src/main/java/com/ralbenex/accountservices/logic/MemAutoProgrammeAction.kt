/*
 * Decides on invoke whether to open the member page automatically. With remote config, mode 1
 * always opens it and mode 2 only when enterAppCount exceeds 1. Without remote config, the default
 * entry is used.
 */
package com.ralbenex.accountservices.logic

import android.content.Context
import com.ralbenex.accountservices.AccountConfig
import store.AccountInfoStore

internal class MemAutoProgrammeAction() : () -> Unit{
    /**
     * Must be assigned before invoke, or the lateinit access throws.
     */
    lateinit var context: Context
    override fun invoke() {
        val remoteConfig = AccountConfig.getInstance().remoteConfig
        if (null != remoteConfig) {
            when (remoteConfig.memAutoOpen) {
                1 -> {
                    context.startMemActivity("AutoEnter")
                }
                2 -> {
                    if (AccountInfoStore.enterAppCount > 1) {
                        context.startMemActivity("AutoEnter")
                    }
                }
            }
        } else {
            context.startMemActivityDefault()
        }
    }
}

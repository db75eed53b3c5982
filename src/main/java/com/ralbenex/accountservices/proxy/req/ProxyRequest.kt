/*
 * Collects the settings of a product request through chained setters; each one returns the same
 * instance, so calls can follow create() in a row. The three kinds of product ids are stored apart
 * and joined only when read. The channel is not stored: each call reads it from the global
 * AccountConfig. The login step is a stored callback that runs only when needLogin is called.
 */
package com.ralbenex.accountservices.proxy.req

import com.ralbenex.accountservices.AccountConfig

/** The member page's product request, built step by step. */
class ProxyRequest private constructor() {
    private var showLoading = true
    private var onNeedLogin: (() -> Unit)? = null
    private var restoreEnabled = false
    private var subProductIds: List<String> = emptyList()
    private var inAppProductIds: List<String> = emptyList()
    private var consumableProductIds: List<String> = emptyList()
    private var appKey: String = ""

    companion object {
        @JvmStatic
        fun create(): ProxyRequest = ProxyRequest()
    }

    fun setShowLoading(show: Boolean) = apply { showLoading = show }
    fun setOnNeedLogin(action: () -> Unit) = apply { onNeedLogin = action }
    fun setRestoreEnabled(enabled: Boolean) = apply { restoreEnabled = enabled }
    fun setSubProductIds(ids: List<String>) = apply { subProductIds = ids }
    fun setInAppProductIds(ids: List<String>) = apply { inAppProductIds = ids }
    fun setConsumableProductIds(ids: List<String>) = apply { consumableProductIds = ids }
    fun setAppKey(key: String) = apply { appKey = key }

    /** The purchase class of the configured channel. */
    fun getChannel(): Int = AccountConfig.getInstance().getChannelConfig().purchaseClass()
    fun isShowLoading() = showLoading
    fun isRestoreEnabled() = restoreEnabled
    /**
     * Joins in a fixed order: subscriptions, then in-app, then consumables. For example, [a] + [b,
     * c] + [] gives [a, b, c]. Ids that appear in more than one list are kept twice.
     */
    fun getProductIds(): List<String> = subProductIds + inAppProductIds + consumableProductIds
    fun getAppKey() = appKey

    /** Runs the login step the request needs before products or purchases can be had. */
    fun needLogin() {
        // Does nothing when no login action was set.
        onNeedLogin?.invoke()
    }
}

/*
 * Describes one subscription product and its display options. Only productId must be given, and
 * the other fields have defaults.
 */
package com.ralbenex.accountservices

data class GoogleSubProductBean(
    val productId: String,
    val sorterIndex: Int = 0,
    val superScriptUseDiscount: Boolean = false,
    val customSuperscriptStr: String? = null,
    val isDefaultSelection: Boolean = false,
    val isShow: Boolean = true,
)

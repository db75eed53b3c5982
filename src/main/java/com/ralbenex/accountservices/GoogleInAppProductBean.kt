/*
 * Holds the product id of one in-app product entry.
 */
package com.ralbenex.accountservices

data class GoogleInAppProductBean(
    val productId: String,
)

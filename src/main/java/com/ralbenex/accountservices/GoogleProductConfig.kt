/*
 * Groups subscription and in-app product entries into one immutable value.
 */
package com.ralbenex.accountservices

data class GoogleProductConfig(
    val subs: List<GoogleSubProductBean>,
    val inapps: List<GoogleInAppProductBean>,
)

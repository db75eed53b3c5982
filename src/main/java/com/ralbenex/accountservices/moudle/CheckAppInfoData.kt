package com.ralbenex.accountservices.moudle

/** The version check's answer. */
data class CheckAppInfoData(
    val versionName: String? = null,
    val versionCode: Int = 0,
    val content: String? = null,
    val updateUrl: String? = null,
    val forceUpdate: Boolean = false
)

package com.ralbenex.accountservices.moudle.v2

/** The order a purchase belongs to. */
data class OrderData(val orderNo: String = "", val state: String = "")

package com.ralbenex.accountservices.moudle

/** An order the server created for a purchase. */
data class PayOrderData(val orderNo: String = "", val productId: String = "", val payMethod: Int = 0, val state: String = "")

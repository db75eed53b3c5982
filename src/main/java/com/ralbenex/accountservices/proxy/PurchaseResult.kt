package com.ralbenex.accountservices.proxy

/** How a purchase ended. */
data class PurchaseResult(val code: Int, val message: String = "", val orderNo: String? = null) {
    val isPaid: Boolean get() = code == PAID

    companion object {
        const val PAID = 0
        const val CANCELLED = 1
        const val FAILED = 2
    }
}

/** Told how a purchase ended; every member has a default. */
interface PurchaseCallback {
    fun onResult(result: PurchaseResult) {}
}

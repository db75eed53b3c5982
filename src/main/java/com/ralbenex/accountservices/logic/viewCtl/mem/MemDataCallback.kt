package com.ralbenex.accountservices.logic.viewCtl.mem

import com.ralbenex.accountservices.moudle.v2.ProductDataV2
import com.ralbenex.accountservices.proxy.req.ProxyRequest

/** Lets a member page adjust the product request and the product list before they are used. */
interface MemDataCallback {
    fun updateReq(req: ProxyRequest) {}

    /** Runs on an IO thread; returns the list to show. */
    fun updateProductList(list: MutableList<ProductDataV2>): MutableList<ProductDataV2>? = list
}

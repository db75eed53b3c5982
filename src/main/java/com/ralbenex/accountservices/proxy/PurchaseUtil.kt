/*
 * Holds a lazily created shared PurchaseUtil instance and a private sparse cache.
 */
package com.ralbenex.accountservices.proxy

import android.util.SparseArray

class PurchaseUtil {


    companion object {

        val instance by lazy { PurchaseUtil() }

        private val sparseCache=SparseArray<Any>()
    }

}

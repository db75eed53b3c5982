/*
 * Describes one purchase request that callers build by chaining setters. Each setter stores one
 * value and returns the same object, so calls can be strung together. payMethod decides the
 * purchaseClass flags. createConsumablesReq is the shortcut for an unmanaged item that has only an
 * id, a name and a price.
 */
package com.ralbenex.accountservices.proxy.req

import android.os.Parcel
import android.os.Parcelable
import com.ralbenex.accountservices.moudle.v2.OrderData
import com.ralbenex.accountservices.moudle.v2.ProductDataV2

open class PurchaseReq : Parcelable {

    /**
     * Stays null until setPayType is called, so readers must handle the unset case.
     */
    var payType: Int? = null
        private set

    /**
     * 是否是托管商品
     */
    private var isManagedGoods: Boolean = true


    var payMethod: Int = 0
        private set

    /**
     * 价格类型
     */
    var priceType: Int = 2
        private set


    var productId: String = ""
        private set

    var productName: String = ""
        private set

    /**
     * The lazy delegate copies _productPrice on its first read and keeps that value, so
     * setProductPrice must run before anything reads productPrice.
     */
    val productPrice: Double by lazy { _productPrice }
    private var _productPrice = 0.0


    var developerPayload: String = ""
        private set

    var orderDataV2: OrderData? = null
        private set

    var productDataV2: ProductDataV2? = null
        private set

    var showToast:Boolean = false
        private set

    var showLoadDialog:Boolean = false
        private set



    // Maps the pay method to its purchase class flag
    val purchaseClass: Int
        get() {
            // Each listed method maps to its own power of two. For example, payMethod 7 gives 16,
            // and any unlisted method such as 1 or 5 falls through to 2.
            return when (payMethod) {
                0 -> 1
                3 -> 4
                7 -> 16
                8 -> 32
                9 -> 64
                else -> 2
            }
        }


    val purchaseClassV2: Int
        get() {
            // Gives the same value as purchaseClass for every payMethod.
            return when (payMethod) {
                0 -> 1
                3 -> 4
                7 -> 16
                8 -> 32
                9 -> 64
                else -> 2
            }
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes only the marker int 1, which createFromParcel reads and discards.
        parcel.writeInt(1)
    }

    /**
     * Like every setter below, this mutates this instance and returns it for chaining, because the
     * property setters are private.
     */
    fun setPayMethod(payMethod: Int): PurchaseReq {
        this.payMethod = payMethod
        return this@PurchaseReq
    }

    fun setPayType(payType: Int): PurchaseReq {
        this.payType = payType
        return this@PurchaseReq
    }


    fun setProductId(id: String): PurchaseReq {
        this.productId = id
        return this@PurchaseReq
    }

    fun setProductName(name: String): PurchaseReq {
        this.productName = name
        return this@PurchaseReq
    }

    fun setProductPrice(price: Double): PurchaseReq {
        this._productPrice = price
        return this@PurchaseReq
    }

    fun setDeveloperPayload(payload: String): PurchaseReq {
        this.developerPayload = payload
        return this@PurchaseReq
    }

    fun setPriceType(type: Int): PurchaseReq {
        this.priceType = type
        return this@PurchaseReq
    }

    fun setOrderDataV2(orderData: OrderData): PurchaseReq {
        this.orderDataV2 = orderData
        return this@PurchaseReq
    }



    fun setProductDataV2(productData: ProductDataV2): PurchaseReq {
        this.productDataV2 = productData
        return this@PurchaseReq
    }


    fun setShowToast(show:Boolean): PurchaseReq{
        this.showToast = show
        return this@PurchaseReq
    }

    fun setShowLoadDialog(show:Boolean): PurchaseReq{
        this.showLoadDialog = show
        return this@PurchaseReq
    }

    /**
     * Rebuilds a request from the parcel by consuming the single marker int and returning a new
     * instance with default field values.
     */
    class Creator : Parcelable.Creator<PurchaseReq> {
        override fun createFromParcel(parcel: Parcel): PurchaseReq {
            parcel.readInt()
            return PurchaseReq()
        }

        override fun newArray(size: Int): Array<PurchaseReq?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseReq> = Creator()

        @JvmStatic
        fun createConsumablesReq(productId: String, productName: String, productPrice: Double): PurchaseReq {
            // isManagedGoods has no setter, so apply sets it on the new instance before chaining.
            // payMethod stays 0, so purchaseClass is 1.
            return PurchaseReq().apply { isManagedGoods = false }
                .setProductId(productId)
                .setProductName(productName)
                .setProductPrice(productPrice)
        }
    }

}

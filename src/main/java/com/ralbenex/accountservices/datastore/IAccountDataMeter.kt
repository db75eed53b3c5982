/*
 * Declares the contract for account storage: the login token and user identity fields, one unkeyed
 * pay order, a list of consumable orders closed by key, device identifiers as save/get pairs,
 * member-page text with resource-name variants, and an app-entry count.
 */
package com.ralbenex.accountservices.datastore

import com.ralbenex.accountservices.moudle.PayOrderData

/**
 * 账号数据存储器
 */
interface IAccountDataMeter {
    var token: String?
    var userName: String?
    var userAvatar: String?
    var userNO: String?
    var openID: String?
    var unionID: String?
    var ifThirdAccount: Boolean

    fun saveOrderData(orderData: PayOrderData)
    fun closeOrderData()
    val orderData: PayOrderData?

    fun saveConsumableOrderData(orderData: PayOrderData)
    /**
     * Consumable orders are closed one at a time by key, unlike the single order above, whose
     * close takes no argument.
     */
    fun closeConsumableOrderData(key: String)
    fun closeAllConsumableOrderData()

    val consumableOrderDatas: List<PayOrderData>?

    fun clearAllData()

    fun saveDeviceModel(deviceModel: String)
    fun saveAndroidID(androidID: String)
    fun saveOaid(oaid: String)
    fun saveMacAddress(macAddress: String)

    fun getDeviceModel(): String?
    fun getAndroidID(): String?
    fun getOaid(): String?
    fun getMacAddress(): String?

    val showMemberTitleResName: String?
    val showMemberTitle: String?
    val showMemberContentResName: String?
    val showMemberContent: String?
    val showMemberBtnTextResName: String?
    val showMemberBtnText: String?

    val enterAppCount: Int
    val memPer: Boolean?
}

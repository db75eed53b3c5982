/*
 * Describes remote configuration: two init methods report through an untyped callback, and the
 * getters expose member-page and product settings.
 */
package com.ralbenex.accountservices.interfaces

interface IRemoteConfig {
    /**
     * 初始化数据
     *
     * @param appName
     * @param channelName
     * @param callBack
     */
    fun init(appName: String, channelName: String, callBack: (Any?) -> Unit)

    /**
     * @param appName
     * @param callBack
     */
    fun initGoodReputation(appName: String, callBack: (Any?) -> Unit)
    /**
     * MemAutoProgrammeAction acts only on 1 and 2 here; any other value opens nothing.
     */
    val memAutoOpen: Int
    val hwPrePds: List<String>?
    val hwSubPds: List<String>?
    val hwAllPds: List<String>?

    fun getBaseRoot(): String

    fun getLoginBeforeMemPage(): Boolean

    fun getMemBackBtnVisible(): Boolean

}

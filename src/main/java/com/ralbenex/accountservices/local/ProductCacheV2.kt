/*
 * Keeps a version, a key prefix and an MMKV store opened lazily on first access.
 */
package com.ralbenex.accountservices.local

import com.tencent.mmkv.MMKV

object ProductCacheV2 {
    val version = 1 // 缓存版本
    private val cacheName = "product_cache" // 缓存对象文件名
    private val keyPrefix = "pro_" // 前缀

    private val cacheUtils: MMKV by lazy {
        MMKV.mmkvWithID(cacheName)
    }

}

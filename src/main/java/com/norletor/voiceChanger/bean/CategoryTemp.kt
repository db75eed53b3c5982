package com.norletor.voiceChanger.bean

import androidx.annotation.Keep

/**
 * @className: CategoryTemp
 */
@Keep
data class CategoryTemp(
    var name:String,
    var cid:Int
)

package com.norletor.voiceChanger.bean

import d.a_2

/**
 * @className: CategoryTemp
 */
@a_2
data class CategoryTemp(
    var name:String,
    var cid:Int
)

package com.norletor.voiceChanger.bean

/**
 * @className: EffectBean
 * @description:特效按钮信息包含图标id和名称和其他信息
 */
data class EffectBean @JvmOverloads constructor(
    var photoId: Int = 0,
    var name: String = "",
    var soundId: Int = 0

)

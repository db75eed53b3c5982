package com.norletor.voiceChanger.bean

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * @className: FlashResult
 * @description:适用于极速版每段的信息
 */
@Keep
data class FlashResult(
    var text:String,
    @SerializedName("channel_id")
    var channelId:Int,
    @SerializedName("sentence_list")
    var sentenceList:List<SentenceList>
)

package com.norletor.voiceChanger.bean

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * @className: SentenceList
 * @description:极速版的精闭信息
 */
@Keep
data class SentenceList(
    var text:String,
    @SerializedName("start_time")
    val startTime: Int,
    @SerializedName("end_time")
    var endTime:Int,
    @SerializedName("speaker_id")
    var speakerId:Int
)

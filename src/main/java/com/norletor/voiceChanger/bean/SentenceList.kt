package com.norletor.voiceChanger.bean

import Z1.c_2
import d.a_2

/**
 * @className: SentenceList
 * @description:极速版的精闭信息
 */
@a_2
data class SentenceList(
    var text:String,
    @c_2("start_time")
    val startTime: Int,
    @c_2("end_time")
    var endTime:Int,
    @c_2("speaker_id")
    var speakerId:Int
)

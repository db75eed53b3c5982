package com.norletor.voiceChanger.bean

import Z1.c_2
import d.a_2

/**
 * @className: FlashResult
 * @description:适用于极速版每段的信息
 */
@a_2
data class FlashResult(
    var text:String,
    @c_2("channel_id")
    var channelId:Int,
    @c_2("sentence_list")
    var sentenceList:List<SentenceList>
)

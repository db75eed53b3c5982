package com.norletor.voiceChanger.ffmpeg

import android.os.Handler
import android.os.Message
import java.util.concurrent.Executors

/**
 * Runs FFmpeg commands one after another off the main thread and tells [handler] how each goes:
 * [MSG_BEGIN] before it starts, [MSG_INFO] with the exit code (arg1) once it has run, then [MSG_FINISH].
 */
class FFmpegHandler(private val handler: Handler) {

    fun executeFFmpegCmd(cmd: Array<String>) {
        executor.execute {
            handler.sendEmptyMessage(MSG_BEGIN)
            val code = FFmpegCmd.execute(cmd)
            handler.sendMessage(Message.obtain(handler, MSG_INFO, code, 0))
            handler.sendEmptyMessage(MSG_FINISH)
        }
    }

    companion object {
        const val MSG_PROGRESS = 1002
        const val MSG_FINISH = 1112
        const val MSG_INFO = 2222
        const val MSG_BEGIN = 9012
        private val executor = Executors.newSingleThreadExecutor()
    }
}

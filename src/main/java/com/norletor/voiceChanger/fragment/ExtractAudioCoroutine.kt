/*
 * Extracts a video's audio track to a fresh temporary .wav path. It shows loading, stores the new
 * path on the fragment, and copies the video Uri into the cache file temp.mp4. It then builds an
 * FFmpeg extraction command, runs it on the fragment's handler and passes it to onAudioExtracted.
 * If the copy fails, loading is hidden and a failure toast is shown. Both SDK branches run these
 * same steps.
 */
package com.norletor.voiceChanger.fragment

import android.net.Uri
import android.os.Build
import com.blankj.utilcode.util.ToastUtils
import com.norletor.voiceChanger.AppPaths
import com.norletor.voiceChanger.activity.MainActivity
import com.norletor.voiceChanger.ffmpeg.FFmpegUtil
import com.norletor.voiceChanger.utils.FileUtil
import java.io.File

// 从视频中提取音频，输出为 .wav；先把 Uri 内容复制为临时文件。
fun extractAudioCoroutine(fg: HomeFg, videoUri: Uri) {
    (HomeFg.getHostActivity(fg) as? MainActivity)?.showLoading()
    // 生成临时 .wav 输出路径
    HomeFg.setTempPath(fg, AppPaths.createTempPath(".wav"))
    val outputFile = File(HomeFg.getTempPath(fg))
    // Any file already at the new temp path is deleted before FFmpeg is given it as output.
    if (outputFile.exists()) {
        outputFile.delete()
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // Every call copies to the same fixed cache name temp.mp4, so the input path is shared
        // across extractions.
        val success = FileUtil.copyUriToFile(videoUri, AppPaths.audioCacheDir + "/temp.mp4")
        if (success) {
            val command = FFmpegUtil.extractAudio(AppPaths.audioCacheDir + "/temp.mp4", HomeFg.getTempPath(fg))
            HomeFg.getFfmpegHandler(fg)?.executeFFmpegCmd(command)
            // onAudioExtracted runs as soon as executeFFmpegCmd returns, and also when the handler
            // is null.
            HomeFg.onAudioExtracted(fg, command)
        } else {
            (HomeFg.getHostActivity(fg) as? MainActivity)?.hideLoading()
            ToastUtils.showShort("提取音频失败")
        }
    } else {
        // Before Android 10 too, the chosen video is copied to the cache file first.
        if (!FileUtil.copyUriToFile(videoUri, AppPaths.audioCacheDir + "/temp.mp4")) {
            (HomeFg.getHostActivity(fg) as? MainActivity)?.hideLoading()
            // Returns the toast call's result as Unit, which skips the FFmpeg steps.
            return ToastUtils.showShort("提取音频失败")
        }
        val command = FFmpegUtil.extractAudio(AppPaths.audioCacheDir + "/temp.mp4", HomeFg.getTempPath(fg))
        HomeFg.getFfmpegHandler(fg)?.executeFFmpegCmd(command)
        HomeFg.onAudioExtracted(fg, command)
    }
}

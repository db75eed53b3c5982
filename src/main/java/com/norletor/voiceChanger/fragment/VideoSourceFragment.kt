/*
 * Records from the microphone into an AAC file, then converts that file to WAV with FFmpeg. The
 * play button calls startRecording, which sets up a MediaRecorder writing to
 * AppPaths.tempEditAacPath and starts the on-screen timer. The stop button, or reaching the
 * 60-second limit, calls stopRecording, which releases the recorder and passes the file to
 * FFmpegHandler. That handler reports back through ffmpegMessages on the main looper, and the last
 * MSG_FINISH decides between opening AIEffectsFg and showing a failure toast. The recording flag
 * keeps start and stop from running twice.
 */
package com.norletor.voiceChanger.fragment

import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.TimerBarBinding
import base.BaseFragment
import com.blankj.utilcode.util.ToastUtils
import com.norletor.voiceChanger.AppPaths
import com.norletor.voiceChanger.R
import com.norletor.voiceChanger.activity.MainActivity
import com.norletor.voiceChanger.ffmpeg.FFmpegHandler
import com.norletor.voiceChanger.ffmpeg.FFmpegUtil
import com.norletor.voiceChanger.utils.PermissionUtils
import java.io.File

/**
 * Records the source voice of the AI voice screen (at most 60 s). The take is converted to WAV at
 * [AppPaths.srcWavPath] and AIEffectsFg opens on it.
 */
class VideoSourceFragment : BaseFragment(), View.OnClickListener {
    /**
     * Cleared in onDestroyView; every use goes through ?., so a callback that arrives later leaves
     * the views alone.
     */
    private var binding: TimerBarBinding? = null
    private var recorder: MediaRecorder? = null
    private var recording = false
    /**
     * The arg1 of the latest MSG_INFO. On finish, only 0 counts as success.
     */
    private var convertCode = 0

    private val ffmpegMessages = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                FFmpegHandler.MSG_INFO -> convertCode = msg.arg1
                FFmpegHandler.MSG_FINISH -> {
                    (activity as? MainActivity)?.hideLoading()
                    // Success needs both a zero code and a non-empty WAV file. A failed run can
                    // still report a finish.
                    if (convertCode == 0 && File(AppPaths.srcWavPath).length() > 0) {
                        startFragment(AIEffectsFg.newInstance("实时录音"))
                    } else {
                        ToastUtils.showShort(R.string.save_defeat)
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = TimerBarBinding.inflate(inflater, container, false)
        binding = b
        b.root.setOnClickListener { }
        b.nowFileName.setText(R.string.ai_filter)
        b.nowVoiceName.setText(R.string.recode_title)
        b.btnPlay.setOnClickListener(this)
        b.btnStop.setOnClickListener(this)
        b.btnReset.setOnClickListener(this)
        return b.root
    }

    override fun onClick(v: View?) {
        // Clicks that isFastClick(300) rejects are ignored, so a double tap cannot start or stop
        // twice.
        if (isFastClick(300)) return
        when (v?.id) {
            R.id.btnPlay -> if (!recording) startRecording()
            R.id.btnStop -> if (recording) stopRecording()
            R.id.btnReset -> onBackPressed()
        }
    }

    private fun startRecording() {
        if (!PermissionUtils.hasRecordPermission(requireContext())) {
            // Without the permission it asks for it and returns. Once granted, the callback calls
            // startRecording again.
            PermissionUtils.requestRecordPermission(this) { granted ->
                if (granted) startRecording() else ToastUtils.showShort(R.string.tip_no_record_permission)
            }
            return
        }
        // The previous take is deleted first, so no older audio stays at the path the recorder
        // writes to.
        File(AppPaths.tempEditAacPath).delete()
        val r = MediaRecorder()
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC)
            r.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            // 60 * 1000 ms = 60 s. When the limit is hit, the info listener below stops the take
            // through the same path as the stop button.
            r.setMaxDuration(60 * 1000)
            r.setOnInfoListener { _, what, _ ->
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && recording) stopRecording()
            }
            r.setOutputFile(AppPaths.tempEditAacPath)
            r.prepare()
            r.start()
        } catch (e: Exception) {
            // If a setup step fails, the recorder is released here and never kept. recorder stays
            // null and recording stays false.
            r.release()
            ToastUtils.showShort(R.string.save_defeat)
            return
        }
        recorder = r
        recording = true
        binding?.apply {
            nowVoiceName.setText(R.string.recording)
            // Sets the timer base to now, so it counts up from 0:00 for this take.
            timer.base = SystemClock.elapsedRealtime()
            timer.start()
        }
    }

    private fun stopRecording() {
        // Cleared first, so a max-duration callback that arrives during the stop does not stop a
        // second time.
        recording = false
        try {
            // MediaRecorder.stop throws a RuntimeException when no audio was captured, for example
            // after a very short tap. In that case the recorder is reset and then released as
            // usual.
            recorder?.stop()
        } catch (e: RuntimeException) {
            recorder?.reset()
        }
        recorder?.release()
        recorder = null
        binding?.apply {
            timer.stop()
            nowVoiceName.setText(R.string.recode_title)
        }
        if (!File(AppPaths.tempEditAacPath).exists()) {
            ToastUtils.showShort(R.string.save_defeat)
            return
        }
        (activity as? MainActivity)?.showLoading()
        // The old WAV is removed so that the length check on finish sees only this conversion's
        // output.
        File(AppPaths.srcWavPath).delete()
        FFmpegHandler(ffmpegMessages).executeFFmpegCmd(FFmpegUtil.transformAudio(AppPaths.tempEditAacPath, AppPaths.srcWavPath)!!)
    }

    override fun onBackPressed(): Boolean {
        // Leaves without converting. The recorder is released without stop and no FFmpeg command
        // is run.
        recording = false
        recorder?.release()
        recorder = null
        closeFragment()
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops FFmpeg messages that are already queued, so a pending finish cannot open the next
        // screen after this view is gone.
        ffmpegMessages.removeCallbacksAndMessages(null)
        recorder?.release()
        recorder = null
        binding = null
    }
}

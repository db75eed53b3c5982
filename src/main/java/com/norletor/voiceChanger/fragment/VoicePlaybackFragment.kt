/*
 * Plays back the edited audio at AppPaths.editWavPath on a waveform seek bar and offers back, save
 * and share actions. onCreateView binds the layout, reads the "from" argument into sourceName,
 * wires the click listeners and starts preparing the MediaPlayer asynchronously. Once the player
 * is prepared, the seek bar range is set from its duration, the waveform is analyzed, and a 100 ms
 * Timer starts copying the playback position to the bar. The player, the timer and the binding are
 * shared state: pausePlayback, resumePlayback and releasePlayer cancel or rebuild the timer, and
 * onDestroyView releases the player before it clears the binding. Saving runs in a coroutine on
 * the IO dispatcher, and its result is only reported as an event.
 */
package com.norletor.voiceChanger.fragment

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.databinding.VoiceBarBinding

import com.norletor.voiceChanger.AppPaths
import com.norletor.voiceChanger.R
import com.norletor.voiceChanger.activity.MainActivity
import com.norletor.voiceChanger.myView.VoiceSeekBar_
import com.norletor.voiceChanger.utils.AudioFileManager
import com.norletor.voiceChanger.utils.ProgressCallback
import com.norletor.voiceChanger.utils.WaveformAnalyzer

import dialogs.InputDialog
import dialogs.MessageDialog

import base.BaseFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.util.Timer
import java.util.TimerTask

class VoicePlaybackFragment : BaseFragment(), View.OnClickListener {
    //媒体播放器
    private var mediaPlayer: MediaPlayer? = null

    /**
     * mediaPlayer is assigned right after prepareAsync, so pause and release can reach the player
     * before it is prepared; playback itself starts only in the prepared callback, where duration
     * is valid for setupSeekBar.
     */
    private fun preparePlayer() {
        val player = MediaPlayer()
        player.setDataSource(AppPaths.editWavPath)
        player.setAudioStreamType(AudioManager.STREAM_MUSIC)
        player.setOnCompletionListener {
            //播放完成
        }
        // Returning false lets MediaPlayer go on to call the completion listener, which here does
        // nothing.
        player.setOnErrorListener { _, _, _ ->
            showToast("MediaPlayer出错")
            false
        }
        player.prepareAsync()
        //异步准备
        player.setOnPreparedListener { mediaPlayer: MediaPlayer ->
            //设置播放进度条
            setupSeekBar()
            //设置播放声音曲线
            loadWaveform()
            startProgressTimer()
            mediaPlayer.start()
        }
        mediaPlayer = player
    }

    //进度条
    private lateinit var timer: Timer
    private lateinit var timerTask: TimerTask

    private fun initViews() {
        binding.record.titleText.text = resources.getString(R.string.save)
        binding.record.backView.setOnClickListener(this)
        binding.tvVoiceTitle2.setOnClickListener(this)
        binding.tvVoiceTitle1.setOnClickListener(this)
        binding.tvVoice.setOnClickListener(this)
    }


    // 加载波形数据
    private fun loadWaveform() {
        //波形数据加载播放文件
        WaveformAnalyzer.getInstance().analyze(AppPaths.editWavPath, object : ProgressCallback<WaveformAnalyzer.WaveformData> {
            override fun onStart() {
            }

            //百分比
            override fun onProgress(progress: Int) {
            }

            // Returning false means this callback never asks the analyzer to stop.
            override fun isCancelled(): Boolean {
                return false
            }

            // Each bin is adjusted in place before drawing: a zero becomes 5 and anything above
            // 100 becomes 100, so [0, 42, 130] is drawn as [5, 42, 100].
            override fun onResult(result: WaveformAnalyzer.WaveformData?) {
                val binList = result?.dbList!!
                val binSize = binList.size
                for (i in 0 until binSize) {
                    if (binList[i] == 0) {
                        binList[i] = 5
                    }
                    if (binList[i] > 100) {
                        binList[i] = 100
                    }
                }
                //rms  db(分贝)
                binding.voiceSeekbarCommon.setDbList(binList)
            }

            override fun onError(errorMsg: String?) {
            }
        })
    }

    /**
     * The maximum and the end marker both take the duration in milliseconds, so a 12,000 ms file
     * gives a range of 0 to 12000 with the end marker at 12000; before preparation the duration
     * falls back to 0.
     */
    private fun setupSeekBar() {
        binding.voiceSeekbarCommon.setMax(mediaPlayer?.duration ?: 0)
        binding.voiceSeekbarCommon.setEndProgress(mediaPlayer?.duration ?: 0)
        binding.voiceSeekbarCommon.setOnSeekBarChangeListener(object :
            VoiceSeekBar_.OnSeekChangeListener {
            // The seek happens only on API 26 and above, where SEEK_CLOSEST is available. Playback
            // then stays paused until tvVoiceTitle1 is tapped.
            override fun onStopTracking(current: Int) {
                //seekTo(msec);通过传入一个位置来准备播放
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    mediaPlayer?.seekTo(current.toLong(), MediaPlayer.SEEK_CLOSEST)
                }

                logD("seekTo  $current")
            }

            // Pausing also cancels the timer, so its ticks do not move the thumb while the user
            // drags it.
            override fun onStartTracking(current: Int) {
                if (mediaPlayer?.isPlaying == true) {
                    pausePlayback()
                }

            }
        })
    }

    /**
     * Cancelling the timer stops the progress updates, and the seek bar stays at the paused
     * position.
     */
    private fun pausePlayback() {
        mediaPlayer?.pause()
        if (::timer.isInitialized) timer.cancel()
    }

    private fun resumePlayback() {
        mediaPlayer?.start()
        startProgressTimer()
    }

    private fun startProgressTimer() {
        // A cancelled java.util.Timer cannot be scheduled again, so each start builds a new Timer
        // and task; the previous one is cancelled first so only one drives the seek bar.
        if (::timer.isInitialized) timer.cancel()
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                // TimerTask.run executes on the Timer's own thread, so the player and the views
                // are touched only inside this UI-thread runnable.
                _mActivity.runOnUiThread(Runnable {
                    try {
                        logD("run")
                        binding.voiceSeekbarCommon.setProgress(mediaPlayer?.currentPosition ?: 0)
                        // At the end marker playback loops back and stops: with start 2000 and end
                        // 8000, a position of 8050 resets the bar to 2000, pauses the player,
                        // seeks it to 2000 and cancels the timer.
                        if ((mediaPlayer?.currentPosition ?: 0) >= binding.voiceSeekbarCommon.endProgress) {
                            binding.voiceSeekbarCommon.setProgress(binding.voiceSeekbarCommon.startProgress)
                            mediaPlayer?.pause()
                            mediaPlayer?.seekTo(binding.voiceSeekbarCommon.startProgress)
                            timer.cancel()
                        }
                    } catch (_: Exception) {
                    }


                })
            }
        }
        // The first tick runs at once, then one runs every 100 ms until the timer is cancelled.
        timer.schedule(timerTask, 0L, 100L)
    }

    /**
     * true 点击返回按钮弹窗
     */
    private var confirmExit: Boolean = true


    /**
     * When confirmExit is true, the player is released only if the user confirms the dialog. When
     * it is false, the event is reported and the page closes at once.
     */
    override fun onBackPressed(): Boolean {
        if (confirmExit) {
            MessageDialog().setContent(resources.getString(R.string.quit_tip))
                .setDialogListener(object : MessageDialog.MessageListener {
                    override fun onConfirm() {
                        releasePlayer()
                        mainActivity.reportShareEvent(
                            "Synthesis_End_Click",
                            sourceName + "ai声音模仿&保存页",
                            "返回"
                        )
                        closeFragment()
                    }
                }).show(requireActivity().supportFragmentManager, "")
            // The back press is consumed in both branches, and leaving happens only through
            // closeFragment.
            return true
        } else {
            mainActivity.reportShareEvent(
                "Synthesis_End_Click",
                sourceName + "ai声音模仿&保存页",
                "返回"
            )
            closeFragment()
            return true
        }
    }

    /**
     * A click is dropped when isFastClick(300) returns true.
     */
    override fun onClick(v: View?) {
        if (isFastClick(300)) {
            return
        }
        when (v?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.tv_download -> {
                mainActivity.reportShareEvent(
                    "Synthesis_End_Click",
                    sourceName + "ai声音模仿&保存页",
                    "保存"
                )
                val dialog =
                    InputDialog()
                dialog.setDialogListener(object : InputDialog.InputListener {
                    override fun onInput(content: String) {
                        // Exit confirmation is turned off as soon as a name is entered, before the
                        // save has finished.
                        setConfirmExit(false)

                        // GlobalScope is not tied to the fragment, so the save keeps running after
                        // the page is closed.
                        GlobalScope.launch(Dispatchers.IO) {
                            val isSave = AudioFileManager.INSTANCE.saveAudioToAppDir(
                                content,
                                AppPaths.editWavPath,
                                AppPaths.getExtension(AppPaths.editWavPath, true)
                            )
                            if (isSave) {
                                mainActivity.reportShareEvent(
                                    "Save_Click",
                                    sourceName + "ai声音模仿&保存页",
                                    "保存成功"
                                )
                            } else {
                                mainActivity.reportShareEvent(
                                    "Save_Click",
                                    sourceName + "ai声音模仿&保存页",
                                    "保存失败"
                                )
                            }
                        }
                    }
                }).show(requireActivity().supportFragmentManager, "")
            }
            R.id.tv_share -> {
                mainActivity.reportShareEvent(
                    "Synthesis_End_Click",
                    sourceName + "ai声音模仿&保存页",
                    "分享"
                )
                // The player is paused directly here, and the progress timer is not cancelled.
                if (mediaPlayer?.isPlaying == true) {
                    mediaPlayer?.pause()
                }


                mainActivity.showShareSheet(
                    AppPaths.editWavPath, false, sourceName + "ai声音模仿&保存页"
                )
            }
            // This toggle is the only way to resume playback after a pause or a seek.
            R.id.tvVoiceTitle1 -> {
                if (mediaPlayer?.isPlaying == true) {
                    pausePlayback()
                } else {
                    resumePlayback()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = VoiceBarBinding.inflate(inflater, container, false)
        // The empty listener makes the root clickable, so taps on blank areas are consumed by this
        // page.
        binding.root.setOnClickListener {  }
        // The cast throws if the host activity is not MainActivity.
        mainActivity = activity as MainActivity

        arguments?.also {
            // If the "from" key is absent, getString returns the same default that sourceName
            // starts with.
            this.sourceName = it.getString("from", "实时录音")
        }

        initViews()
        preparePlayer()
        return binding.root
    }

    /**
     * Setting this to false makes the back action close the page without the quit dialog.
     */
    fun setConfirmExit(confirmExit: Boolean) {
        this.confirmExit = confirmExit
    }

    override fun onStop() {
        super.onStop()
        logD("onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        logD("onDestroy")
    }

    private var _binding: VoiceBarBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    /**
     * This is set in onCreateView and used by every event report on this page.
     */
    private lateinit var mainActivity: MainActivity
    private var sourceName: String = "实时录音"

    override fun onDestroyView() {
        super.onDestroyView()
        // Leaving the page by any path stops the player and the progress timer.
        releasePlayer()
        _binding = null
    }

    /**
     * The timer is cancelled before the player is released, so no later tick reaches a released
     * player. Because mediaPlayer is then null, later calls through it are no-ops, and a second
     * release from onDestroyView after a confirmed exit does nothing.
     */
    private fun releasePlayer() {
        if (::timer.isInitialized) timer.cancel()
        mediaPlayer?.release()
        mediaPlayer = null
    }


    companion object {
        /**
         * The source name is stored under "from", and onCreateView reads it back from there.
         */
        fun newInstance(from: String) = VoicePlaybackFragment().apply {
            arguments = Bundle().apply { putString("from", from) }
        }
    }
}

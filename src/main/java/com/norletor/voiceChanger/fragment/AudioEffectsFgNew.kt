/*
 * Records up to a minute of microphone audio, runs speech recognition on it, and lets the user
 * preview the recording through voice, scene, tempo and pitch effects before saving or sharing it.
 * A new recording or a voice-item tap sets the base audio and clears wavPath. applyEffects then
 * mixes in a scene background if one is selected, processAudio converts the audio to wav and runs
 * SoundTouch, and prepareMediaPlayer plays the result. FFmpeg runs asynchronously, and its
 * MSG_FINISH reaches ffmpegMessages, where the isAddSceneMusic and isTransformAudio flags pick the
 * next step. previewPath is the shared state: each step reads it as input and points it at a fresh
 * temp output, so its last value is what plays, saves and shares.
 */
package com.norletor.voiceChanger.fragment

import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.EffectAdapter
import app.adapter.VoiceEffectAdapter
import app.databinding.MainPanelBinding
import com.ralbenex.accountservices.JniLib
import com.ralbenex.accountservices.logic.startMemActivityWhenLoggedIn
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.norletor.soundtouch.SoundTouch
import com.norletor.voiceChanger.AppPaths
import com.norletor.voiceChanger.R
import com.norletor.voiceChanger.activity.MainActivity
import com.norletor.voiceChanger.bean.EffectBean
import com.norletor.voiceChanger.ffmpeg.FFmpegHandler
import com.norletor.voiceChanger.ffmpeg.FFmpegHandler.Companion.MSG_BEGIN
import com.norletor.voiceChanger.ffmpeg.FFmpegHandler.Companion.MSG_FINISH
import com.norletor.voiceChanger.ffmpeg.FFmpegHandler.Companion.MSG_INFO
import com.norletor.voiceChanger.ffmpeg.FFmpegHandler.Companion.MSG_PROGRESS
import com.norletor.voiceChanger.ffmpeg.FFmpegUtil
import com.norletor.voiceChanger.utils.MMKVUtils
import com.norletor.voiceChanger.utils.PermissionUtils
import com.norletor.voiceChanger.utils.SpeechHelper
import com.norletor.voiceChanger.utils.AudioFileManager
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import dialogs.InputDialog
import dialog.TipDialog
import base.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

/**
 * 录音变声
 */
class AudioEffectsFgNew : BaseFragment(), View.OnClickListener {
    /**
     * Selected position 0 means the unchanged recording, and a higher position picks an EffectBean
     * whose soundId is used for speech synthesis. Its checked state follows whether the player is
     * playing.
     */
    private lateinit var voiceAdapter: VoiceEffectAdapter
    /**
     * Selected position -1 means no scene. Any other position is passed to updateRoomFile to
     * choose the background file.
     */
    private lateinit var sceneAdapter: EffectAdapter

    /**
     * Created in onCreateView. Tempo and pitch are set on it just before each processAudioFile
     * call, which runs on Dispatchers.Default.
     */
    private lateinit var soundTouch: SoundTouch
    private var _binding: MainPanelBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws
     * through the !!.
     */
    val binding: MainPanelBinding
        get() = _binding!!

    /**
     * The wav copy that FFmpeg produces for SoundTouch. Empty means processAudio must convert
     * first. It is cleared whenever the base audio changes, so a stale wav is never reused for a
     * new voice.
     */
    var wavPath: String = ""
    //原始的录音
    private var originalPath = ""
    /**
     * File name appended to AppPaths.bgmPath when mixing a scene. updateRoomFile rewrites it.
     */
    private var roomFile = "/showerRoom.mp3"

    //是否在录音
    private var recording = false
    /**
     * Set when a scene is tapped or synthesis is blocked by the network, so the next tap on the
     * already-selected voice rebuilds the chain instead of resuming the old player. applyEffects
     * clears it once a mix starts.
     */
    private var sceneChanged = false
    /**
     * The recognized text from onRecognized, passed to synthesizeSpeech and to TextEffectsFg. When
     * it is empty, every voice item falls back to the raw recording.
     */
    var sourcePath: String = ""

    //是否已经录音或者导入文件
    var hasFile = false
    /**
     * Input and output of every processing step, and the file that is played, saved and shared.
     */
    private var previewPath = ""
    /**
     * Set to the base audio for the chosen voice, which is either the raw recording or the
     * synthesized file.
     */
    private var currentPath = ""
    /**
     * Created lazily in startRecording. It is null again after stopRecording or a failed start.
     */
    private var recorder: MediaRecorder? = null

    /**
     * Replaced by a new instance on every prepareMediaPlayer call.
     */
    private var mMediaPlayer: MediaPlayer? = null

    //是否添加背景音
    var isAddSceneMusic = false
    /**
     * Holds the FFmpeg scene-mix command last built by applyEffects.
     */
    private lateinit var commandLine: Array<String>
    /**
     * Cast from the host activity in onCreateView. It supplies the loading indicator, event
     * reports and the share sheet.
     */
    private var mainActivity: MainActivity? = null
    private var ffmpegHandler: FFmpegHandler? = null

    /**
     * Set by processAudio just before the wav conversion, so that MSG_FINISH hands the new wav to
     * SoundTouch.
     */
    var isTransformAudio = false

    //音频处理
    private val ffmpegMessages: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_BEGIN -> logD("MSG_BEGIN")
                //执行完成
                MSG_FINISH -> {
                    logD("MSG_FINISH")
                    // The scene mix has just written previewPath, so processAudio continues from
                    // that file. processAudio may start another FFmpeg run, and that run finishes
                    // in the isTransformAudio branch below.
                    if (isAddSceneMusic) {
                        LogUtils.dTag("test_fxr", "isAddSceneMusic")
                        isAddSceneMusic = false
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                            processAudio()
                        }
                    } else if (isTransformAudio) {
                        LogUtils.dTag("test_fxr", "isTransformAudio")
                        isTransformAudio = false
                        // finalPath is the wav that FFmpeg just wrote, which is also wavPath.
                        // previewPath moves to a fresh temp file with the same extension to
                        // receive the SoundTouch output.
                        val finalPath = previewPath
                        previewPath =
                            AppPaths.createTempPath(
                                AppPaths.getExtension(previewPath, true)
                            )
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                            LogUtils.dTag(
                                "test_fxr",
                                "start",
                                "in " + File(finalPath).exists(),
                                "out " + File(previewPath).exists()
                            )
                            // Blocking work, which is why it runs on Dispatchers.Default. A status
                            // of -1 counts as failure and any other value as success.
                            val status =
                                soundTouch.processAudioFile(finalPath, previewPath)
                            LogUtils.dTag("test_fxr", "end")
                            // The loading indicator, toast and player must be touched on the main
                            // thread.
                            withContext(Dispatchers.Main) {
                                if (status != -1) {
                                    mainActivity?.hideLoading()
                                    prepareMediaPlayer()
                                } else {
                                    mainActivity?.hideLoading()
                                    ToastUtils.showShort(R.string.save_defeat)
                                }
                            }
                        }
                    }
                }
                //执行进度
                MSG_PROGRESS -> logD("MSG_PROGRESS")
                MSG_INFO -> logD("MSG_INFO")
            }

        }
    }


    /**
     * Both grids use four columns, and item clicks go to the two handlers below.
     */
    private fun setupAdapters() {
        voiceAdapter = VoiceEffectAdapter(true, 0)
        sceneAdapter = EffectAdapter(1)
        binding.rvVoice.layoutManager = GridLayoutManager(context, 4)
        binding.rvOrder.layoutManager = GridLayoutManager(context, 4)

        sceneAdapter.setOnItemClickListener { _, view, position ->
            onSceneItemClick(view, position)
        }
        voiceAdapter.setOnItemClickListener { _, view, position ->
            onVoiceItemClick(view, position)
        }
        binding.rvVoice.adapter = voiceAdapter
        binding.rvOrder.adapter = sceneAdapter
    }

    /**
     * Only changes the scene selection and roomFile; no audio is reprocessed here. The next voice
     * tap sees sceneChanged and rebuilds the chain with the new scene. Playback is paused so the
     * UI does not keep showing the old result as playing.
     */
    private fun onSceneItemClick(v: View, position: Int) {
        // Rapid repeated taps are rejected with a toast.
        if (isFastClick()) {
            ToastUtils.showShort("操作太频繁")
            return
        }
        mMediaPlayer?.let {
            if (it.isPlaying) {
                it.pause()
                voiceAdapter.setChecked(false)
                voiceAdapter.notifyItemChanged(voiceAdapter.getSelectedPosition(), false)
            }
        }

        // Tapping the selected scene again deselects it (-1). roomFile keeps its last value but
        // goes unused while no scene is selected.
        if (sceneAdapter.getSelectedPosition() == position) {
            sceneAdapter.toggleSelection(-1)
        } else {
            sceneAdapter.toggleSelection(position)
            // After the toggle, the selected position equals position, so the room file always
            // matches the scene just chosen.
            updateRoomFile(sceneAdapter.getSelectedPosition())
        }
        sceneChanged = true
    }

    /**
     * A tap has three outcomes: pause if the player is playing, resume if the same voice is tapped
     * with nothing changed, or rebuild from the raw recording or from synthesized speech. For
     * example, tapping item 3 while item 2 plays only pauses; a second tap then processes item 3.
     */
    private fun onVoiceItemClick(v: View, position: Int) {
        if (isFastClick()) {
            ToastUtils.showShort("操作太频繁")
            return
        }

        mMediaPlayer?.let {
            if (it.isPlaying) {
                it.pause()
                voiceAdapter.setChecked(false)
                voiceAdapter.notifyItemChanged(voiceAdapter.getSelectedPosition(), false)
                return
            }
        }
        if (hasFile) {
            // Resuming the existing prepared player avoids rerunning FFmpeg and SoundTouch when
            // neither the voice nor the scene changed.
            if (voiceAdapter.getSelectedPosition() == position && !sceneChanged) {
                mMediaPlayer?.start()
                voiceAdapter.setCheckable(true)
                voiceAdapter.setChecked(true)
                voiceAdapter.notifyItemChanged(voiceAdapter.getSelectedPosition(), false)
                return
            }
        }
        // The selection is stored even without a file, so onRecognized applies this voice as soon
        // as a recording is recognized.
        val bean = voiceAdapter.getItem(position) as EffectBean
        voiceAdapter.setSelectedPosition(position)
        if (hasFile) {
            mainActivity?.showLoading()
            // Position 0, or no recognized text, uses the raw recording. wavPath is cleared so
            // processAudio converts this source afresh.
            if (position == 0 || sourcePath.isEmpty()) {
                previewPath = originalPath
                currentPath = originalPath
                wavPath = ""
                applyEffects()
            } else {
                // Synthesis needs the network. Setting sceneChanged makes the next tap on this
                // same item retry instead of resuming the previous player.
                if (!NetworkUtils.isConnected()) {
                    mainActivity?.hideLoading()
                    sceneChanged = true
                    ToastUtils.showShort(R.string.net_exception)
                    return
                }
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    val speech = SpeechHelper()
                    // The callback's thread is not assumed, so the result is moved to Main before
                    // any state or UI changes.
                    speech.synthesizeSpeech(
                        sourcePath,
                        _mActivity,
                        bean.soundId,
                        object : SpeechHelper.TextCallback {
                            override fun onResult(result: String) {
                                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                                    mainActivity?.hideLoading()
                                    if (result.isNotEmpty()) {
                                        currentPath = result
                                        previewPath = result
                                        wavPath = ""
                                        applyEffects()
                                    } else {
                                        ToastUtils.showShort("转换失败")
                                    }
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * Always releases any previous player and builds a new one. A data source is set only when a
     * file exists and previewPath is on disk. prepareAsync then leads to the prepared listener,
     * which starts playback, marks the voice item as playing and hides the loading indicator.
     */
    private fun prepareMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer?.release()
            mMediaPlayer = null
            mMediaPlayer = MediaPlayer()
        } else {
            mMediaPlayer = MediaPlayer()
        }
        mMediaPlayer?.let {
            it.setAudioStreamType(AudioManager.STREAM_MUSIC)
            logD("当前播放器音源==>$previewPath")
            if (hasFile) {
                if (!File(previewPath).exists()) {
                    ToastUtils.showShort("文件不存在")
                    // Returns before any listener is attached or preparation starts, so this
                    // player stays idle.
                    return
                } else it.setDataSource(previewPath)
            }
        }

        mMediaPlayer?.setOnCompletionListener { _ ->
            logD("setOnCompletionListener")
            voiceAdapter.setChecked(false)
            voiceAdapter.notifyItemChanged(voiceAdapter.getSelectedPosition(), false)
        }
        mMediaPlayer?.setOnErrorListener { _, what, extra ->
            mainActivity?.hideLoading()
            logD("mediaPlayer出错 $what  $extra")
            ToastUtils.showShort("mediaPlayer出错")
            false
        }
        // Without a file, the player is left idle and unprepared; this is the state onCreateView
        // creates.
        if (hasFile) mMediaPlayer?.prepareAsync()

        mMediaPlayer?.setOnPreparedListener { player ->
            player?.start()
            LogUtils.dTag("test_fxr", "po:$player", "p0:${player.isPlaying}")
            logD("setOnPreparedListener")
            voiceAdapter.setCheckable(true)
            voiceAdapter.setChecked(true)
            voiceAdapter.notifyItemChanged(voiceAdapter.getSelectedPosition(), false)
            mainActivity?.hideLoading()
        }
    }

    /**
     * The fragment handles clicks on the back, save, share and item-5 views itself. The title bar
     * opens TextEffectsFg with the recognized text.
     */
    private fun setupListeners() {
        binding.voiceR1.actionView.visibility = View.INVISIBLE
        binding.voiceR1.backView.setOnClickListener(this)//返回
        binding.voiceR13.setOnClickListener(this)//save
        binding.voiceR14.setOnClickListener(this)//share
        binding.llVoiceBarTitle.setOnClickListener {
            mainActivity?.reportShareEvent("Function_Switch", "", "文字变声")
            startFragment(TextEffectsFg.newInstance(sourcePath))
        }
        binding.mainTvItem5.setOnClickListener(this)
        setupAdapters()
        setupSeekBars()
    }

    /**
     * Work starts only when the thumb is released, not while dragging. Each release runs
     * processAudio again, which reuses wavPath when it exists.
     */
    fun setupSeekBars() {
        binding.seekbarOverall.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {}
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                mainActivity?.showLoading()
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    processAudio()
                }
            }
        })
        binding.seekbarTone.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {}
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                mainActivity?.showLoading()
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    processAudio()
                }
            }
        })
    }

    /**
     * Views whose id is not listed below are ignored.
     */
    override fun onClick(v: View?) {
        v?.let { view ->
            when (view.id) {
                R.id.tv_download -> {
                    if (hasFile) {
                        // On isHw builds, the first JniLib.m callback spends one free save while
                        // any remain and opens the membership page at zero. The second callback
                        // saves directly. Other builds always save.
                        if (MMKVUtils.isHw()) JniLib.m(
                            _mActivity,
                            {
                                val freeCount = MMKVUtils.getFreeCount(false)
                                if (freeCount > 0) {
                                    MMKVUtils.decrementFreeCount(false)
                                    showSaveDialog()
                                } else {
                                    _mActivity.startMemActivityWhenLoggedIn("录音变声")
                                }
                            }, {
                                showSaveDialog()
                            })
                        else {
                            showSaveDialog()
                        }

                    }
                }
                // Shares previewPath, which is the latest processed output, after pausing
                // playback.
                R.id.tv_share -> {
                    if (hasFile) {
                        mainActivity?.reportShareEvent("Function_Click", "录音变声", "分享")
                        mMediaPlayer?.let {
                            if (it.isPlaying) {
                                it.pause()
                                voiceAdapter.setChecked(false)
                                voiceAdapter.notifyItemChanged(voiceAdapter.getSelectedPosition(), false)
                            }
                        }
                        (_mActivity as? MainActivity)?.showShareSheet(previewPath, false, "录音变声")
                    }
                }
                // The same control toggles between starting and stopping a recording, and fast
                // repeat taps are ignored.
                R.id.ll_record -> {
                    if (!isFastClick()) {
                        mMediaPlayer?.let {
                            if (it.isPlaying) {
                                it.pause()
                                voiceAdapter.setChecked(false)
                                voiceAdapter.notifyItemChanged(voiceAdapter.getSelectedPosition(), false)
                            }
                        }
                        if (recording) {//正在录音
                            stopRecording()
                        } else {
                            startRecording()
                        }
                    }
                }
                R.id.iv_back -> {
                    onBackPressed()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Returns true in both branches, so the back press is always consumed. With a file, the
     * fragment closes only after the dialog is confirmed.
     */
    override fun onBackPressed(): Boolean {
        if (hasFile) {
            TipDialog().setTitle(resources.getString(R.string.back_save_dialog)).setListener(
                object : TipDialog.OnConfirmListener {
                    override fun onConfirm() {
                        closeFragment()
                    }
                }).show(requireActivity().supportFragmentManager, "")
        } else closeFragment()
        return true
    }

    override fun closeFragment() {
        mainActivity?.reportShareEvent("Function_Click", "录音变声", "返回")
        super.closeFragment()
    }

    /**
     * The text typed into the dialog is passed as the name to saveAudioToAppDir. The outcome is
     * only reported as an event. hideLoading runs right after the IO coroutine is launched, not
     * after the save ends.
     */
    fun showSaveDialog() {
        mainActivity?.reportShareEvent("Function_Click", "录音变声", "保存")
        InputDialog().setDialogListener(object : InputDialog.InputListener {
            override fun onInput(content: String) {
                ToastUtils.showShort("开始下载")
                hideSoftInput()
                // previewPath is read when the coroutine runs, so it is the output as it exists at
                // that moment.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    if (
                        AudioFileManager.INSTANCE.saveAudioToAppDir(
                            content,
                            previewPath,
                            AppPaths.getExtension(previewPath, true)
                        )
                    )
                        mainActivity?.reportShareEvent("Save_Click", "录音变声", "保存成功")
                    else
                        mainActivity?.reportShareEvent("Save_Click", "录音变声", "保存失败")
                }
                mainActivity?.hideLoading()
            }
        }).show(requireActivity().supportFragmentManager, "")
    }

    private fun executeFFmpeg(cmd: Array<String>) {
        // ffmpegHandler is null only before onCreateView. Completion is handled in ffmpegMessages.
        if (ffmpegHandler != null) {
            ffmpegHandler?.executeFFmpegCmd(cmd)
        } else {
            showToast("指令可能错误")
            logD("指令可能错误")
            mainActivity?.hideLoading()
        }
    }

    //拦截根布局的点击，避免穿透到下层页面
    private fun noopClick(view: View?) {}

    /**
     * Only logs the error; recording and the UI state are left unchanged.
     */
    private fun onRecorderError(mr: MediaRecorder?, what: Int, extra: Int) {
        LogUtils.dTag("test_fxr", "MediaRecorder出错了$what $extra")
    }

    /**
     * Empty text discards the take: hasFile and the paths stay as they were. Otherwise the AAC
     * recording becomes the original, and the text is kept in sourcePath for voice items above 0.
     */
    private fun onRecognized(returnData: String) {
        // Clears the indicator that stopRecording showed, whatever branch follows.
        mainActivity?.hideLoading()
        if (returnData.isNotEmpty()) {
            originalPath = AppPaths.tempEditAacPath
            previewPath = AppPaths.tempEditAacPath
            sourcePath = returnData
            hasFile = true
            // A voice chosen before recording is applied to the new take right away.
            if (voiceAdapter.getSelectedPosition() > 0) {
                if (!NetworkUtils.isConnected()) {
                    mainActivity?.hideLoading()
                    ToastUtils.showShort(R.string.net_exception)
                    return
                }
                val bean = voiceAdapter.getItem(voiceAdapter.getSelectedPosition()) as EffectBean
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    val speech = SpeechHelper()
                    speech.synthesizeSpeech(
                        sourcePath,
                        _mActivity,
                        bean.soundId,
                        object : SpeechHelper.TextCallback {
                            override fun onResult(result: String) {
                                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                                    mainActivity?.hideLoading()
                                    if (result.isNotEmpty()) {
                                        currentPath = result
                                        previewPath = result
                                        wavPath = ""
                                        applyEffects()
                                    } else {
                                        ToastUtils.showShort("转换失败")
                                    }
                                }
                            }
                        })
                }
            } else {
                currentPath = originalPath
                previewPath = originalPath
                wavPath = ""
                applyEffects()
            }
        } else {
            ToastUtils.showShort("识别声音失败，请重新录音")
            Log.e(
                "语言转文字",
                "returnData:" + "转换失败数据为空 "
            )
        }
        mainActivity?.hideLoading()
    }

    /**
     * Restores the post-recording layout and shows the loading indicator until recognition
     * answers. MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
     * example after a very short take. In that case the recorder is reset and released instead.
     */
    fun stopRecording() {
        binding.main.visibility = View.GONE
        binding.voiceR13.visibility = View.VISIBLE
        binding.voiceR14.visibility = View.VISIBLE
        binding.voiceR15.setText(R.string.recode_title)
        binding.mainImgInfo2.visibility = View.GONE
        binding.mainImgInfo.visibility = View.VISIBLE
        if (binding.groupVoiceBar.visibility != View.VISIBLE)
            binding.groupVoiceBar.visibility = View.VISIBLE
        mainActivity?.showLoading()
        try {
            recorder?.stop()
            recorder?.release()
            recorder = null
        } catch (e: RuntimeException) {
            e.printStackTrace()
            recorder?.reset()
            recorder?.release()
            recorder = null
        }
        binding.voiceRecord.stop()
        recording = false
        // Recognition runs only if the recording exists, and its result goes to onRecognized.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            if (File(AppPaths.tempEditAacPath).exists()) {
                try {
                    val speech = SpeechHelper()
                    speech.recognizeFile(
                        AppPaths.tempEditAacPath,
                        object : SpeechHelper.TextCallback {
                            override fun onResult(result: String) {
                                onRecognized(result)
                            }
                        })
                } catch (e: Exception) {
                    mainActivity?.hideLoading()
                    Log.e("TAG", "stop: " + e.message)
                }
            }
        }
    }

    /**
     * Maps a scene index to its background file. An index with no case, such as 6 or 8, keeps the
     * shower-room default: index 6 gives "/showerRoom.mp3".
     */
    fun updateRoomFile(sceneIndex: Int) {

        var effectFile = "/showerRoom.mp3"
        when (sceneIndex) {
            0 -> effectFile = "/showerRoom.mp3" //浴室
            1 -> effectFile = "/station.mp3" //车站
            2 -> effectFile = "/livingRoom.mp3" //客厅唱吧
            3 -> effectFile = "/hutong.mp3" //胡同
            4 -> effectFile = "/concertHall.mp3" //大厅
            5 -> effectFile = "/corridor.wav" //长廊
            7 -> effectFile = "/playground.mp3" //操场
        }
        roomFile = effectFile
    }

    /**
     * Order is scene mix if any, then processAudio, then playback. Scene index -1 is no scene and
     * skips the mix. The mix is written to a fresh temp path, and
     * isAddSceneMusic makes MSG_FINISH run processAudio on it.
     */
    fun applyEffects() {
        if (hasFile) {
            if (sceneAdapter.getSelectedPosition() >= 0) {
                if (previewPath.isNotEmpty()) {
                    val origin = previewPath
                    previewPath =
                        AppPaths.createTempPath(AppPaths.getExtension(previewPath, true))
                    // Mixes origin with the scene's background file into the new previewPath.
                    commandLine = FFmpegUtil.mixBgm(origin, AppPaths.bgmPath + roomFile, previewPath)
                }
                isAddSceneMusic = true
                sceneChanged = false
                // Returns at once; the mix result arrives later as MSG_FINISH in ffmpegMessages.
                executeFFmpeg(commandLine)
            } else {
                // With no scene, the work goes straight to tempo and pitch.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    processAudio()
                }
            }
        }
    }

    /**
     * Applies tempo from seekbarOverall and pitch from seekbarTone. With both at 0, SoundTouch is
     * skipped and the unchanged wav, if any, plays. SoundTouch needs a wav. If wavPath is empty,
     * FFmpeg first converts the current preview and the work continues in ffmpegMessages on MSG_FINISH.
     * Otherwise the existing wav is reused, so moving a seek bar reprocesses the same source
     * instead of stacking on the previous output.
     */
    suspend fun processAudio() {
        // For example, seekbarOverall 0 and seekbarTone 0 skip SoundTouch; with seekbarOverall 3,
        // the audio is processed.
        if (
            binding.seekbarOverall.progress == 0 && binding.seekbarTone.progress == 0
        ) {
            if (wavPath.isNotEmpty()) previewPath = wavPath
            withContext(Dispatchers.Main) {
                mainActivity?.hideLoading()
                prepareMediaPlayer()
            }
            return
        }
        // The progress values are passed as floats without scaling, so progress 3 becomes
        // changeTempo(3f).
        soundTouch.changeTempo(binding.seekbarOverall.progress.toFloat())
        soundTouch.setPitch(binding.seekbarTone.progress.toFloat())
        if (wavPath.isEmpty()) {
            val finalPath = previewPath
            // wavPath is set before the conversion finishes, so later seek-bar moves go to the
            // reuse branch.
            previewPath = AppPaths.createTempPath(".wav")
            wavPath = previewPath
            val cmd =
                FFmpegUtil.transformAudio(finalPath, previewPath)
            // Must be set before executeFFmpeg so that MSG_FINISH sends the new wav to SoundTouch.
            isTransformAudio = true
            executeFFmpeg(cmd!!)
        } else {
            // The SoundTouch output takes the extension of the current previewPath and always
            // reads from wavPath.
            previewPath =
                AppPaths.createTempPath(AppPaths.getExtension(previewPath, true))
            val status =
                soundTouch.processAudioFile(wavPath, previewPath)
            withContext(Dispatchers.Main) {
                if (status != -1) {
                    mainActivity?.hideLoading()
                    prepareMediaPlayer()
                } else {
                    mainActivity?.hideLoading()
                    ToastUtils.showShort(R.string.save_defeat)
                }
            }
        }

    }

    /**
     * When permission is missing, it asks for it and calls itself again only once permission is
     * granted. Otherwise it switches to the recording layout, creates the recorder if needed and
     * configures it. MediaRecorder needs the source, then the format, then the encoder, and the
     * output file before prepare, which is the order used here.
     */
    fun startRecording() {

        if (!PermissionUtils.hasRecordPermission(requireContext())) {
            mainActivity?.hideLoading()
            PermissionUtils.requestRecordPermission(this) { granted ->
                if (granted) startRecording() else ToastUtils.showShort(R.string.tip_no_record_permission)
            }
            return
        }

        mainActivity?.reportShareEvent("Function_Click", "录音变声", "开始录音")
        binding.main.visibility = View.VISIBLE
        binding.voiceR13.visibility = View.GONE
        binding.voiceR14.visibility = View.GONE
        binding.voiceR15.setText(R.string.recording)
        binding.mainImgInfo2.visibility = View.VISIBLE
        binding.mainImgInfo.visibility = View.GONE
        recording = true
        if (recorder == null) {
            // The Context constructor is used only above API level S. Earlier levels use the
            // no-argument constructor.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) recorder =
                MediaRecorder(requireContext()) else recorder = MediaRecorder()
        }

        try {
            recorder?.let {
                it.setOnErrorListener { mr, what, extra ->
                    onRecorderError(
                        mr,
                        what,
                        extra
                    )
                }
                it.setAudioSource(MediaRecorder.AudioSource.MIC)
                it.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
                it.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // 60 * 1000 = 60000 ms, a one-minute limit.
                it.setMaxDuration(60 * 1000)
                // Checking recording avoids a second stopRecording when the user has already
                // stopped.
                it.setOnInfoListener { _, what, _ ->
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && recording) stopRecording()
                }
                it.setOutputFile(AppPaths.tempEditAacPath)

                it.prepare()
                it.start()
            }

            // The chronometer counts from now, so it shows the length of the take.
            binding.voiceRecord.base = SystemClock.elapsedRealtime()
            binding.voiceRecord.start()
        } catch (e: IOException) {
            recording = false
            recorder?.release()
            recorder = null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // ffmpegHandler and soundTouch are created before the listeners that use them.
        // prepareMediaPlayer here only creates an idle player, since hasFile is still false.
        _binding = MainPanelBinding.inflate(inflater, container, false)
        binding.root.setOnClickListener(this::noopClick)
        // Throws if the host activity is not a MainActivity.
        mainActivity = activity as MainActivity
        ffmpegHandler = FFmpegHandler(ffmpegMessages)
        soundTouch = SoundTouch()
        prepareMediaPlayer()
        setupListeners()
        return binding.root
    }

    /**
     * Removing pending messages keeps a late FFmpeg finish from running its follow-up after
     * destruction. The recorder and the player are released here.
     */
    override fun onDestroy() {
        super.onDestroy()
        ffmpegMessages.removeCallbacksAndMessages(null)
        recorder?.release()
        mMediaPlayer?.stop()
        mMediaPlayer?.release()
    }

    /**
     * Clearing the binding after the view is destroyed matches the view lifecycle, whose
     * lifecycleScope coroutines are cancelled at the same point.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        /**
         * Returns a fragment with an empty arguments bundle.
         */
        fun newInstance() = AudioEffectsFgNew().also {
            it.arguments = Bundle()
        }
    }
}

/*
 * Takes an audio file path from the fragment arguments, turns its speech into text, and lets the
 * user re-voice that text, mix in a scene background track, and change tempo and pitch before
 * playing, saving or sharing the result. A microphone recording can replace the source and goes
 * through the same recognition. A voice tap may first synthesize a new voice file, then
 * executeFFmpegCommand mixes the scene through FFmpegHandler, and the finish message in
 * eventHandler calls replicateAndPlay. That converts to wav, and a second finish message runs
 * SoundTouch before prepareMediaPlayer plays currentPath. The flags isAddSceneMusic and
 * isTransformAudio tell the shared finish handler which step just ended, so each is set before its
 * command is sent.
 */
package com.norletor.voiceChanger.fragment

import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaRecorder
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
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.norletor.soundtouch.SoundTouch
import com.norletor.voiceChanger.AppPaths
import com.norletor.voiceChanger.activity.MainActivity
import com.norletor.voiceChanger.bean.EffectBean
import com.norletor.voiceChanger.ffmpeg.FFmpegHandler
import com.norletor.voiceChanger.ffmpeg.FFmpegHandler.Companion.MSG_BEGIN
import com.norletor.voiceChanger.ffmpeg.FFmpegHandler.Companion.MSG_FINISH
import com.norletor.voiceChanger.ffmpeg.FFmpegHandler.Companion.MSG_INFO
import com.norletor.voiceChanger.ffmpeg.FFmpegHandler.Companion.MSG_PROGRESS
import com.norletor.voiceChanger.ffmpeg.FFmpegUtil
import com.norletor.voiceChanger.utils.AudioFileManager
import com.norletor.voiceChanger.utils.PermissionUtils
import com.norletor.voiceChanger.utils.SpeechHelper
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import app.adapter.EffectAdapter
import app.adapter.VoiceEffectAdapter
import app.databinding.MainPanelBinding
import dialogs.InputDialog
import dialogs.MessageDialog
import base.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

/**
 * 视频提取：识别音频中的人声，变声、叠加场景音并调节节奏与音调
 */
class VoiceEffectFragment : BaseFragment(), View.OnClickListener {

    /**
     * Created in onCreateView with eventHandler, so every FFmpeg command it runs reports back
     * through that handler's messages; executeCommand falls back to a toast while it is still
     * null.
     */
    private var ffmpegHandler: FFmpegHandler? = null //声音处理
    /**
     * One instance serves both replicateAndPlay and the finish handler; the tempo and pitch set in
     * replicateAndPlay stay on it and apply to the later processAudioFile call made from
     * eventHandler.
     */
    private lateinit var soundTouch: SoundTouch //SoundTouch，用于变速变调
    private lateinit var voiceAdapter: VoiceEffectAdapter
    private lateinit var sceneAdapter: EffectAdapter
    /**
     * Released and rebuilt on every prepareMediaPlayer call, so at most one player exists and it
     * always points at the latest currentPath.
     */
    private var mediaPlayer: MediaPlayer? = null//媒体播放器
    private var mainActivity: MainActivity? = null

    /**
     * Built lazily in startRecording; stopRecording and a failed start release it and set it back
     * to null, so the next recording gets a fresh recorder.
     */
    private var mRecorder: MediaRecorder? = null
    /**
     * Holds the last scene-mix command built by executeFFmpegCommand and is only assigned there.
     */
    private lateinit var commandLine: Array<String>

    //视频音文件地址
    private var sourcePath = ""

    //当前播放的地址
    private var currentPath = ""

    //原始人声音频地址（视频音频或录音文件）
    private var originalPath = ""

    //识别文件获得的文字
    var returnData = ""

    /**
     * Becomes true only after recognition returns non-empty text; it gates processing, playback
     * data, saving, sharing and the confirm dialog on back.
     */
    var hasAudio = false //是否已有可处理的音频

    //当前正在录制
    private var isRecording = false

    //是否切换了场景
    private var sceneChanged = false

    //混音完成后，是否需要进行变速变调
    var isAddSceneMusic = false

    //转换为wav后，是否需要用SoundTouch处理
    var isTransformAudio = false


    /**
     * Set in onCreateView and cleared in onDestroyView; getLocalBinding throws once it is null, so
     * callbacks that run late check it first.
     */
    private var binding: MainPanelBinding? = null
    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment, and all
     * FFmpegHandler progress and finish messages arrive here.
     */
    private val eventHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // FFmpegHandler 消息：9012 开始，2222 信息，1002 进度，1112 完成
            when (msg.what) {
                MSG_BEGIN -> logD("MSG_BEGIN")
                MSG_INFO -> logD("MSG_INFO")
                MSG_PROGRESS -> logD("MSG_PROGRESS")
                // On finish, isAddSceneMusic (set after a scene mix) runs tempo and pitch on the mixed
                // file. isTransformAudio (set after the wav conversion) runs SoundTouch on that wav.
                // Each flag is cleared before its step runs, so a later finish message cannot
                // repeat the step.
                MSG_FINISH -> {
                    logD("MSG_FINISH")
                    // The mix flag is checked first, so after a scene mix the finish goes to
                    // replicateAndPlay, which may itself start the wav conversion and set
                    // isTransformAudio for the next finish.
                    if (isAddSceneMusic) {
                        isAddSceneMusic = false
                        // Runs on a background dispatcher because replicateAndPlay may call
                        // SoundTouch synchronously; it switches back to Main itself before
                        // touching the player.
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                            replicateAndPlay()
                        }
                    } else if (isTransformAudio) {
                        isTransformAudio = false
                        val inputPath: String = currentPath
                        // inputPath keeps the wav just produced, and currentPath moves to a fresh
                        // temp file with the suffix getExtension gives. That fresh file becomes what
                        // is played, saved and shared.
                        currentPath = AppPaths.createTempPath(AppPaths.getExtension(currentPath, true))
                        // Runs synchronously on the handler's thread, reading the wav and writing
                        // the processed copy with the tempo and pitch set earlier in
                        // replicateAndPlay.
                        val result = soundTouch.processAudioFile(inputPath, currentPath)
                        // A result of -1 means SoundTouch failed; any other value is treated as
                        // success and the new file is played.
                        if (result != -1) {
                            mainActivity?.hideLoading()
                            prepareMediaPlayer()
                        } else ToastUtils.showShort("失败")
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = MainPanelBinding.inflate(inflater, container, false)
        // 拦截点击，防止穿透到下层页面
        getLocalBinding().root.setOnClickListener { }
        mainActivity = activity as? MainActivity
        mainActivity?.showLoading() //显示加载动画
        arguments?.let {
            sourcePath = it.getString("videoAudioPath", "")
            val file = File(sourcePath)
            if (!file.exists()) {
                ToastUtils.showShort("音频不存在")
                mainActivity?.hideLoading()
                closeFragment()
            } else if (file.length() > 100 * 1024 * 1024) {
                ToastUtils.showShort("文件过大")
                mainActivity?.hideLoading()
                closeFragment()
            } else {
                identifyAudioScenario()
            }
        }
        // Recognition was launched just above but runs asynchronously, so the handler, SoundTouch
        // and adapters built here exist before its callback needs them.
        ffmpegHandler = FFmpegHandler(eventHandler)
        soundTouch = SoundTouch()
        initViews()
        return getLocalBinding().root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops FFmpeg messages still queued so no finish step tries to process or play after the
        // fragment is gone.
        eventHandler.removeCallbacksAndMessages(null)
        mRecorder?.release()
        mediaPlayer?.stop()
        mediaPlayer?.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    // 根据场景类型选择背景音文件
    private fun selectAudioPath(placeModel: Int) {
        // placeModel is the scene list's selected position, and the chosen name is appended to
        // AppPaths.bgmPath when mixing; any position not listed, such as 0 or 6, falls to the else
        // branch, and position 4, for example, picks the concert hall file.
        when (placeModel) {
            1 -> sceneAudio = "/station.mp3"
            2 -> sceneAudio = "/livingRoom.mp3"
            3 -> sceneAudio = "/hutong.mp3"
            4 -> sceneAudio = "/concertHall.mp3"
            5 -> sceneAudio = "/corridor.wav"
            7 -> sceneAudio = "/playground.mp3"

            else -> {
                sceneAudio = "/showerRoom.mp3"
            }
        }
    }

    /**
     * 识别视频中的音频
     */
    fun identifyAudioScenario() {
        // Recognition starts off the main thread; the result comes back through the TextCallback,
        // which may run after the view is gone.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            if (File(sourcePath).exists()) {
                try {
                    SpeechHelper().recognizeFile(sourcePath, object : SpeechHelper.TextCallback {
                        override fun onResult(text: String) {
                            // Guards against a callback arriving after the fragment is detached or
                            // its view destroyed, when getLocalBinding would throw.
                            if (!isAdded || binding == null) {
                                return
                            }
                            // The callback string is the recognized text. Only
                            // non-empty text enables processing (hasAudio).
                            if (text.isNotEmpty()) {
                                returnData = text
                                originalPath = sourcePath
                                currentPath = sourcePath
                                hasAudio = true
                                if (getLocalBinding().groupVoiceBar.visibility != View.VISIBLE) {
                                    getLocalBinding().groupVoiceBar.visibility = View.VISIBLE
                                }
                                // Position 0 is the entry that uses the unchanged source voice, as
                                // the voice click handler shows, so the first playback is the
                                // original audio.
                                voiceAdapter.setSelectedPosition(0)
                                prepareMediaPlayer()

                            } else {
                                Log.e("语言转文字", "无语了 " + !isAdded)
                                // The failure branch posts its view changes to Main explicitly
                                // before touching the binding.
                                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                                    getLocalBinding().voiceR15.visibility = View.VISIBLE
                                    ToastUtils.showShort("识别声音失败，请重新录音")
                                    Log.e("语言转文字", "returnData:转换失败数据为空 ")
                                }
                            }
                            // Runs for both the empty and non-empty result, so the loading
                            // indicator from onCreateView is always dismissed here.
                            mainActivity?.hideLoading()
                        }
                    })
                } catch (e: Exception) {
                    mainActivity?.hideLoading()
                    Log.e("TAG", "stop: " + e.message)
                }
            }
        }
    }

    // 初始化人声列表与场景列表
    private fun initAdapters() {
        // Both lists use a four-column grid; the voice adapter's selected position chooses the
        // synthesized voice and the scene adapter's chooses the background track.
        voiceAdapter = VoiceEffectAdapter(true, 0) //人声列表适配器
        sceneAdapter = EffectAdapter(1) //场景适配器
        getLocalBinding().rvVoice.layoutManager = GridLayoutManager(context, 4)
        getLocalBinding().rvOrder.layoutManager = GridLayoutManager(context, 4)

        // 场景列表点击事件监听器
        sceneAdapter.setOnItemClickListener { _, _, position ->
            if (isFastClick()) {
                ToastUtils.showShort("操作太频繁")
                return@setOnItemClickListener
            }
            // Tapping the already selected scene clears it to -1, which makes executeFFmpegCommand
            // skip the mix; a new choice updates sceneAudio. Either way sceneChanged is set, so
            // the next tap on the current voice reprocesses the audio instead of just resuming.
            if (sceneAdapter.selectedPosition == position) {
                sceneAdapter.toggleSelection(-1)
            } else {
                sceneAdapter.toggleSelection(position)
                selectAudioPath(sceneAdapter.selectedPosition)
            }
            sceneChanged = true
        }

        // 人声列表点击事件监听器
        voiceAdapter.setOnItemClickListener { _, _, position ->
            if (isFastClick()) {
                ToastUtils.showShort("操作太频繁")
                return@setOnItemClickListener
            }
            // While audio plays, any voice tap only pauses it and clears the playing state of the
            // selected item.
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.pause()
                voiceAdapter.setChecked(false)
                voiceAdapter.notifyItemChanged(voiceAdapter.selectedPosition, false)
                return@setOnItemClickListener
            }
            // Tapping the selected voice again with no scene change resumes the existing player
            // instead of rebuilding the audio.
            if (hasAudio && voiceAdapter.selectedPosition == position && !sceneChanged) {
                mediaPlayer?.start()
                voiceAdapter.setCheckable(true)
                voiceAdapter.setChecked(true)
                voiceAdapter.notifyItemChanged(voiceAdapter.selectedPosition, false)
                return@setOnItemClickListener
            }
            val data = voiceAdapter.getItem(position) as EffectBean

            voiceAdapter.setSelectedPosition(position)
            if (hasAudio) {
                mainActivity?.showLoading()
                // Position 0 reuses the original audio; any other position synthesizes the
                // recognized text with the item's soundId, which needs a network connection.
                if (position != 0 && returnData.isNotEmpty()) {
                    if (!NetworkUtils.isConnected()) {
                        mainActivity?.hideLoading()
                        ToastUtils.showShort("无网络连接")
                        return@setOnItemClickListener
                    }
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                        SpeechHelper().synthesizeSpeech(returnData, _mActivity, data.soundId, object : SpeechHelper.TextCallback {
                            override fun onResult(path: String) {
                                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                                    mainActivity?.hideLoading()
                                    if (path.isNotEmpty()) {
                                        voicePath = path
                                        currentPath = path
                                        // Clearing audioPath forces replicateAndPlay to convert
                                        // the new voice file to wav, instead of reusing the wav of
                                        // the previous voice.
                                        audioPath = ""
                                        executeFFmpegCommand()
                                    } else {
                                        ToastUtils.showShort("转换失败")
                                    }
                                }
                            }

                        })
                    }
                } else {
                    // The original voice path goes through the same mix and SoundTouch chain, so
                    // the scene and seek bar settings still apply to it.
                    voicePath = originalPath
                    currentPath = voicePath
                    audioPath = ""
                    executeFFmpegCommand()
                }
            }
        }
        getLocalBinding().rvVoice.adapter = voiceAdapter
        getLocalBinding().rvOrder.adapter = sceneAdapter
    }

    // 初始化节奏与音调进度条
    private fun initSeekBars() {
        // 调整音频的播放节奏
        getLocalBinding().seekbarOverall.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams?) {}
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {}
            // Reprocessing starts only when the finger lifts, not while dragging, so each
            // adjustment runs the SoundTouch step once.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                mainActivity?.showLoading()
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    replicateAndPlay()
                }
            }
        })

        // 调整音频的音调参数
        getLocalBinding().seekbarTone.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams?) {}
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                mainActivity?.showLoading()
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) { replicateAndPlay() }
            }
        })
    }

    /**
     * 叠加场景背景音；未选择场景时直接变速变调
     */
    private fun executeFFmpegCommand() {
        if (hasAudio) {
            // A selected scene means FFmpeg mixes first and replicateAndPlay runs from the finish
            // message; with no scene (-1) it runs directly.
            if (sceneAdapter.selectedPosition != -1) {
                if (currentPath.isNotEmpty()) {
                    val inputPath: String = currentPath
                    // The mixed output gets a fresh temp path with the input's suffix, so the
                    // input voice file is kept as originalPath or voicePath.
                    currentPath = AppPaths.createTempPath(AppPaths.getExtension(inputPath, true))
                    commandLine = FFmpegUtil.mixBgm(
                        inputPath,
                        AppPaths.bgmPath + sceneAudio,
                        currentPath
                    )
                }
                // Set before the command is sent so the finish message is routed to
                // replicateAndPlay; sceneChanged is cleared because this mix now reflects the
                // current scene.
                isAddSceneMusic = true
                sceneChanged = false
                executeCommand(commandLine)
            } else {
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    replicateAndPlay()
                }
            }
        }
    }

    /**
     * 执行FFmpeg命令
     */
    private fun executeCommand(commandLine: Array<String>) {
        // Only null before onCreateView has run; in that case the loading indicator is dismissed
        // so the screen is not left waiting for a finish message.
        if (ffmpegHandler != null) {
            ffmpegHandler?.executeFFmpegCmd(commandLine)
        } else {
            ToastUtils.showShort("指令可能错误")
            logD("指令可能错误")
            mainActivity?.hideLoading()
        }
    }

    /**
     * 开始录音
     */
    private fun startRecording() {
        // Without permission it asks for it and calls itself again once granted, so recording
        // starts without a second tap.
        if (!PermissionUtils.hasRecordPermission(requireContext())) {
            mainActivity?.hideLoading()
            ToastUtils.showShort(2131755347)
            PermissionUtils.requestRecordPermission(this) { granted -> if (granted) startRecording() }
            return
        }
        // 上报事件
        mainActivity?.reportShareEvent("Function_Click", "视频提取", "开始录音")
        // 显示录音界面
        getLocalBinding().main.visibility = View.VISIBLE
        // 隐藏下载按钮
        getLocalBinding().voiceR13.visibility = View.GONE
        // 隐藏分享按钮
        getLocalBinding().voiceR14.visibility = View.GONE
        // 设置录音按钮文字
        getLocalBinding().voiceR15.setText(2131755198)
        getLocalBinding().mainImgInfo2.visibility = View.VISIBLE
        getLocalBinding().mainImgInfo.visibility = View.GONE
        // 标记正在录音
        isRecording = true
        // The recorder is kept between attempts only if a previous one was not released; the
        // setter calls below must run in this order before prepare and start.
        if (mRecorder == null) mRecorder = MediaRecorder()
        try {
            // 设置音源为麦克风
            mRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
            // 设置输出格式为AAC ADTS
            mRecorder?.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            // 设置音频编码为HE-AAC
            mRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC)
            // 设置输出文件路径
            mRecorder?.setOutputFile(AppPaths.tempEditAacPath)
            // 准备录音
            mRecorder?.prepare()
            // 开始录音
            mRecorder?.start()
            // 设置计时器的基准时间
            getLocalBinding().voiceRecord.base = SystemClock.elapsedRealtime()
            // 开始计时
            getLocalBinding().voiceRecord.start()
        } catch (e: IOException) {
            // 如果出现异常，标记未开始录音
            isRecording = false
            // A failed prepare or start releases the recorder so the next startRecording builds a
            // new one.
            mRecorder?.release()
            mRecorder = null
        }
    }

    /**
     * 停止录音
     */
    private fun stopRecording() {
        // The UI returns to the playback layout and loading shows while the recording is
        // recognized.
        getLocalBinding().main.visibility = View.GONE
        getLocalBinding().voiceR13.visibility = View.VISIBLE
        getLocalBinding().voiceR14.visibility = View.VISIBLE
        getLocalBinding().voiceR15.setText(2131755418)
        getLocalBinding().mainImgInfo2.visibility = View.GONE
        getLocalBinding().mainImgInfo.visibility = View.VISIBLE
        if (getLocalBinding().groupVoiceBar.visibility != View.VISIBLE) {
            getLocalBinding().groupVoiceBar.visibility = View.VISIBLE
        }
        mainActivity?.showLoading()
        // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
        // example after a very short recording, so that case resets before releasing.
        try {
            // 停止录音机
            mRecorder?.stop()
            // 释放录音机
            mRecorder?.release()
        } catch (ex: RuntimeException) {
            // 重置录音机
            mRecorder?.reset()
            // 释放录音机
            mRecorder?.release()
        }
        // 将录音机置空
        mRecorder = null
        // 停止计时器
        getLocalBinding().voiceRecord.stop()
        // 标记当前已终止录音
        isRecording = false


        // The recording file at AppPaths.tempEditAacPath becomes the new original voice only if
        // recognition returns text.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            if (File(AppPaths.tempEditAacPath).exists()) {
                try {
                    SpeechHelper().recognizeFile(AppPaths.tempEditAacPath, object : SpeechHelper.TextCallback {
                        override fun onResult(text: String) {
                            mainActivity?.hideLoading()
                            if (text.isNotEmpty()) {
                                returnData = text
                                originalPath = AppPaths.tempEditAacPath
                                currentPath = AppPaths.tempEditAacPath
                                hasAudio = true
                                // If a synthesized voice is already selected, the new text is
                                // re-voiced with that item's soundId; otherwise the recording
                                // itself is processed.
                                if (voiceAdapter.selectedPosition > 0) {
                                    if (!NetworkUtils.isConnected()) {
                                        mainActivity?.hideLoading()
                                        ToastUtils.showShort("无网络连接")
                                        return
                                    }
                                    val data = voiceAdapter.getItem(voiceAdapter.selectedPosition) as EffectBean
                                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                                        SpeechHelper().synthesizeSpeech(returnData, _mActivity, data.soundId, object : SpeechHelper.TextCallback {
                                            override fun onResult(path: String) {
                                                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                                                    mainActivity?.hideLoading()
                                                    if (path.isNotEmpty()) {
                                                        voicePath = path
                                                        currentPath = path
                                                        audioPath = ""
                                                        executeFFmpegCommand()
                                                    } else {
                                                        ToastUtils.showShort("转换失败")
                                                    }
                                                }
                                            }

                                        })
                                    }
                                } else {
                                    voicePath = originalPath
                                    currentPath = originalPath
                                    audioPath = ""
                                    executeFFmpegCommand()
                                }
                            } else {
                                ToastUtils.showShort("识别声音失败，请重新录音")
                                Log.e("语言转文字", "returnData:转换失败数据为空 ")
                            }
                            mainActivity?.hideLoading()
                        }
                    })
                } catch (e: Exception) {
                    mainActivity?.hideLoading()
                    Log.e("TAG", "stop: " + e.message)
                }
            }
        }
    }

    // 变速变调用的wav文件地址
    var audioPath = ""

    // 场景背景音文件名
    private var sceneAudio = "/showerRoom.mp3"

    // 当前人声音频的地址
    private var voicePath = ""

    /**
     * 播放当前音频
     */
    private fun prepareMediaPlayer() {
        // The previous player is released first so its native resources are freed before a new one
        // is created.
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        mediaPlayer = MediaPlayer()
        mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)

        logD("当前播放器音源==>$currentPath")
        // Without audio no data source is set, and prepareAsync below is skipped, so the player
        // stays idle.
        if (hasAudio) {
            val file = File(currentPath)
            if (file.exists()) {
                mediaPlayer!!.setDataSource(currentPath)
            } else {
                ToastUtils.showShort("文件不存在")
                return
            }
        }
        // When playback ends, the selected voice item is redrawn as not playing.
        mediaPlayer?.setOnCompletionListener { mp ->
            voiceAdapter.setChecked(false)
            voiceAdapter.notifyItemChanged(voiceAdapter.selectedPosition, false)
        }
        // Returning false from the error listener lets MediaPlayer go on to call the completion
        // listener.
        mediaPlayer?.setOnErrorListener { mp, what, extra ->
            mainActivity?.hideLoading()
            logD("mediaPlayer出错 $what  $extra")
            ToastUtils.showShort("mediaPlayer出错")
            false
        }
        if (hasAudio) mediaPlayer?.prepareAsync()
        // Once asynchronous preparation finishes, playback starts, the selected item shows as
        // playing and loading is dismissed.
        mediaPlayer?.setOnPreparedListener { mp ->
            mp?.start()
            voiceAdapter.setCheckable(true)
            voiceAdapter.setChecked(true)
            voiceAdapter.notifyItemChanged(voiceAdapter.selectedPosition, false)
            mainActivity?.hideLoading()
        }
    }

    /**
     * 获取视图绑定，视图销毁后调用会抛出异常
     */
    private fun getLocalBinding(): MainPanelBinding {
        // Callers on background threads reach this too, so any call after onDestroyView throws a
        // NullPointerException.
        return binding!!
    }

    /**
     * 按进度条的节奏与音调处理当前音频并播放
     */
    suspend fun replicateAndPlay() {
        // With both seek bars at 0, SoundTouch is skipped and the unchanged wav, if any, is played.
        if (getLocalBinding().seekbarOverall.progress == 0 && getLocalBinding().seekbarTone.progress == 0) {
            // audioPath, when set, is the wav made from the current voice or mix, so a reset to
            // zero plays that wav without tempo or pitch changes.
            if (audioPath.isNotEmpty()) currentPath = audioPath
            withContext(Dispatchers.Main) {
                mainActivity?.hideLoading()
                prepareMediaPlayer()
            }
            return
        }
        // Progress values are passed to SoundTouch as floats; they stay on the shared instance
        // until the next call here.
        soundTouch.changeTempo(getLocalBinding().seekbarOverall.progress.toFloat())
        soundTouch.setPitch(getLocalBinding().seekbarTone.progress.toFloat())
        // An empty audioPath means the current voice has no wav yet. FFmpeg converts it first, and
        // the finish message (isTransformAudio) then runs SoundTouch. Otherwise the stored wav is the
        // source every time, so new seek values are applied to it and not stacked on the last
        // output.
        if (audioPath.isEmpty()) {
            // The current file, which is the voice or its mix, is the conversion source, and the
            // new wav path becomes both currentPath and the cached audioPath.
            val inputPath: String = currentPath
            currentPath = AppPaths.createTempPath(".wav")
            audioPath = currentPath
            //转成wav格式
            val command = FFmpegUtil.transformAudio(inputPath, currentPath)
            // Set before the command runs so the finish message applies SoundTouch to this wav
            // instead of treating it as a scene mix.
            isTransformAudio = true
            executeCommand(command!!)
        } else {
            // Each adjustment writes a new temp file with the wav's suffix, so the file being
            // played is not overwritten.
            currentPath = AppPaths.createTempPath(AppPaths.getExtension(currentPath, true))
            val result = soundTouch.processAudioFile(audioPath, currentPath)
            withContext(Dispatchers.Main) {
                if (result != -1) {
                    mainActivity?.hideLoading()
                    prepareMediaPlayer()
                } else ToastUtils.showShort("失败")
            }
        }
    }

    /**
     * Returns true so the host treats back as handled; with audio present the fragment closes only
     * after the dialog is confirmed.
     */
    override fun onBackPressed(): Boolean {
        if (hasAudio) {
            val message = resources.getString(2131755192)
            MessageDialog().setContent(message).setDialogListener(object : MessageDialog.MessageListener {
                override fun onConfirm() {
                    closeFragment()
                }
            }).show(requireActivity().supportFragmentManager, "")
        } else {
            closeFragment()
        }
        return true
    }

    override fun onClick(view: View?) {
        if (view != null) {
            when (view.id) {
                2131296700 -> { // 返回按钮
                    onBackPressed()
                }

                2131296889 -> { // 录音按钮
                    // Fast repeated taps are ignored so start and stop cannot overlap.
                    if (!isFastClick()) {
                        if (isRecording) {
                            stopRecording()
                        } else {
                            startRecording()
                        }
                    }
                }

                2131297067 -> { // 保存按钮
                    if (hasAudio) {
                        mainActivity?.reportShareEvent("Function_Click", "视频提取", "保存")
                        InputDialog().setDialogListener(object : InputDialog.InputListener {
                            override fun onInput(content: String) {
                                ToastUtils.showShort("开始下载")
                                // The save runs on the IO dispatcher, using the dialog input as
                                // the name and currentPath, the file last played, as the source.
                                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                                    if (AudioFileManager.INSTANCE.saveAudioToAppDir(content, currentPath, AppPaths.getExtension(currentPath, true))) {
                                        mainActivity?.reportShareEvent("Save_Click", "视频提取", "保存成功")
                                    } else {
                                        mainActivity?.reportShareEvent("Save_Click", "视频提取", "保存失败")
                                    }
                                }
                                mainActivity?.hideLoading()
                            }
                        }).show(requireActivity().supportFragmentManager, "")
                    }
                }

                2131297088 -> { // 分享按钮
                    if (hasAudio) {
                        mainActivity?.reportShareEvent("Function_Click", "视频提取", "分享")
                        // Playback is paused before the share sheet opens, which gets the same
                        // currentPath as saving.
                        if (mediaPlayer?.isPlaying == true) {
                            mediaPlayer?.pause()
                        }
                        mainActivity?.showShareSheet(currentPath, false, "视频提取")
                    }
                }
            }
        }
    }


    /**
     * The return event is reported before the base class closes the fragment, for both the back
     * dialog and the early exits in onCreateView.
     */
    override fun closeFragment() {
        mainActivity?.reportShareEvent("Function_Click", "视频提取", "返回")
        super.closeFragment()
    }


    //初始化视图

    private fun initViews() {
        // Click targets are wired to onClick here, and the adapters and seek bars are set up
        // before any recognition callback uses voiceAdapter.
        with(getLocalBinding()) {
            voiceR1.actionView.visibility = View.INVISIBLE
            llVoiceBarTitle.visibility = View.GONE
            // 初始化点击事件
            voiceR1.backView.setOnClickListener(this@VoiceEffectFragment)
            voiceR13.setOnClickListener(this@VoiceEffectFragment)
            voiceR14.setOnClickListener(this@VoiceEffectFragment)
            mainTvItem5.setOnClickListener(this@VoiceEffectFragment)
            initAdapters()
            initSeekBars()
        }
    }

    companion object {
        /**
         * The path is stored under the key that onCreateView reads back; an absent path reads as
         * an empty string and fails the file check there.
         */
        fun newInstance(videoAudioPath: String): VoiceEffectFragment {
            val bundle = Bundle()
            bundle.putString("videoAudioPath", videoAudioPath)
            val fragment = VoiceEffectFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}

/*
 * Turns typed text into speech through an online TTS controller, writes the returned audio to one
 * cached mp3 file and plays it, with a grid to pick a voice and a seek bar to set the speed.
 * onCreateView binds the listeners, prefills the input from the "test" argument, builds the effect
 * grid and configures the controller. Picking an effect or releasing the seek bar calls
 * synthesize, whose callback saves the bytes with saveAudioBytes and then starts playback through
 * prepareMediaPlayer. The shared isSynthesisPending flag decides whether a tap on the selected
 * effect resynthesizes or only pauses and resumes. Save and share act only on the cached file.
 */
package com.norletor.voiceChanger.fragment

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.VoiceEffectAdapter
import app.databinding.SeekBarBinding
import com.ralbenex.accountservices.JniLib
import com.ralbenex.accountservices.logic.startMemActivityWhenLoggedIn
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.norletor.voiceChanger.AppPaths
import com.norletor.voiceChanger.R
import com.norletor.voiceChanger.activity.MainActivity
import com.norletor.voiceChanger.bean.EffectBean
import com.norletor.voiceChanger.utils.AudioFileManager
import com.norletor.voiceChanger.utils.MMKVUtils
import com.tencent.cloud.libqcloudtts.TtsController
import com.tencent.cloud.libqcloudtts.TtsError
import com.tencent.cloud.libqcloudtts.TtsMode
import com.tencent.cloud.libqcloudtts.TtsResultListener
import com.tencent.cloud.libqcloudtts.engine.offlineModule.auth.QCloudOfflineAuthInfo
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import dialogs.InputDialog
import dialogs.MessageDialog
import base.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * description 文本转语音效果
 */
class TextEffectsFg : BaseFragment(), View.OnClickListener {
    private lateinit var mTtsController: TtsController
    /**
     * Set true when the text changes, on any synthesis failure or on a fresh effect pick, and
     * cleared once a player is being prepared; while false, a tap on the selected item only pauses
     * or resumes.
     */
    private var isSynthesisPending = false

    private lateinit var effectAdapter: VoiceEffectAdapter

    //ui操作类
    private var mainActivity: MainActivity? = null
    private var _binding: SeekBarBinding? = null
    /**
     * Throws once _binding is cleared, so it may only be used while the view exists.
     */
    private val binding get() = _binding!!

    //变声音效
    private var mediaPlayer: MediaPlayer? = null

    //输入文本
    private var inputText: String = ""

    /**
     * Lazy so cacheDir is read on first use, after the fragment is attached; every synthesis
     * overwrites this single file.
     */
    private val tempFile: File by lazy {
        File(_mActivity.cacheDir.path + "/temp_text_audio.mp3")
    }
    /**
     * Written only in one branch of toggleEffectPlayback, and nothing in this class reads it back.
     */
    var pendingSoundId = 101009

    /**
     * With non-empty input, hands the entered content, the cached file path and its extension to
     * AudioFileManager on an IO coroutine, and reports a save success or failure event from the
     * returned boolean. The keyboard is hidden at once, without waiting for the save.
     */
    private fun showTextInputDialog() {
        InputDialog().setDialogListener(object : InputDialog.InputListener {
            override fun onInput(content: String) {
                if (!TextUtils.isEmpty(content)) {
                    GlobalScope.launch(Dispatchers.IO) {
                        val outPath = tempFile.path
                        val tempFileExt = AppPaths.getExtension(tempFile.path, true)
                        val result = AudioFileManager.INSTANCE.saveAudioToAppDir(content, outPath, tempFileExt)
                        if (result) {
                            mainActivity?.reportShareEvent("Save_Click", "文字变声", "保存成功")
                        } else {
                            mainActivity?.reportShareEvent("Save_Click", "文字变声", "保存失败")
                        }

                    }
                    hideSoftInput()
                }
            }
        }).show(requireActivity().supportFragmentManager, "")
    }


    companion object {
        /**
         * The text is stored under the "test" key, which onCreateView reads to prefill the input
         * box.
         */
        fun newInstance(text: String): TextEffectsFg {
            val args = Bundle()
            args.putString("test", text)
            val fragment = TextEffectsFg()
            fragment.arguments = args
            return fragment
        }
    }

    private fun initEffectList() {
        // A four-column grid; each tap is routed to toggleEffectPlayback with the tapped position.
        effectAdapter = VoiceEffectAdapter(false, 0)
        _binding!!.recycler.layoutManager = GridLayoutManager(context, 4)
        effectAdapter.setOnItemClickListener { _, _, position ->
            toggleEffectPlayback(position)
        }
        _binding!!.recycler.adapter = effectAdapter
    }

    /**
     * Discards any previous player and builds a new one on the cached file, so playback follows
     * the latest synthesis. If the file is missing it shows a toast and returns before any
     * listener is set or preparation starts.
     */
    private fun prepareMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer?.release()
            mediaPlayer = null
            mediaPlayer = MediaPlayer()
        } else {
            mediaPlayer = MediaPlayer()
        }
        mediaPlayer?.let { mediaPlayer ->
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            if (!tempFile.exists()) {
                ToastUtils.showShort("文件不存在")
                return
            } else {
                mediaPlayer.setDataSource(tempFile.path)
            }
        }
        // When playback ends, the selected item is redrawn as unchecked so its icon matches the
        // stopped player.
        mediaPlayer?.setOnCompletionListener {
            effectAdapter.checked = false
            effectAdapter.notifyItemChanged(effectAdapter.selectedPosition, false)
        }
        // Returning false leaves the error unhandled, so MediaPlayer then calls the completion
        // listener, which unchecks the item.
        mediaPlayer?.setOnErrorListener { _, what, extra ->
            mainActivity?.hideLoading()
            logD("mediaPlayer出错 $what  $extra")
            showToast("mediaPlayer出错")
            false
        }
        // Cleared before preparing, so later taps on the same item toggle pause and resume instead
        // of synthesizing again.
        isSynthesisPending = false
        mediaPlayer?.prepareAsync()
        // Once prepared, playback starts, the loading overlay is hidden, and the selected item is
        // marked checked and checkable.
        mediaPlayer?.setOnPreparedListener { mp: MediaPlayer? ->
            mp?.start()
            mainActivity?.hideLoading()
            effectAdapter.checked = true
            effectAdapter.checkable = true
            effectAdapter.notifyItemChanged(effectAdapter.selectedPosition, false)
        }
    }

    private fun onRootClick(v: View) {}
    /**
     * Always consumes the back press. With empty text it closes at once; otherwise it closes only
     * after the user confirms in the dialog.
     */
    override fun onBackPressed(): Boolean {
        if (binding.input.text.isEmpty()) {
            closeFragment()
        } else {
            MessageDialog()
                .setContent(resources.getString(R.string.title_tip))
                .setDialogListener(object : MessageDialog.MessageListener {
                    override fun onConfirm() {
                        closeFragment()
                    }
                })
                .show(requireActivity().supportFragmentManager, "")
        }
        return true
    }

    /**
     * Must run before any synthesize call, because both call sites use mTtsController. Results
     * come back through the listener: data leads to a file and playback, errors lead to a toast.
     */
    fun initTtsController() {
        mTtsController = TtsController.getInstance()
        mTtsController.init(context, TtsMode.ONLINE, object : TtsResultListener {
            override fun onSynthesizeData(
                data: ByteArray?,
                utteranceId: String?,
                text: String?,
                index: Int,
                featurename: String?
            ) {
                super.onSynthesizeData(data, utteranceId, text, index, featurename)
                LogUtils.dTag("test_fxr", "转化成功-")
                // The file is written on the Default dispatcher inside the view lifecycle scope,
                // so the write is cancelled if the view goes away. UI changes switch back to Main.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    val saved = saveAudioBytes(data)
                    withContext(Dispatchers.Main) {
                        // On failure, any partial file is removed and the pending flag is set, so
                        // the next tap synthesizes again.
                        if (!saved) {
                            tempFile.delete()
                            mainActivity?.hideLoading()
                            isSynthesisPending = true
                            ToastUtils.showShort(R.string.toast_fail)
                            return@withContext
                        }
                        // Revealing these views also enables the seek bar, since
                        // onStopTrackingTouch resynthesizes only while leftList is visible.
                        binding.leftList.visibility = View.VISIBLE
                        binding.titleText.visibility = View.VISIBLE
                        prepareMediaPlayer()
                    }
                }
            }

            // Hides the loading overlay and marks synthesis pending, so the same effect can be
            // retried with a tap.
            override fun onError(error: TtsError?, utteranceId: String?, text: String?) {
                mainActivity?.hideLoading()
                LogUtils.dTag("test_fxr", "转化失败-" + error?.message)
                isSynthesisPending = true
                ToastUtils.showShort(R.string.toast_fail)
            }

            override fun onOfflineAuthInfo(info: QCloudOfflineAuthInfo?) {
            }

        })
        // 在线合成SDK密钥信息
        mTtsController.secretId = "YOUR_SECRET_ID"
        mTtsController.secretKey = "YOUR_SECRET_KEY"
        //参照以下方法，配置合成参数
        // 配置在线合成相关参数
        // 设置 - 合成速度
        mTtsController.onlineVoiceSpeed = 0f
        // 设置 - 合成音量
        mTtsController.onlineVoiceVolume = 1f
        // 设置 - 合成音色
        mTtsController.onlineVoiceType = 1001
        // 设置 - 合成语种
        mTtsController.onlineVoiceLanguage = 1
        // 设置 - 合成响应音频 Codec
        mTtsController.onlineCodec = "mp3"
        // 设置 - 网络连接超时时间
        mTtsController.connectTimeout = 15000
        // 设置 - 网络读取超时时间
        mTtsController.readTimeout = 30000
    }

    /**
     * Routes the back, save, share, switch and start views to onClick, tracks the input text, and
     * lets the seek bar trigger a new synthesis.
     */
    fun bindListeners() {
        binding.barBinding.actionView.visibility = View.INVISIBLE
        binding.barBinding.backView.setOnClickListener(this)
        binding.rightList.setOnClickListener(this)
        binding.leftList.setOnClickListener(this)
        binding.unitText.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)
        binding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Any edit marks synthesis pending. Past 100 characters it only warns and hides the
            // keyboard, so inputText and the counter keep the last value of 100 or fewer
            // characters.
            override fun afterTextChanged(editable: Editable) {
                isSynthesisPending = true
                if (editable.length > 100) {
                    ToastUtils.showShort("到达最大长度100字符")
                    hideSoftInput()
                } else {
                    inputText = binding.input.text.toString()
                    getString(R.string.text_value_desc, editable.length).also {
                        binding.valueText.text = it
                    }
                }
            }

        })
        binding.seekBar.setOnSeekChangeListener(object : OnSeekChangeListener {

            override fun onSeeking(seekParams: SeekParams?) {
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
            }

            // Acts only after a first successful synthesis has shown leftList. Progress 15 gives
            // speed 1.5. Any running request is cancelled before the same text is sent again with
            // the new speed.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                if (binding.leftList.visibility == View.VISIBLE) {
                    mainActivity?.showLoading()
                    seekBar?.let {
                        val speed = it.progress / 10f
                        mTtsController.onlineVoiceSpeed = speed
                        mTtsController.cancel()
                        val error = mTtsController.synthesize(inputText, "第1句")
                        // A non-null error means the request did not start, so the loading overlay
                        // is hidden here. Otherwise the listener callbacks hide it.
                        if (error != null && error.message != null) {
                            Log.e("tts", "error.message == " + error.message)
                            mainActivity?.hideLoading()
                        }
                    }
                }
            }

        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is created first because bindListeners and initEffectList use it. The
        // argument text is set after the TextWatcher is attached, so inputText and the counter
        // fill in as well.
        _binding = SeekBarBinding.inflate(inflater, container, false)
        _binding!!.root.setOnClickListener { v: View -> onRootClick(v) }
        mainActivity = activity as? MainActivity
        bindListeners()
        arguments?.getString("test")?.let { binding.input.setText(it) }
        initEffectList()
        initTtsController()
        return binding.root
    }

    /**
     * The controller and player are released when the fragment itself is destroyed, not when only
     * its view is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        TtsController.release()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * Re-tapping the selected position with nothing pending pauses or resumes the current player.
     * Any other case moves the selection, uses the item's soundId as the voice type, cancels and
     * synthesizes. With empty text it only shows a toast, but the selection still moves. For
     * example, after playback of item 2, tapping 2 pauses; tapping 3 synthesizes with item 3's
     * voice.
     */
    fun toggleEffectPlayback(position: Int) {
        if (effectAdapter.selectedPosition == position && !isSynthesisPending) {
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.pause()
                effectAdapter.checked = false
                effectAdapter.notifyItemChanged(effectAdapter.selectedPosition, false)
            } else {
                mediaPlayer?.start()
                effectAdapter.checked = true
                effectAdapter.notifyItemChanged(effectAdapter.selectedPosition, false)
            }
            return
        } else {
            isSynthesisPending = true
            val voiceEffect = effectAdapter.getItem(position)
            // The adapter item is cast to EffectBean; an item of another type would throw here.
            val soundId = (voiceEffect as EffectBean).soundId
            effectAdapter.setSelectedPosition(position)
            if (inputText.isEmpty()) {
                ToastUtils.showShort("请输入变声内容哦")
            } else {
                if (isSynthesisPending) {
                    mainActivity?.showLoading()
                    mTtsController.onlineVoiceType = soundId
                    mTtsController.cancel()
                    val error = mTtsController.synthesize(inputText, "第1句")
                    if (error != null && error.message != null) {
                        Log.e("tts", "error.message == " + error.message)
                        mainActivity?.hideLoading()
                    }
                } else {
                    pendingSoundId = soundId
                }
            }
        }
    }

    /**
     * Deletes any old file, then copies the bytes into tempFile in 1024-byte chunks: 2500 bytes
     * are written as 1024, 1024 and 452. Any exception, including one from null data, makes it
     * return false.
     */
    fun saveAudioBytes(data: ByteArray?): Boolean {
        var fos: OutputStream? = null
        return try {
            if (tempFile.exists()) tempFile.delete()
            fos = FileOutputStream(tempFile.path)
            val bis: InputStream = ByteArrayInputStream(data)
            val buffer = ByteArray(1024)
            var length = 0
            while (bis.read(buffer).also { length = it } != -1) {
                fos.write(buffer, 0, length)
            }
            bis.close()
            fos.close()
            true
        } catch (e: Exception) {
            false
        } finally {
            // Closes the stream also when an exception skipped the close inside try.
            fos?.close()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the view tree is not held after it is destroyed; binding must not be used
        // after this.
        _binding = null
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                mainActivity?.reportShareEvent("Function_Click", "文字变声", "返回")
                onBackPressed()
            }

            // Saving needs an existing synthesized file; otherwise it shows a toast. When
            // MMKVUtils.isHw() is true, two lambdas go to JniLib.m. The first spends a free count
            // if one remains and opens the input dialog, or else calls
            // startMemActivityWhenLoggedIn with this screen's label. The second opens the dialog
            // directly.
            R.id.leftList -> {
                mainActivity?.reportShareEvent("Function_Click", "文字变声", "保存")
                if (tempFile.exists()) {
                    if (MMKVUtils.isHw()) {
                        JniLib.m(_mActivity, {
                            if (MMKVUtils.getFreeCount(false) > 0) {
                                MMKVUtils.decrementFreeCount(false)
                                showTextInputDialog()
                            } else {
                                _mActivity.startMemActivityWhenLoggedIn("文字变声")
                            }
                        }, {
                            showTextInputDialog()
                        })
                    } else {
                        showTextInputDialog()
                    }
                } else {
                    showToast("下载失败")
                }

            }

            R.id.rightList -> {
                mainActivity?.reportShareEvent("Function_Click", "文字变声", "开始变声")
                // Goes through the same path as a grid tap on the current selection: it toggles
                // playback or synthesizes again.
                toggleEffectPlayback(effectAdapter.selectedPosition)
            }

            R.id.titleText -> {
                mainActivity?.reportShareEvent("Function_Click", "文字变声", "分享")
                // Sharing needs the cached file. Playback is paused first, then the path is handed
                // to MainActivity's share sheet.
                if (tempFile.exists()) {
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        withContext(Dispatchers.Main) {
                            if (mediaPlayer?.isPlaying == true) {
                                mediaPlayer?.pause()
                            }
                            (_mActivity as? MainActivity)?.showShareSheet(tempFile.path, false, "文字变声")

                        }
                    }
                }
            }

            // Reuses the back handling, so the confirmation dialog still appears when text is
            // present.
            R.id.unitText -> {
                mainActivity?.reportShareEvent("Function_Switch", "", "录音变声")
                onBackPressed()
            }
        }
    }


}

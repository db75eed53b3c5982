/*
 * Plays back the recorded source WAV with a waveform seek bar and takes up to 100 characters of
 * text, then uploads the WAV and the text and opens the playback screen once the server's WAV
 * reply is saved. onCreateView binds the views, prepares the MediaPlayer asynchronously and
 * recreates an empty edit WAV file. The prepared listener then sizes the seek bar, loads the
 * waveform and starts a 100 ms Timer that copies the player position onto the seek bar. The
 * player, the timer and the binding are shared fields, and onDestroy stops the timer before it
 * releases the player. The upload runs on the IO dispatcher, and each callback branch goes back to
 * the main thread to clear the in-flight flag and hide the loading indicator.
 */
package com.norletor.voiceChanger.fragment

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.databinding.RecordPanelBinding
import com.ralbenex.accountservices.JniLib
import com.ralbenex.accountservices.logic.startMemActivityWhenLoggedIn
import com.blankj.utilcode.util.ToastUtils
import com.norletor.voiceChanger.AppPaths
import com.norletor.voiceChanger.R
import com.norletor.voiceChanger.activity.MainActivity
import com.norletor.voiceChanger.myView.VoiceSeekBar_
import com.norletor.voiceChanger.utils.FileUtil
import com.norletor.voiceChanger.utils.MMKVUtils
import com.norletor.voiceChanger.utils.ProgressCallback
import com.norletor.voiceChanger.utils.WaveformAnalyzer
import base.BaseFragment
import java.io.File
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import network.ApiConfig
import http.HttpDownloader

class AIEffectsFg : BaseFragment(), View.OnClickListener {
    companion object {
        /**
         * Stores the caller's label under the "from" key. onCreateView reads it back into
         * sourceName, which prefixes the analytics labels and is passed on to
         * VoicePlaybackFragment.
         */
        fun newInstance(from: String): AIEffectsFg {
            val b = Bundle()
            b.putString("from", from)
            val fg = AIEffectsFg()
            fg.arguments = b
            return fg
        }
    }

    /**
     * Set in init and overwritten in onCreateView from the arguments, which fall back to the same
     * default when the key is absent.
     */
    private lateinit var sourceName: String

    private lateinit var mainActivity: MainActivity

    private var viewBinding: RecordPanelBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws a
     * NullPointerException through the !! operator.
     */
    private val binding get() = viewBinding!!

    private lateinit var mediaPlayer: MediaPlayer
    /**
     * Replaced with a new Timer on each startProgressTimer call, because a cancelled
     * java.util.Timer cannot schedule tasks again.
     */
    private lateinit var timer: Timer
    private lateinit var timerTask: TimerTask
    private var uploading = false
    private lateinit var text: String
    private val failWhat = -1
    private val timerWhat = +1
    /**
     * Dispatches on the message code: failWhat shows an upload-failure toast, timerWhat stops the
     * timer and opens the playback screen, and any other code shows a generic error toast.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                failWhat -> {
                    showToast("上传失败")
                    mainActivity.hideLoading()
                }

                timerWhat -> {
                    timer.cancel()
                    startFragment(VoicePlaybackFragment.newInstance(sourceName))
                    mainActivity.hideLoading()
                }

                else -> {
                    showToast("好像出了问题")
                    mainActivity.hideLoading()
                }
            }
        }
    }

    init {
        sourceName = "实时录音"
    }

    private fun setupViews() {
        binding.record.titleText.text = resources.getString(R.string.ai_filter)
        binding.record.backView.setOnClickListener(this)
        binding.clRecording.setOnClickListener(this)
        binding.button.setOnClickListener(this)
        binding.imgMic.setOnClickListener(this)
        binding.textReady.setOnClickListener(this)
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Above 100 characters only a toast is shown, so the counter keeps the last length
                // that was 100 or less. The text itself is not cut here.
                if (editable.length > 100) {
                    ToastUtils.showShort("到达最大长度100字符")
                } else {
                    binding.textWarn.text = getString(R.string.tip_max_len, editable.length)
                }
            }
        })
    }

    private fun onRootClicked(view: View) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private fun prepareMediaPlayer() {
        // Reusing the player through reset puts it back in the idle state, where setDataSource is
        // allowed, so this method can run more than once.
        if (::mediaPlayer.isInitialized) {
            mediaPlayer.reset()
        } else {
            mediaPlayer = MediaPlayer()
        }

        // Cancels any running progress timer so that two timers never update the seek bar at once.
        if (::timer.isInitialized) {
            timer.cancel()
        }

        mediaPlayer.apply {
            setDataSource(AppPaths.srcWavPath)
            setAudioStreamType(AudioManager.STREAM_MUSIC)
            // Playback can only complete after the prepared listener has started, and that
            // listener creates the timer this cancels.
            setOnCompletionListener {
                timer.cancel()
                binding.imgMic.setImageResource(R.drawable.icon_play_small)
            }
            // Returning false reports the error as unhandled, so MediaPlayer then calls the
            // completion listener as well.
            setOnErrorListener { mp, what, extra ->
                showToast("MediaPlayer出错")
                false
            }
            // The prepared callback comes later through the main looper, so a listener registered
            // right after prepareAsync still receives it.
            prepareAsync()
            setOnPreparedListener {
                // The order matters: the seek bar needs the duration, which is only valid once the
                // player is prepared, before the timer starts pushing positions.
                setupSeekBar()
                loadWaveform()
                binding.imgMic.setImageResource(R.drawable.icon_pause)
                startProgressTimer()
                it.start()
            }
        }

    }

    override fun onBackPressed(): Boolean {
        mediaPlayer.stop()
        stopTimer()
        closeFragment()
        return true
    }

    private fun loadWaveform() {
        val callback: ProgressCallback<WaveformAnalyzer.WaveformData> = object : ProgressCallback<WaveformAnalyzer.WaveformData> {
            override fun onResult(result: WaveformAnalyzer.WaveformData?) {
                // Zeros become 5 so that silent slices still draw a visible bar, and values above
                // 100 are capped. For example, [0, 40, 130] becomes [5, 40, 100].
                val dbData = result?.dbList ?: return
                for (i in dbData.indices) {
                    if (dbData[i] == 0) {
                        dbData[i] = 5
                    }

                    if (dbData[i] > 100) {
                        dbData[i] = 100
                    }
                }

                binding.voiceSeekbar.setDbList(dbData)
            }

            override fun onStart() {}
            override fun isCancelled(): Boolean {
                return false
            }

            override fun onProgress(progress: Int) {}
            override fun onError(errorMsg: String?) {}
        }
        WaveformAnalyzer.getInstance().analyze(AppPaths.srcWavPath, callback)
    }

    private fun setupSeekBar() {
        // Max and end are both the duration in milliseconds. With an 8000 ms clip, the timer's end
        // check fires once the position reaches 8000.
        binding.voiceSeekbar.setMax(mediaPlayer.duration)
        binding.voiceSeekbar.setEndProgress(mediaPlayer.duration)
        binding.voiceSeekbar.setOnSeekBarChangeListener(object :
            VoiceSeekBar_.OnSeekChangeListener {
            override fun onStopTracking(progress: Int) {
                // The SEEK_CLOSEST overload exists only from API 26. On older devices a drag moves
                // the thumb but not the playback position.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mediaPlayer.seekTo(progress.toLong(), MediaPlayer.SEEK_CLOSEST)
                }
                logD("seekTo  $progress")
            }

            // Pausing at the start of a drag stops the timer from moving the thumb under the
            // finger. Playback does not resume on release, and the mic button starts it again.
            override fun onStartTracking(progress: Int) {
                if (mediaPlayer.isPlaying) {
                    pausePlayback()
                }
            }
        })
    }

    private fun pausePlayback() {
        mediaPlayer.pause()
        binding.imgMic.setImageResource(R.drawable.icon_play_small)
        stopTimer()
    }

    /** The timer exists once playback has started; before that there is nothing to stop. */
    private fun stopTimer() {
        if (::timer.isInitialized) {
            timer.cancel()
            timer.purge()
        }
    }

    private fun startPlayback() {
        // Each resume calls startProgressTimer, which creates a new timer because pausePlayback
        // cancelled the previous one.
        mediaPlayer.start()
        binding.imgMic.setImageResource(R.drawable.icon_pause)
        startProgressTimer()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = RecordPanelBinding.inflate(inflater, container, false)
        // Setting a click listener makes the root clickable, so taps on blank areas stop here and
        // do not reach views under this fragment.
        binding.root.setOnClickListener { v: View -> this.onRootClicked(v) }
        mainActivity = activity as MainActivity

        setupViews()
        prepareMediaPlayer()

        arguments?.let {
            sourceName = it.getString("from", "实时录音")
        }

        // Delete followed by create leaves an empty file at the edit path each time the view is
        // created.
        val file = File(AppPaths.editWavPath)
        if (file.exists()) {
            file.delete()
        }

        file.createNewFile()
        return binding.getRoot()
    }

    private fun uploadAudio() {
        // The text is read and saved into the field before the empty check, and the upload call
        // sends this same value.
        text = binding.editText.getText().toString()
        if (text.isEmpty()) {
            showToast("输入内容不能为空")
            return
        }

        mainActivity.showLoading()
        // The flag is read and set on the main thread, so a tap made while an upload is in
        // flight returns here. The callbacks below clear it on the main thread.
        if (uploading) {
            return
        }
        // The flag is set before the coroutine is launched, so a second tap on the main thread
        // sees it right away.
        uploading = true
        lifecycleScope.launch(Dispatchers.IO) {
            val url = ApiConfig.uploadUrl
            val file = File(AppPaths.srcWavPath)
            HttpDownloader.upload(
                url,
                file,
                text,
                object : Callback {
                    override fun onResponse(call: Call, res: Response) {
                        // Only HTTP 200 counts as success, and the body is saved as editPath.wav
                        // in the audio cache directory. This callback runs on an OkHttp worker
                        // thread, so UI work is launched on the main dispatcher.
                        if (res.code == 200) {
                            if (FileUtil.saveStreamToFile(
                                    AppPaths.audioCacheDir,
                                    "editPath" + ".wav",
                                    res.body
                                )
                            ) {
                                lifecycleScope.launch {
                                    withContext(Dispatchers.Main) {
                                        uploading = false
                                        stopTimer()
                                        // Stops the seek-bar updates before the playback screen
                                        // opens on top.
                                        startFragment(VoicePlaybackFragment.newInstance(sourceName))
                                        mainActivity.hideLoading()
                                    }
                                }
                            } else {
                                lifecycleScope.launch(Dispatchers.Main) {
                                    uploading = false
                                    showToast("上传失败")
                                    mainActivity.hideLoading()
                                }
                            }
                        } else {
                            lifecycleScope.launch {
                                withContext(Dispatchers.Main) {
                                    uploading = false
                                    showToast("上传失败")
                                    mainActivity.hideLoading()
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call, e: IOException) {
                        lifecycleScope.launch {
                            withContext(Dispatchers.Main) {
                                uploading = false
                                // A transport failure shows the network-error string rather than
                                // the upload-failure text.
                                ToastUtils.showShort(R.string.net_exception)
                                mainActivity.hideLoading()
                            }
                        }
                    }
                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopTimer()
        // The timer is stopped first so that no scheduled task reads the position of a released
        // player.
        mediaPlayer.release()
    }

    private fun startProgressTimer() {
        // A delay of 0 and a period of 100 ms give about ten seek-bar updates per second, starting
        // at once.
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                try {
                    // run executes on the Timer's thread, so views are only touched inside a
                    // main-dispatcher coroutine. viewLifecycleOwner throws after the view is
                    // destroyed, and the outer catch absorbs that.
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                        try {
                            binding.voiceSeekbar.setProgress(mediaPlayer.currentPosition)
                            // When the position reaches endProgress, the thumb and the player go
                            // back to startProgress and playback pauses. For example, with end
                            // 8000 and position 8010, both return to the start and the timer is
                            // cancelled.
                            if (mediaPlayer.currentPosition
                                >= binding.voiceSeekbar.endProgress
                            ) {
                                binding.voiceSeekbar.setProgress(binding.voiceSeekbar.startProgress)
                                mediaPlayer.pause()
                                mediaPlayer.seekTo(binding.voiceSeekbar.startProgress)
                                timer.cancel()
                            }
                        } catch (ignored: Exception) {
                        }
                    }
                } catch (ignored: Exception) {
                }
            }
        }
        timer.schedule(timerTask, 0, 100)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so that the fragment does not hold the destroyed view hierarchy.
        viewBinding = null
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> {
                //返回
                onBackPressed()
            }

            R.id.textReady -> {
                // Clearing the text makes the watcher show a length of 0.
                binding.editText.setText("")
            }

            R.id.button -> {
                // Both lambdas end in uploadAudio, but only the first checks the free count. With
                // a count of 0 it opens the membership screen and does not upload. With a count of
                // 3 it lowers the count to 2, reports the event and uploads.
                if (MMKVUtils.isHw()) {
                    JniLib.m(_mActivity, {
                        val count = MMKVUtils.getFreeCount(true)
                        if (count <= 0) {
                            _mActivity.startMemActivityWhenLoggedIn("ai声音模仿合成")
                        } else {
                            MMKVUtils.decrementFreeCount(true)

                            mainActivity.reportShareEvent(
                                "Function_Click",
                                sourceName + "ai声音模仿",
                                "合成"
                            )
                            uploadAudio()
                        }
                    }, {
                        mainActivity.reportShareEvent("Function_Click", sourceName + "ai声音模仿", "合成")
                        uploadAudio()
                    })

                } else {
                    mainActivity.reportShareEvent("Function_Click", sourceName + "ai声音模仿", "合成")
                    uploadAudio()
                }
            }

            R.id.imgMic -> {
                // One button toggles playback, and its icon follows the player state through
                // pausePlayback and startPlayback.
                if (mediaPlayer.isPlaying) {
                    pausePlayback()
                } else {
                    startPlayback()
                }
            }

            // The player is paused before leaving, so it can be played again on coming back.
            R.id.clRecording -> {
                hideSoftInput()
                pausePlayback()
                startFragment(VideoSourceFragment())
            }
        }
    }

}

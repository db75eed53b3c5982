/*
 * Builds the home tab from TabsPanelBinding, wires its four menu entries and fills the list of
 * saved works. Each entry click stores the entry's label in a shared holder and passes the view,
 * this page and that holder to JniLib.m along with the click handlers; onMenuClick then opens the
 * chosen feature. Picking a video starts an audio extraction whose FFmpeg messages arrive on
 * ffmpegMessages on the main thread. Once the finish message comes with exit code 0, the voice
 * screen opens on tempPath. The companion object gives other classes access to the page's private
 * state.
 */
package com.norletor.voiceChanger.fragment

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.adapter.FileNameAdapter
import app.databinding.TabsPanelBinding
import base.BaseFragment
import com.blankj.utilcode.util.ToastUtils
import com.norletor.voiceChanger.activity.MainActivity
import com.norletor.voiceChanger.ffmpeg.FFmpegHandler
import com.norletor.voiceChanger.utils.AudioFileManager
import com.ralbenex.accountservices.JniLib
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Voice-changer home tab (tab 1 of MainActivity): the feature menu (AI voice, record and change, text to
 * voice, voice from a video), each entry behind the member check, and the list of saved works.
 */
class HomeFg : BaseFragment() {
    /**
     * Null outside the view's lifetime; getBinding's !! throws in that window.
     */
    private var binding: TabsPanelBinding? = null
    private var adapter: FileNameAdapter? = null
    /**
     * At most one player exists at a time, because play releases the old one before creating a new
     * one and onDestroyView releases it.
     */
    private var mediaPlayer: MediaPlayer? = null

    /** Output WAV of the running audio extraction. */
    private var tempPath = ""

    /** Set while an extraction runs: FFmpeg's finish message then opens the voice screen on [tempPath]. */
    private var extracting = false
    /**
     * Exit code of the last FFmpeg run, taken from MSG_INFO's arg1.
     */
    private var extractCode = 0

    private val ffmpegMessages = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // FFmpegHandler sends MSG_INFO before MSG_FINISH from one thread to this main-looper
            // handler, so extractCode is already set when the finish message is handled. Code 0
            // opens the voice screen, while code 1, for example, shows the failure toast.
            // MSG_BEGIN and MSG_PROGRESS are ignored here.
            when (msg.what) {
                FFmpegHandler.MSG_INFO -> extractCode = msg.arg1
                // A finish message is acted on only after onAudioExtracted has flagged the run,
                // and it clears the flag so that a later finish message does nothing.
                FFmpegHandler.MSG_FINISH -> if (extracting) {
                    extracting = false
                    getMainActivity()?.hideLoading()
                    if (extractCode == 0) openPage(VoiceEffectFragment.newInstance(tempPath))
                    else ToastUtils.showShort("提取音频失败")
                }
            }
        }
    }
    private val ffmpegHandler = FFmpegHandler(ffmpegMessages)

    /**
     * Registered as a field initializer because registerForActivityResult has to be called before
     * the fragment is created. A cancelled pick gives null and starts nothing.
     */
    private val pickVideo = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) extractAudioCoroutine(this, uri)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = TabsPanelBinding.inflate(inflater, container, false)
        binding = b
        // The source page the member page is told about, set by the entry that was clicked.
        val source = Ref.ObjectRef<String>().apply { element = "变声器" }
        // Pairs the four entry views with their labels; each label is what source holds after that
        // entry is clicked.
        val labels = mapOf(b.topPanel to "AI声音模仿", b.leftPanel to "录音变声", b.middlePanel to "文字变声", b.rightPanel to "视频提取")
        for ((entry, label) in labels) {
            entry.setOnClickListener { view ->
                source.element = label
                // source is written before the call, so LoginCheckClick, which holds the same
                // holder, sees this entry's label.
                JniLib.m(_mActivity, LoginCheckClick(view, this, source), MenuClick(this, view))
            }
        }
        adapter = FileNameAdapter()
        recordListSetup(this, ArrayList())
        // Set again on every view creation; the callback re-lists the works through refresh.
        AudioFileManager.INSTANCE.setCallback { refresh() }
        refresh()
        return b.root
    }

    /** Opens the feature of the menu entry [id]. */
    fun onMenuClick(id: Int) {
        val b = binding ?: return
        // Matches on the entry views' IDs; an id that matches none of the four entries does
        // nothing.
        when (id) {
            b.topPanel.id -> openPage(VideoSourceFragment())
            b.leftPanel.id -> openPage(AudioEffectsFgNew.newInstance())
            b.middlePanel.id -> openPage(TextEffectsFg.newInstance(""))
            b.rightPanel.id -> pickVideo.launch("video/*")
        }
    }

    /** Lists the saved works again. */
    fun refresh() {
        // lifecycleScope follows the fragment rather than its view, so the binding is checked
        // inside the coroutine before scanning.
        lifecycleScope.launch(Dispatchers.IO) {
            if (binding != null) scanFilesCoroutine(this@HomeFg)
        }
    }

    private fun openPage(fragment: BaseFragment) {
        // Falls back to startFragment when the left side of the elvis is null, such as when the
        // host is not a MainActivity.
        getMainActivity()?.showFragment(fragment) ?: startFragment(fragment)
    }

    private fun play(path: String?) {
        val file = path ?: return
        // Frees the previous clip's player before the next clip gets its own.
        mediaPlayer?.release()
        val player = MediaPlayer()
        mediaPlayer = player
        try {
            player.setDataSource(file)
            player.setOnPreparedListener {
                it.start()
                setPlaying(true)
            }
            player.setOnCompletionListener { setPlaying(false) }
            // Returning false makes MediaPlayer call the completion listener after the error,
            // which resets the row to not playing.
            player.setOnErrorListener { _, _, _ ->
                ToastUtils.showShort("mediaPlayer出错")
                false
            }
            // Prepares without blocking; playback starts and the row is marked playing in the
            // prepared listener.
            player.prepareAsync()
        } catch (e: Exception) {
            ToastUtils.showShort("无法播放请重试")
        }
    }

    private fun setPlaying(playing: Boolean) {
        adapter?.let {
            it.playing = playing
            // Redraws only the selected row, passing false as the payload.
            it.notifyItemChanged(it.selectedPosition, false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Only a player that is actually playing is paused, so the row is reset only when it
        // showed playing.
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.pause()
            setPlaying(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops pending FFmpeg messages so that none are handled for a page without a view.
        ffmpegMessages.removeCallbacksAndMessages(null)
        mediaPlayer?.release()
        mediaPlayer = null
        binding = null
    }

    private fun getMainActivity(): MainActivity? = activity as? MainActivity

    companion object {
        /**
         * Throws NullPointerException if called while binding is null.
         */
        fun getBinding(fg: HomeFg): TabsPanelBinding = fg.binding!!
        fun getAdapter(fg: HomeFg): FileNameAdapter? = fg.adapter
        fun getMediaPlayer(fg: HomeFg): MediaPlayer? = fg.mediaPlayer
        fun getHostActivity(fg: HomeFg): FragmentActivity = fg._mActivity
        fun getMainActivity(fg: HomeFg): MainActivity? = fg.getMainActivity()
        fun playPath(fg: HomeFg, path: String?) = fg.play(path)
        fun setTempPath(fg: HomeFg, path: String) {
            fg.tempPath = path
        }
        fun getTempPath(fg: HomeFg): String = fg.tempPath
        fun getFfmpegHandler(fg: HomeFg): FFmpegHandler? = fg.ffmpegHandler

        /** The extraction [command] was handed to FFmpeg: the voice screen opens once it has finished. */
        fun onAudioExtracted(fg: HomeFg, command: Array<String>) {
            fg.logD("extracting: " + command.joinToString(" "))
            // Flags the run so that the next MSG_FINISH opens the voice screen on tempPath.
            fg.extracting = true
        }
    }
}

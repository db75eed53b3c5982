/*
 * Exercises the AI voice flow on MainActivity: recording after the permission, waveform and
 * playback, typed text, the generate request, and the playback page's play, pause, seek, share,
 * save and leave. setUp starts a local Python server and puts its address in the voice.ai.url
 * property. The generate request goes wherever that property points, which the no-network step
 * shows by changing it. Time moves only through Robolectric's paused main looper, so advance steps
 * the clock and waitFor polls until a condition holds.
 */
package com.norletor.voiceChanger.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.norletor.voiceChanger.AppPaths
import com.norletor.voiceChanger.R
import com.norletor.voiceChanger.activity.MainActivity
import com.norletor.voiceChanger.utils.MMKVUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** AI voice (record, play, type, generate against the AI voice server stand-in) and the playback page. */
@RunWith(RobolectricTestRunner::class)
class AiVoiceTest {
    private lateinit var server: Process

    @Before
    fun setUp() {
        // Every clip lasts 3 s under Robolectric's player.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(3000, 0) }
        // Port argument 0 lets the system pick a free port. The first output line is expected to
        // hold "listening on " followed by the address, which is trimmed and stored.
        server = ProcessBuilder("python3", "stubs/servers/ai_voice_server.py", "0").redirectErrorStream(true).start()
        // A null line means the process ended without printing, so the test stops here.
        val line = server.inputStream.bufferedReader().readLine() ?: error("AI voice server did not start")
        System.setProperty("voice.ai.url", line.substringAfter("listening on ").trim())
    }

    @After
    fun tearDown() {
        server.destroy()
        // Waiting for the process to exit keeps one test's server from overlapping the next one.
        server.waitFor()
    }

    /**
     * idleFor moves the clock forward by ms and runs every task that falls due in that time.
     */
    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Views are looked up inside the fragment's own root, so equal ids in other fragments cannot
     * match.
     */
    private fun <T : View> MainActivity.view(f: androidx.fragment.app.Fragment, id: Int): T = f.requireView().findViewById(id)

    private fun sh(vararg cmd: String) = assertEquals(0, ProcessBuilder(*cmd).redirectErrorStream(true).start().waitFor())

    @Test
    fun recordPlayTypeAndGenerateOpensThePlaybackPage() {
        // Two free uses are stored so the test can watch one spent per attempt, failed ones
        // included: 2, then 1 after the network error, then 0 after success.
        MMKVUtils.mmkv.encode("AiFreeCount", 2)
        val main = startMain()
        val rec = main.openFromHome<VideoSourceFragment> { it.topPanel }
        // No permission yet: the system is asked, the user grants it, recording starts.
        main.view<View>(rec, R.id.btnPlay).performClick()
        idle()
        // The last request holds the request code that has to be answered back.
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0])
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Granting in the shadow does not resume recording by itself; the activity's result
        // callback is called by hand with the same code.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        // The microphone: a spoken phrase lands in the recorder's AAC file.
        val voice = File(main.cacheDir, "voice.wav")
        sh("espeak-ng", "-w", voice.path, "this is my voice")
        // The spoken phrase is encoded as ADTS AAC at the path the recorder writes, so the
        // recorder's file holds real speech.
        sh("ffmpeg", "-y", "-loglevel", "error", "-i", voice.path, "-c:a", "aac", "-f", "adts", AppPaths.tempEditAacPath)
        advance(1500)
        main.view<View>(rec, R.id.btnStop).performClick()
        waitFor("the AI voice screen") { main.fragment<AIEffectsFg>() != null }
        val ai = main.fragment<AIEffectsFg>()!!
        val bar = main.view<com.norletor.voiceChanger.myView.VoiceSeekBar_>(ai, R.id.voiceSeekbar)
        waitFor("the waveform") { bar.dbList != null }
        // The max is 3000 because setUp makes every clip report 3000 ms.
        assertEquals(3000, bar.max)
        // A level above 30 somewhere shows that the waveform was computed from speech, not from
        // silence.
        assertTrue(bar.dbList.any { it > 30 })
        // Playing: the thumb and the time label follow the player.
        advance(1200)
        waitFor("the thumb to move") { bar.progress >= 1200 }
        // The label shows whole seconds as mm:ss, so 1200 ms reads "00:01".
        assertEquals("00:01", bar.currentTime)
        assertTrue(bar.thumbX > 0)
        val mic = main.view<ImageView>(ai, R.id.imgMic)
        mic.performClick()
        idle()
        // Tapping the mic while playing pauses playback, and the icon switches to play.
        assertEquals(R.drawable.icon_play_small, shadowOf(mic.drawable).createdFromResId)
        // Text typed: the counter follows.
        main.view<android.widget.EditText>(ai, R.id.editText).setText("hello world")
        // "hello world" is 11 characters against the limit of 100.
        assertEquals("11/100", main.view<android.widget.TextView>(ai, R.id.textWarn).text.toString())
        // No network: the error told, loading ended, a free use spent.
        val url = System.getProperty("voice.ai.url")
        // Pointing the property at this address makes the request fail, which the test expects to
        // produce the network error.
        System.setProperty("voice.ai.url", "http://127.0.0.1:9")
        main.view<View>(ai, R.id.button).performClick()
        // The loading dialog appears at once on the click, before any answer arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        waitFor("the network error") { lastToast() == main.getString(R.string.net_exception) }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(1, MMKVUtils.getFreeCount(true))
        // With the server: the answer is saved as the edit file and the playback page opens for this source.
        System.setProperty("voice.ai.url", url)
        // A second click inside the page's throttle window would be ignored.
        advance(400)
        main.view<View>(ai, R.id.button).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        waitFor("the playback page") { main.fragment<VoicePlaybackFragment>() != null }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // The "from" argument carries the source label through to the playback page.
        assertEquals("实时录音", main.fragment<VoicePlaybackFragment>()!!.requireArguments().getString("from"))
        val wav = File(AppPaths.editWavPath).readBytes()
        // The first four bytes "RIFF" mark a WAV header, and the size check rules out a near-empty
        // answer.
        assertEquals("RIFF", String(wav, 0, 4))
        assertTrue(wav.size > 20000)
        assertEquals(0, MMKVUtils.getFreeCount(true))
    }

    @Test
    fun reRecordingThenComingBackKeepsThePlayerUsable() {
        // Robolectric's player checks its states as a device's does: a released one throws.
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE")
        // The property is cleared in finally, so other tests keep the player's default state
        // checks.
        try {
            // The folder must exist before espeak-ng writes the source WAV into it.
            File(AppPaths.srcWavPath).parentFile!!.mkdirs()
            sh("espeak-ng", "-w", AppPaths.srcWavPath, "this is my voice")
            val main = startMain()
            main.showFragment(AIEffectsFg.newInstance("实时录音"))
            idle()
            val ai = main.fragment<AIEffectsFg>()!!
            // This opens the recorder over the AI page; its reset button then closes it again.
            main.click(ai, R.id.clRecording)
            main.click(main.fragment<VideoSourceFragment>()!!, R.id.btnReset)
            assertNull(main.fragment<VideoSourceFragment>())
            main.click(ai, R.id.imgMic)
            // The pause icon shows that playing restarted after the return; with EMULATE, using a
            // released player would throw here.
            assertEquals(R.drawable.icon_pause, shadowOf(main.view<ImageView>(ai, R.id.imgMic).drawable).createdFromResId)
            main.click(ai, R.id.iv_back)
            assertNull(main.fragment<AIEffectsFg>())
        } finally {
            System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior")
        }
    }

    private fun MainActivity.click(f: androidx.fragment.app.Fragment, id: Int) {
        advance(400) // past the page's click throttle
        view<View>(f, id).performClick()
        idle()
    }

    private fun MainActivity.confirmDialog() {
        // last() picks the most recently added dialog fragment, the one just opened.
        supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView()
            .findViewById<View>(R.id.btnConfirm).performClick()
        idle()
    }

    private fun player(page: VoicePlaybackFragment) =
        VoicePlaybackFragment::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(page)

    @Test
    fun playbackPagePlaysSeeksSharesSavesAndConfirmsLeavingWhileUnsaved() {
        // The edit file: the server's answer to a recording and a text.
        val voice = File(RuntimeEnvironment.getApplication().cacheDir, "voice.wav")
        sh("espeak-ng", "-w", voice.path, "this is my voice")
        File(AppPaths.editWavPath).parentFile!!.mkdirs()
        // With -f, curl exits non-zero on an HTTP error, so sh's exit check also catches a failing
        // server; the answer is written as the edit file.
        sh("curl", "-sf", "-F", "file=@" + voice.path, "-F", "text=hello there", "-o", AppPaths.editWavPath,
            System.getProperty("voice.ai.url") + "/ai/voice")
        val main = startMain()
        // Back before the player is ready: the confirmation, then the page goes without a crash.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(3000, -1) }
        main.showFragment(VoicePlaybackFragment.newInstance("实时录音"))
        idle()
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        // Back first asks for confirmation, so the page is still there.
        assertNotNull(main.fragment<VoicePlaybackFragment>())
        main.confirmDialog()
        assertNull(main.fragment<VoicePlaybackFragment>())
        // A zero delay lets the next page's player prepare at once.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(3000, 0) }
        main.showFragment(VoicePlaybackFragment.newInstance("实时录音"))
        idle()
        val page = main.fragment<VoicePlaybackFragment>()!!
        val bar = main.view<com.norletor.voiceChanger.myView.VoiceSeekBar_>(page, R.id.voiceSeekbar)
        waitFor("the waveform") { bar.dbList != null }
        assertTrue(bar.dbList.any { it > 30 })
        advance(1000)
        waitFor("the progress") { bar.progress >= 1000 }
        // Pause: the progress stays; seek to two thirds; play on from there.
        main.click(page, R.id.tvVoiceTitle1)
        // tvVoiceTitle1 toggles between play and pause; the progress read here must not move while
        // paused.
        val paused = bar.progress
        advance(1000)
        assertEquals(paused, bar.progress)
        // Two thirds across the progress rectangle of a 3000 ms clip is about 2000 ms; the range
        // 2000..2900 also allows for the play that follows the seek.
        val x = bar.progressRect.left + bar.progressRect.width() * 2f / 3
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 60f, 0))
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, 60f, 0))
        main.click(page, R.id.tvVoiceTitle1)
        waitFor("the progress after the seek") { bar.progress in 2000..2900 }
        // Share: the share sheet.
        main.click(page, R.id.tv_share)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView))
        ShadowDialog.getLatestDialog().dismiss()
        // Save under a name into the works folder; then back leaves at once, player and timer stopped.
        main.click(page, R.id.tv_download)
        main.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView()
            .findViewById<android.widget.EditText>(R.id.etInput).setText("my ai voice")
        main.confirmDialog()
        // Equal lengths show that the whole edit file was saved under the typed name plus .wav.
        waitFor("the saved file") { File(AppPaths.sandboxSavePath, "my ai voice.wav").length() == File(AppPaths.editWavPath).length() }
        // Once saved, back leaves without asking for confirmation.
        main.click(page, R.id.iv_back)
        assertNull(main.fragment<VoicePlaybackFragment>())
        assertNull(player(page))
    }
}

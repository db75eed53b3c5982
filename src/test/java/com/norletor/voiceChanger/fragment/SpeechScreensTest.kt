/*
 * Runs text to voice and the video re-voicing page end to end, with speech made and recognised by
 * tools on the machine, so tests poll with waitFor while synthesis, recognition and FFmpeg work
 * finish off the main thread. synthesize types text, taps the second voice and expects exactly one
 * more loading dialog before the player runs; openVideo writes a spoken WAV, shows
 * VoiceEffectFragment for it and waits for recognised speech playing with the loading gone. Each
 * effect is detected as a new player instance that plays, read from private fields by name.
 */
package com.norletor.voiceChanger.fragment

import android.Manifest
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MainPanelBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.norletor.voiceChanger.AppPaths
import com.norletor.voiceChanger.R
import com.norletor.voiceChanger.activity.MainActivity
import com.norletor.voiceChanger.utils.MMKVUtils
import com.tencent.cloud.libqcloudtts.TtsController
import com.warkiz.widget.OnSeekChangeListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File
import java.io.RandomAccessFile

/** Text to voice (TextEffectsFg) and re-voicing a video's speech (VoiceEffectFragment), over espeak-ng and pocketsphinx. */
@RunWith(RobolectricTestRunner::class)
class SpeechScreensTest : FreeUseScreenTest() {
    private fun openText(main: MainActivity): TextEffectsFg = main.openFromHome { it.middlePanel }

    /**
     * Reads the named player field by reflection; a null player counts as not playing.
     */
    private fun playing(fg: Any, name: String) = fg.field<MediaPlayer?>(name)?.isPlaying == true

    /** Types [text], taps the second voice and waits for its speech to play. */
    private fun synthesize(fg: TextEffectsFg, text: String) {
        fg.requireView().findViewById<EditText>(R.id.input).setText(text)
        // The count is taken before the tap so exactly one new loading dialog proves the tap
        // started synthesis.
        val shows = loadingShows()
        clickItem(fg.requireView().findViewById(R.id.recycler), 1)
        assertEquals(shows + 1, loadingShows())
        waitFor("the speech") { !loadingShown() && playing(fg, "mediaPlayer") }
    }

    @Test
    fun textToVoiceRefusesEmptyTextEndsLoadingOnErrorAndPlays() {
        val main = startMain()
        val fg = openText(main)
        // The output is deleted first, so its absence after the failing try shows nothing was
        // written.
        val temp = File(main.cacheDir, "temp_text_audio.mp3").apply { delete() }
        val list = fg.requireView().findViewById<RecyclerView>(R.id.recycler)
        var shows = loadingShows()
        clickItem(list, 1)
        // Empty input: no loading dialog at all, only the toast checked next.
        assertEquals(shows, loadingShows())
        assertEquals("请输入变声内容哦", lastToast())
        // A synthesis that fails (no such codec) reaches the screen: the loading ends, nothing is written.
        fg.requireView().findViewById<EditText>(R.id.input).setText("good morning everyone")
        // The unknown codec on the shared TtsController makes the request fail; it is set back to
        // mp3 before the good run, since every later caller of getInstance gets the same
        // controller.
        TtsController.getInstance().onlineCodec = "nosuchcodec"
        shows = loadingShows()
        clickItem(list, 1)
        assertEquals(shows + 1, loadingShows())
        // Only the loading's end is awaited: the error path must close the dialog although no
        // audio arrives.
        waitFor("the error") { !loadingShown() }
        assertFalse(temp.exists())
        TtsController.getInstance().onlineCodec = "mp3"
        synthesize(fg, "good morning everyone")
        assertTrue(temp.length() > 0)
        // leftList shows once speech exists; the next test uses it to save.
        assertEquals(View.VISIBLE, fg.requireView().findViewById<View>(R.id.leftList).visibility)
    }

    @Test
    fun textToVoiceSavesUnderANameAndShares() {
        val main = startMain()
        val fg = openText(main)
        // The start button speaks the text in the selected voice.
        fg.requireView().findViewById<EditText>(R.id.input).setText("good morning")
        // rightList speaks the text without a voice tap, in the voice already selected.
        fg.requireView().findViewById<View>(R.id.rightList).performClick()
        waitFor("the speech") { !loadingShown() && playing(fg, "mediaPlayer") }
        // One use left, so the save below spends it.
        MMKVUtils.mmkv.encode("FreeCount", 1)
        // Deleted so the name is free and the saved file can be compared by length with the
        // temporary audio.
        File(AppPaths.sandboxSavePath, "greeting.mp3").delete()
        fg.requireView().findViewById<View>(R.id.leftList).performClick()
        idle()
        main.enterName("greeting")
        val saved = File(AppPaths.sandboxSavePath, "greeting.mp3")
        waitFor("the saved speech") { saved.length() == File(main.cacheDir, "temp_text_audio.mp3").length() }
        assertEquals(0, MMKVUtils.getFreeCount(false))
        // titleText opens sharing; waitFor polls until the latest dialog is the bottom sheet.
        fg.requireView().findViewById<View>(R.id.titleText).performClick()
        waitFor("the share sheet") { ShadowDialog.getLatestDialog() is BottomSheetDialog }
    }

    /** The video page on a clip saying "hello world", its speech recognised and playing. */
    private fun openVideo(main: MainActivity): VoiceEffectFragment {
        // The .wav extension makes speak() copy espeak's output as it is, without ffmpeg.
        val video = File(AppPaths.audioCacheDir, "video.wav")
        speak("hello world", video)
        main.showFragment(VoiceEffectFragment.newInstance(video.path))
        idle()
        val fg = main.fragment<VoiceEffectFragment>()!!
        // Loading must already show right after the page opens, before recognition ends.
        assertTrue(loadingShows() > 0)
        waitFor("the recognised speech") { fg.hasAudio && playing(fg, "mediaPlayer") && !loadingShown() }
        return fg
    }

    @Test
    fun videoSpeechIsRecognisedRevoicedMixedPitchedSavedAndShared() {
        val main = startMain()
        val fg = openVideo(main)
        // returnData holds the recognised text, which must contain the first spoken word.
        assertTrue(fg.returnData.contains("hello"))
        val b = fg.field<MainPanelBinding>("binding")
        // First scene, then the second voice: the old player stops at once and a new instance
        // later plays the re-voiced mix.
        clickItem(b.rvOrder, 0)
        clickItem(b.rvVoice, 1)
        assertFalse(playing(fg, "mediaPlayer"))
        val original = fg.field<MediaPlayer?>("mediaPlayer")
        waitFor("the new voice") { fg.field<MediaPlayer?>("mediaPlayer") !== original && playing(fg, "mediaPlayer") }
        // The user drags the pitch: the voice is pitched and played anew.
        b.seekbarTone.progress = 4
        val old = fg.field<MediaPlayer?>("mediaPlayer")
        b.seekbarTone.field<OnSeekChangeListener>("seekChangeListener").onStopTrackingTouch(b.seekbarTone)
        waitFor("the pitched voice") { fg.field<MediaPlayer?>("mediaPlayer") !== old && playing(fg, "mediaPlayer") }
        val voice = fg.field<String>("currentPath")
        // The pitched voice is a new non-empty WAV, not audioPath, the page's source.
        assertTrue(voice.endsWith(".wav") && File(voice).length() > 0 && voice != fg.audioPath)
        File(AppPaths.sandboxSavePath, "door.wav").delete()
        b.voiceR13.performClick()
        idle()
        main.enterName("door")
        // The saved file keeps the current voice's extension, so the name door becomes door.wav,
        // and its length must match currentPath's.
        waitFor("the saved voice") { File(AppPaths.sandboxSavePath, "door.wav").length() == File(voice).length() }
        b.voiceR14.performClick()
        idle()
        assertTrue(ShadowDialog.getLatestDialog() is BottomSheetDialog)
    }

    @Test
    fun videoTempoBackToZeroPlaysTheUnchangedVoice() {
        val main = startMain()
        val fg = openVideo(main)
        val tempo = fg.field<MainPanelBinding>("binding").seekbarOverall
        // Tempo goes to +50 then back to 0, and each step must swap in a new playing player.
        for (value in listOf(50, 0)) {
            tempo.progress = value
            val old = fg.field<MediaPlayer?>("mediaPlayer")
            tempo.field<OnSeekChangeListener>("seekChangeListener").onStopTrackingTouch(tempo)
            waitFor("the voice at tempo $value") { fg.field<MediaPlayer?>("mediaPlayer") !== old && playing(fg, "mediaPlayer") }
        }
        // At 0 the page plays audioPath itself again instead of a changed copy.
        assertEquals(fg.audioPath, fg.field<String>("currentPath"))
    }

    @Test
    fun leavingTheVideoPageWhileRecordingReleasesTheMicrophone() {
        val main = startMain()
        val fg = openVideo(main)
        shadowOf(main.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        later()
        val b = fg.field<MainPanelBinding>("binding")
        b.mainTvItem5.performClick()
        // This page's recorder field is named mRecorder, unlike the record screen's.
        val recorder = fg.field<MediaRecorder>("mRecorder")
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).state)
        b.voiceR1.backView.performClick()
        idle()
        // Leaving this page while recording asks first, so the message must be confirmed before
        // the page closes.
        confirmMessage(main)
        assertNull(main.fragment<VoiceEffectFragment>())
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).state)
    }

    @Test
    fun missingOrTooLargeFileEndsTheScreen() {
        val main = startMain()
        val big = File(main.cacheDir, "big.wav")
        // setLength makes a 101 MiB file without writing data; the page is expected to refuse it
        // as too large.
        RandomAccessFile(big, "rw").use { it.setLength(101L * 1024 * 1024) }
        // A missing path and a too-large one must both close the page at once and leave no loading
        // dialog.
        for (path in listOf(File(main.cacheDir, "none.wav").path, big.path)) {
            main.showFragment(VoiceEffectFragment.newInstance(path))
            idle()
            assertNull(main.fragment<VoiceEffectFragment>())
            assertFalse(loadingShown())
        }
        big.delete()
    }
}

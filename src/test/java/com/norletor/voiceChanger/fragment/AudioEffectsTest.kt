/*
 * Drives the record-and-change-voice screen under Robolectric. Each test starts MainActivity,
 * opens the screen from the home tab's left panel and taps its views, while espeak-ng, and ffmpeg
 * where needed, write the audio the microphone would have taken. The record helper grants the
 * microphone, taps the record button twice with the spoken clip written to the recording path in
 * between, then waits until the take is recognised and playing. Private fields of the fragment and
 * of the seek bars are read by reflection by name, so renaming them breaks these tests.
 */
package com.norletor.voiceChanger.fragment

import android.Manifest
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.widget.EditText
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.norletor.voiceChanger.AppPaths
import com.norletor.voiceChanger.R
import com.norletor.voiceChanger.activity.MainActivity
import com.norletor.voiceChanger.utils.MMKVUtils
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

/** Record and change the voice (AudioEffectsFgNew); the microphone's take is a phrase spoken by espeak-ng. */
@RunWith(RobolectricTestRunner::class)
class AudioEffectsTest : FreeUseScreenTest() {
    /**
     * openFromHome ends in a non-null assertion, so a panel that opens no AudioEffectsFgNew fails
     * the test here.
     */
    private fun open(main: MainActivity): AudioEffectsFgNew = main.openFromHome { it.leftPanel }

    /**
     * Reads the private mMediaPlayer by reflection; its type allows null.
     */
    private fun player(fg: AudioEffectsFgNew) = fg.field<MediaPlayer?>("mMediaPlayer")
    /**
     * Comparing to true makes a null player count as not playing rather than throw.
     */
    private fun playing(fg: AudioEffectsFgNew) = player(fg)?.isPlaying == true

    /** Each new preview gets a new player, which starts once prepared. */
    private fun awaitNewPreview(fg: AudioEffectsFgNew, old: MediaPlayer?) =
        waitFor("the new preview") { player(fg) !== old && playing(fg) }

    /** The take is recognised, then played as it is (voice 0, no scene). */
    private fun awaitTake(fg: AudioEffectsFgNew) {
        // Recognition runs off the main thread, so waitFor idles the main looper every 50 ms for
        // up to 20 s, and both conditions must hold on the same poll.
        waitFor("the recognised take") { fg.hasFile && playing(fg) }
        // sourcePath is expected to equal the spoken phrase itself.
        assertEquals("hello world", fg.sourcePath)
    }

    /** Records "hello world" with the permission given: start, the clip in place, stop. */
    private fun record(main: MainActivity, fg: AudioEffectsFgNew) {
        // The permission is granted before the tap, so recording starts at once; the first test
        // covers the path that asks.
        shadowOf(main.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Moves Robolectric's clock 600 ms, past the 500 ms click throttle, so this tap is not
        // dropped after the tap that opened the screen.
        later()
        fg.binding.mainTvItem5.performClick()
        // The clip is written to the recorder's output path between start and stop, so the stop
        // finds real audio there.
        speak("hello world", File(AppPaths.tempEditAacPath))
        later()
        // A second tap on the same button stops recording; the 600 ms pause before it again keeps
        // it past the throttle.
        fg.binding.mainTvItem5.performClick()
        awaitTake(fg)
    }

    @Test
    fun recordAsksThePermissionThenRecordsUpToSixtySeconds() {
        val main = startMain()
        val fg = open(main)
        later()
        fg.binding.mainTvItem5.performClick()
        // Runs the posted request so lastRequestedPermission is set before it is read.
        idle()
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
        shadowOf(main.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // intArrayOf(0) is PERMISSION_GRANTED; the shadow grant and the result callback are both
        // sent, as when the user allows.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(0))
        idle()
        val recorder = fg.field<MediaRecorder>("recorder")
        val shadow = shadowOf(recorder)
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.state)
        assertEquals(AppPaths.tempEditAacPath, shadow.outputPath)
        // 60000 ms is the sixty-second limit in the test's name.
        assertEquals(60000, shadow.maxDuration)
        assertEquals(main.getString(R.string.recording), fg.binding.voiceR15.text)
        // The limit is reached: recording ends as if stopped, and the take goes on to recognition.
        speak("hello world", File(AppPaths.tempEditAacPath))
        // Sends by hand the info the recorder reports at its limit; the screen must react as it
        // does to a stop tap.
        shadow.infoListener.onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0)
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.state)
        // The field is read again, not the earlier local: the screen must have dropped its
        // recorder after releasing it.
        assertNull(fg.field<MediaRecorder?>("recorder"))
        assertEquals(main.getString(R.string.recode_title), fg.binding.voiceR15.text)
        awaitTake(fg)
    }

    @Test
    fun leavingWhileRecordingReleasesTheMicrophone() {
        val main = startMain()
        val fg = open(main)
        shadowOf(main.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        later()
        fg.binding.mainTvItem5.performClick()
        val recorder = fg.field<MediaRecorder>("recorder")
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).state)
        // Leaving by the title bar's back view; the recorder captured before must end released
        // even though the fragment is gone.
        fg.binding.voiceR1.backView.performClick()
        idle()
        assertNull(main.fragment<AudioEffectsFgNew>())
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).state)
    }

    @Test
    fun firstSceneIsMixedAndTempoRunsThroughSoundTouch() {
        val main = startMain()
        val fg = open(main)
        record(main, fg)
        val take = AppPaths.tempEditAacPath
        // clickItem lays the list out at 1080×1920 first so holders exist; position 0 of rvOrder
        // is the first scene.
        clickItem(fg.binding.rvOrder, 0)
        // Choosing a scene alone stops the take; no preview starts until a voice is picked.
        assertFalse(playing(fg))
        // The player is kept first because each preview gets a new instance, so identity shows the
        // new one arrived.
        var old = player(fg)
        clickItem(fg.binding.rvVoice, 0)
        awaitNewPreview(fg, old)
        // The mixed preview must be a new file, not the take itself.
        assertTrue(fg.field<String>("previewPath") != take)
        val mixed = fg.field<String>("previewPath")
        assertTrue(File(mixed).length() > 0)
        // Tempo +50 %: the wav of the preview goes through SoundTouch into a shorter one.
        val tempo = fg.binding.seekbarOverall
        // Setting progress is not what rebuilds the preview; the listener's stop-tracking callback
        // is called directly, as a finger's release would.
        tempo.progress = 50
        old = player(fg)
        tempo.field<OnSeekChangeListener>("seekChangeListener").onStopTrackingTouch(tempo)
        awaitNewPreview(fg, old)
        val out = File(fg.field<String>("previewPath"))
        // At +50% tempo the output should last about two thirds as long, so it must be non-empty
        // and under three quarters of wavPath's size; a 96000-byte wav allows 1 to 71999 bytes.
        assertTrue(out.length() in 1 until File(fg.wavPath).length() * 3 / 4)
    }

    @Test
    fun saveSpendsAFreeUseAndKeepsNamesUnique() {
        val main = startMain()
        val fg = open(main)
        record(main, fg)
        File(AppPaths.sandboxSavePath).mkdirs()
        // A file already named "my take.aac" makes the save choose "my take(1).aac".
        File(AppPaths.sandboxSavePath, "my take.aac").writeText("older")
        // One free use left, so this save spends the last one.
        MMKVUtils.mmkv.encode("FreeCount", 1)
        fg.binding.voiceR13.performClick()
        idle()
        main.enterName("my take")
        val saved = File(AppPaths.sandboxSavePath, "my take(1).aac")
        // Saving ends off the main thread, so the test waits until the copy matches the take's
        // full length.
        waitFor("the saved take") { saved.length() == File(AppPaths.tempEditAacPath).length() }
        assertEquals(0, MMKVUtils.getFreeCount(false))
        // No free use left for a non-member: the member page opens instead of the name dialog.
        fg.binding.voiceR13.performClick()
        idle()
        waitFor("the member page") { shadowOf(main).peekNextStartedActivity() != null }
    }

    @Test
    fun shareOpensTheShareSheetOnThePreview() {
        val main = startMain()
        val fg = open(main)
        record(main, fg)
        fg.binding.voiceR14.performClick()
        idle()
        // Opening the share sheet pauses the preview.
        assertFalse(playing(fg))
        assertTrue(ShadowDialog.getLatestDialog() is BottomSheetDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun toTextOpensTextToVoiceWithTheRecognisedText() {
        val main = startMain()
        val fg = open(main)
        record(main, fg)
        // The bar title carries the recognised text over to TextEffectsFg's input.
        fg.binding.llVoiceBarTitle.performClick()
        idle()
        val text = main.fragment<TextEffectsFg>()!!.requireView().findViewById<EditText>(R.id.input)
        assertEquals("hello world", text.text.toString())
    }
}

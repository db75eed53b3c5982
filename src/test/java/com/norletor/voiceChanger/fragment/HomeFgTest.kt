/*
 * Checks MainActivity's home tab: the feature menu and its free-use gates, the video entry that
 * turns a picked clip into a WAV before opening the voice screen, and the saved-works list with
 * play and delete. home() selects tab 1 and returns the last HomeFg in the fragment manager;
 * back() goes through the back dispatcher as the system key does. Each test sets the counters it
 * needs itself, and setUp only makes every clip report one second, as the framework player under
 * Robolectric reads no media.
 */
package com.norletor.voiceChanger.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.norletor.voiceChanger.AppPaths
import com.norletor.voiceChanger.R
import com.norletor.voiceChanger.activity.MainActivity
import com.norletor.voiceChanger.utils.AudioFileManager
import com.norletor.voiceChanger.utils.MMKVUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import android.os.Looper
import java.io.FileInputStream

/** The voice-changer home tab: feature menu, video to audio, saved works. */
@RunWith(RobolectricTestRunner::class)
class HomeFgTest {
    @Before
    fun setUp() = mediaLastsOneSecond()

    private fun home(main: MainActivity): HomeFg {
        // idle() lets the tab's fragment transaction commit before the fragment is looked up.
        main.selectTab(1)
        idle()
        return main.fragment<HomeFg>()!!
    }

    private fun back(main: MainActivity) {
        // Goes through the dispatcher so registered back callbacks run, as they do for the system
        // back key.
        main.onBackPressedDispatcher.onBackPressed()
        idle()
    }

    @Test
    fun menuOpensEachFeatureWhileFreeUsesRemainElseTheMemberPage() {
        // Two uses on the shared counter and none on the AI counter: the left and middle panels
        // open, the top one does not.
        MMKVUtils.mmkv.encode("FreeCount", 2)
        MMKVUtils.mmkv.encode("AiFreeCount", 0)
        val main = startMain()
        val b = HomeFg.getBinding(home(main))
        b.leftPanel.performClick()
        idle()
        assertNotNull(main.fragment<AudioEffectsFgNew>())
        back(main)
        assertNull(main.fragment<AudioEffectsFgNew>())
        b.middlePanel.performClick()
        idle()
        assertNotNull(main.fragment<TextEffectsFg>())
        back(main)
        // The AI entry counts on its own counter, which is spent: the member page (behind login) opens instead.
        b.topPanel.performClick()
        idle()
        // No page opens; instead an activity start is queued, checked by peeking so it stays
        // unconsumed.
        assertNull(main.fragment<VideoSourceFragment>())
        waitFor("the member page") { shadowOf(main).peekNextStartedActivity() != null }
        // One AI use lets the same panel open the video source page.
        MMKVUtils.mmkv.encode("AiFreeCount", 1)
        b.topPanel.performClick()
        idle()
        assertNotNull(main.fragment<VideoSourceFragment>())
    }

    @Test
    fun videoEntryExtractsTheAudioThenOpensTheVoiceScreen() {
        MMKVUtils.mmkv.encode("FreeCount", 2)
        val main = startMain()
        val home = home(main)
        val video = File(main.cacheDir, "clip.mp4")
        // ffmpeg builds a one-second 440 Hz tone over a 32×32 blue picture, so the clip has both
        // an audio and a video stream.
        val made = ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=1",
            "-f", "lavfi", "-i", "color=c=blue:s=32x32:d=1", "-shortest", video.path).start().waitFor()
        assertEquals(0, made)
        HomeFg.getBinding(home).rightPanel.performClick()
        idle()
        // The right panel must start a picker for result with ACTION_GET_CONTENT; the test answers
        // it itself.
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val uri = Uri.parse("content://media/external/video/media/7")
        // Registers the made file under a content URI so the screen's read of the picked URI
        // returns it.
        shadowOf(main.contentResolver).registerInputStream(uri, FileInputStream(video))
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        // FFmpeg runs on its own thread: the voice screen waits for its finish message.
        assertNull(main.fragment<VoiceEffectFragment>())
        waitFor("the voice screen") { main.fragment<VoiceEffectFragment>() != null }
        val wav = File(HomeFg.getTempPath(home))
        // Over 16000 bytes means samples well past a header, and "RIFF" as the first four bytes
        // marks a WAV container.
        assertTrue(wav.length() > 16000)
        assertEquals("RIFF", String(wav.readBytes(), 0, 4))
    }

    @Test
    fun savedWorksAreListedPlayedAndDeleted() {
        val main = startMain()
        val home = home(main)
        // Empties the save folder so the list starts with nothing, and refresh() must then show
        // the empty view.
        File(AppPaths.sandboxSavePath).listFiles()?.forEach { it.delete() }
        home.refresh()
        val b = HomeFg.getBinding(home)
        waitFor("the empty view") { b.bottomPanel.visibility == View.VISIBLE }
        // A save reported by AudioFileManager lists the new work.
        val clip = File(main.cacheDir, "take.wav").apply { writeBytes(ByteArray(2000)) }
        // saveAudioToAppDir returns true on success and is expected to notify the home list, which
        // grows to one without another refresh.
        assertTrue(AudioFileManager.INSTANCE.saveAudioToAppDir("我的录音", clip.path, ".wav"))
        waitFor("the saved work") { HomeFg.getAdapter(home)!!.itemCount == 1 }
        assertEquals(View.GONE, b.bottomPanel.visibility)
        // Laid out at a fixed size so the first row's holder exists.
        b.listTop.measure(exactly(1080), exactly(1920))
        b.listTop.layout(0, 0, 1080, 1920)
        val row = b.listTop.findViewHolderForAdapterPosition(0)!!.itemView
        row.performClick()
        idle()
        // Tapping a row starts HomeFg's player and marks the adapter as playing.
        assertTrue(HomeFg.getMediaPlayer(home)!!.isPlaying)
        assertTrue(HomeFg.getAdapter(home)!!.playing)
        // The row's more button opens the share sheet with delete; deleting removes the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        row.findViewById<View>(R.id.iv_item_action).performClick()
        idle()
        // Delete asks first; confirmMessage presses the confirm button of the last MessageDialog.
        clickSheetEntry(ShadowDialog.getLatestDialog(), main.getString(R.string.delete))
        confirmMessage(main)
        waitFor("the row to go") { HomeFg.getAdapter(home)!!.itemCount == 0 }
        // With the list empty again the empty view returns.
        assertEquals(View.VISIBLE, b.bottomPanel.visibility)
    }
}

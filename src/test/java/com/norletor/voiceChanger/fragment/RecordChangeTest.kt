package com.norletor.voiceChanger.fragment

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import com.norletor.voiceChanger.AppPaths
import com.norletor.voiceChanger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Record and change the voice: record, hear it, add a scene, change the tempo, save. */
@RunWith(RobolectricTestRunner::class)
class RecordChangeTest {
    @Test
    fun recordingIsRecognisedPlayedMixedChangedAndSaved() {
        mediaLastsOneSecond()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val main = startMain()
        main.selectTab(1)
        idle()
        HomeFg.getBinding(main.fragment<HomeFg>()!!).leftPanel.performClick()
        idle()
        val fg = main.fragment<AudioEffectsFgNew>()!!
        val b = fg.binding
        b.mainTvItem5.performClick()
        assertEquals(View.VISIBLE, b.main.visibility)
        // The framework's recorder writes nothing here: the take is a spoken clip put in its place.
        val made = ProcessBuilder("bash", "-c", "espeak-ng -w /dev/stdout 'hello world' | ffmpeg -y -loglevel error -i - -c:a aac '${AppPaths.tempEditAacPath}'")
            .start().waitFor()
        assertEquals(0, made)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        b.mainTvItem5.performClick()
        waitFor("the recording to play", 60000) { fg.hasFile && fg.previewPath().let { File(it).exists() } && b.rvVoice.adapter!!.itemCount > 0 && playing(fg) }
        // The first scene (浴室) is mixed under the voice, then the tempo is changed with SoundTouch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        row(b.rvOrder, 0).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        row(b.rvVoice, 0).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        row(b.rvVoice, 0).performClick()
        waitFor("the mixed voice", 60000) { playing(fg) && File(fg.previewPath()).name != File(AppPaths.tempEditAacPath).name }
        b.seekbarOverall.progress = 30
        shadowOf(b.seekbarOverall as SeekBar).onSeekBarChangeListener.onStopTrackingTouch(b.seekbarOverall)
        waitFor("the faster voice", 60000) { playing(fg) && fg.previewPath().endsWith(".wav") }
        File(AppPaths.sandboxSavePath).listFiles()?.forEach { it.delete() }
        b.voiceR13.performClick()
        idle()
        val input = main.supportFragmentManager.fragments.filterIsInstance<dialogs.InputDialog>().last().requireView()
        input.findViewById<EditText>(R.id.etInput).setText("变声")
        input.findViewById<View>(R.id.btnConfirm).performClick()
        waitFor("the saved work") { File(AppPaths.sandboxSavePath).list()?.any { it.startsWith("变声") } == true }
    }

    private fun playing(fg: AudioEffectsFgNew): Boolean {
        val f = AudioEffectsFgNew::class.java.getDeclaredField("mMediaPlayer").apply { isAccessible = true }
        return (f.get(fg) as android.media.MediaPlayer?)?.isPlaying == true
    }

    private fun AudioEffectsFgNew.previewPath(): String =
        AudioEffectsFgNew::class.java.getDeclaredField("previewPath").apply { isAccessible = true }.get(this) as String

    private fun row(list: androidx.recyclerview.widget.RecyclerView, position: Int): View {
        list.measure(exactly(1080), exactly(1920))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}

package com.norletor.voiceChanger.fragment

import android.Manifest
import android.view.View
import android.widget.EditText
import com.norletor.voiceChanger.AppPaths
import com.norletor.voiceChanger.R
import com.norletor.voiceChanger.utils.MMKVUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** AI voice: record a source, type a text, the AI voice server answers, the playback page plays and saves it. */
@RunWith(RobolectricTestRunner::class)
class AiVoiceTest {
    @Test
    fun recordedSourceAndTextComeBackAsAVoiceThatPlaysAndSaves() {
        mediaLastsOneSecond()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        MMKVUtils.mmkv.encode("AiFreeCount", 2)
        val ai = ProcessBuilder("python3", "stubs/servers/ai_voice_server.py", "0").redirectErrorStream(true).start()
        try {
            val url = ai.inputStream.bufferedReader().readLine().substringAfter("listening on ").trim()
            System.setProperty("voice.ai.url", url)
            val main = startMain()
            main.selectTab(1)
            idle()
            HomeFg.getBinding(main.fragment<HomeFg>()!!).topPanel.performClick()
            idle()
            val source = main.fragment<VideoSourceFragment>()!!.requireView()
            source.findViewById<View>(R.id.btnPlay).performClick()
            // The framework's recorder writes nothing here: the take is a spoken clip put in its place.
            val made = ProcessBuilder("bash", "-c", "espeak-ng -w /dev/stdout 'hello there' | ffmpeg -y -loglevel error -i - -c:a aac '${AppPaths.tempEditAacPath}'")
                .start().waitFor()
            assertEquals(0, made)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            source.findViewById<View>(R.id.btnStop).performClick()
            waitFor("the AI voice screen") { main.fragment<AIEffectsFg>() != null }
            val page = main.fragment<AIEffectsFg>()!!.requireView()
            page.findViewById<EditText>(R.id.editText).setText("你好，我是AI")
            page.findViewById<View>(R.id.button).performClick()
            waitFor("the playback page", 60000) { main.fragment<VoicePlaybackFragment>() != null }
            assertEquals("RIFF", String(File(AppPaths.editWavPath).readBytes(), 0, 4))
            assertEquals(1, MMKVUtils.getFreeCount(true))
            val playback = main.fragment<VoicePlaybackFragment>()!!
            waitFor("playback") { playback.requireView().findViewById<com.norletor.voiceChanger.myView.VoiceSeekBar_>(R.id.voiceSeekbar).dbList != null }
            File(AppPaths.sandboxSavePath).listFiles()?.forEach { it.delete() }
            playback.requireView().findViewById<View>(R.id.tv_download).performClick()
            idle()
            val input = main.supportFragmentManager.fragments.filterIsInstance<dialogs.InputDialog>().last().requireView()
            input.findViewById<EditText>(R.id.etInput).setText("AI作品")
            input.findViewById<View>(R.id.btnConfirm).performClick()
            waitFor("the saved work") { File(AppPaths.sandboxSavePath).list()?.contains("AI作品.wav") == true }
            assertNotNull(main.fragment<HomeFg>())
            assertTrue(File(AppPaths.sandboxSavePath, "AI作品.wav").length() > 1000)
        } finally {
            ai.destroy()
        }
    }
}

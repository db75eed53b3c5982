package com.norletor.voiceChanger.fragment

import android.view.View
import android.widget.EditText
import com.norletor.voiceChanger.AppPaths
import com.norletor.voiceChanger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Text to voice: the typed text is synthesized in the picked voice, played and saved. */
@RunWith(RobolectricTestRunner::class)
class TextVoiceTest {
    @Test
    fun typedTextIsSpokenPlayedAndSaved() {
        mediaLastsOneSecond()
        val main = startMain()
        main.selectTab(1)
        idle()
        HomeFg.getBinding(main.fragment<HomeFg>()!!).middlePanel.performClick()
        idle()
        val view = main.fragment<TextEffectsFg1>()!!.requireView()
        // No text: nothing is synthesized.
        view.findViewById<View>(R.id.rightList).performClick()
        assertEquals(View.GONE, view.findViewById<View>(R.id.leftList).visibility)
        view.findViewById<EditText>(R.id.input).setText("hello world")
        view.findViewById<View>(R.id.rightList).performClick()
        waitFor("the spoken text", 60000) { view.findViewById<View>(R.id.leftList).visibility == View.VISIBLE }
        val spoken = File(main.cacheDir, "temp_text_audio.mp3")
        assertTrue(spoken.length() > 1000)
        File(AppPaths.sandboxSavePath).listFiles()?.forEach { it.delete() }
        view.findViewById<View>(R.id.leftList).performClick()
        idle()
        val input = main.supportFragmentManager.fragments.filterIsInstance<dialogs.InputDialog>().last().requireView()
        input.findViewById<EditText>(R.id.etInput).setText("文字")
        input.findViewById<View>(R.id.btnConfirm).performClick()
        waitFor("the saved work") { File(AppPaths.sandboxSavePath).list()?.any { it.startsWith("文字") } == true }
    }
}

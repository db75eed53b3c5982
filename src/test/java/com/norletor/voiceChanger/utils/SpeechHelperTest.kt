/*
 * Runs text to speech and then speech to text end to end, checking that the synthesized phrase
 * comes back recognisable. await turns the callback API into a blocking call by running the main
 * looper until a result arrives.
 */
package com.norletor.voiceChanger.utils

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Text to speech, then speech to text, through espeak-ng, ffmpeg and pocketsphinx. */
@RunWith(RobolectricTestRunner::class)
class SpeechHelperTest {

    /**
     * Idles the main looper every 20 ms so callbacks posted to it can run. It gives up after 60
     * seconds, and the !! then fails the test with a null result.
     */
    private fun await(call: (SpeechHelper.TextCallback) -> Unit): String {
        var result: String? = null
        call(object : SpeechHelper.TextCallback {
            override fun onResult(text: String) {
                result = text
            }
        })
        val end = System.currentTimeMillis() + 60_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return result!!
    }

    @Test
    fun synthesizedPhraseIsRecognised() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val mp3 = await { SpeechHelper().synthesizeSpeech("I want to go home now", activity, 101006, it) }
        // Over 1000 bytes shows that real audio was written, not an empty file.
        assertTrue(File(mp3).length() > 1000)
        val text = await { SpeechHelper().recognizeFile(mp3, it) }
        // Only two words are required, since recognition need not return the phrase exactly; the
        // message shows what was heard.
        assertTrue(text, text.contains("want") && text.contains("go"))
    }
}

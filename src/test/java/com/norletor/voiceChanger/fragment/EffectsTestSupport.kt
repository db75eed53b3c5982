package com.norletor.voiceChanger.fragment

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.norletor.voiceChanger.R
import com.norletor.voiceChanger.activity.MainActivity
import com.ralbenex.commonbase.base.dialog.LoadDialog
import dialogs.InputDialog
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/** [text] spoken by espeak-ng into [out] (a WAV, or what ffmpeg makes of it by the name's extension). */
fun speak(text: String, out: File) {
    out.parentFile?.mkdirs()
    val wav = File.createTempFile("speech", ".wav")
    assertEquals(0, ProcessBuilder("espeak-ng", "-v", "en-us", "-w", wav.path, text).start().waitFor())
    if (out.extension == "wav") wav.copyTo(out, true)
    else assertEquals(0, ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-i", wav.path, out.path).start().waitFor())
    wav.delete()
}

/** Lets the click throttle's 500 ms pass (the clock is Robolectric's). */
fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

fun clickItem(list: RecyclerView, position: Int) {
    later()
    list.measure(0, 0)
    list.layout(0, 0, 1080, 1920)
    list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    idle()
}

/** How often the loading dialog was shown so far. */
fun loadingShows() = ShadowDialog.getShownDialogs().count { it is LoadDialog }

fun loadingShown() = ShadowDialog.getShownDialogs().any { it is LoadDialog && it.isShowing }

/** Answers the shown name dialog with [name]. */
fun MainActivity.enterName(name: String) {
    val dialog = fragment<InputDialog>()!!.requireView()
    dialog.findViewById<EditText>(R.id.etInput).setText(name)
    dialog.findViewById<View>(R.id.btnConfirm).performClick()
    idle()
}

fun <T> Any.field(name: String): T = ReflectionHelpers.getField(this, name)

package com.norletor.voiceChanger.fragment

import android.os.Looper
import androidx.fragment.app.Fragment
import com.norletor.voiceChanger.activity.MainActivity
import com.norletor.voiceChanger.utils.MMKVUtils
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/** Runs the main looper until [done] holds (the app's network, FFmpeg and timer work runs on other threads). */
fun waitFor(what: String, timeoutMs: Long = 20000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(50)
    }
    fail("timed out waiting for $what")
}

fun exactly(px: Int) = android.view.View.MeasureSpec.makeMeasureSpec(px, android.view.View.MeasureSpec.EXACTLY)

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * MainActivity started as the launcher's next screen starts it. On Android utilcode's file provider hands the
 * library the application at start; Robolectric creates no providers, so that is done here, or the library would
 * keep an earlier test's application.
 */
fun startMain(): MainActivity {
    com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication())
    return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
}

inline fun <reified T : Fragment> MainActivity.fragment(): T? =
    supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()

/** Opens a feature of the home tab by its menu panel; returns the page it opened. */
inline fun <reified T : Fragment> MainActivity.openFromHome(panel: (app.databinding.TabsPanelBinding) -> android.view.View): T {
    selectTab(1)
    idle()
    panel(HomeFg.getBinding(fragment<HomeFg>()!!)).performClick()
    idle()
    return fragment<T>()!!
}

/** Text of the last toast (blankj's ToastUtils writes it into the toast's message view). */
fun lastToast(): String? {
    idle()
    val toast = org.robolectric.shadows.ShadowToast.getLatestToast() ?: return null
    val text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
    if (!text.isNullOrEmpty()) return text
    return toast.view?.let { v -> (v as? android.widget.TextView ?: v.findViewById(android.R.id.message))?.text?.toString() }
}

/** Texts of every toast shown so far. */
fun toasts(): List<String> {
    idle()
    return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).shownToasts.map { t ->
        (t.view as? android.widget.TextView ?: t.view?.findViewById<android.widget.TextView>(android.R.id.message))?.text?.toString()
            ?: ""
    }
}

/** The entry texts of a share sheet, its list laid out. */
fun sheetEntries(sheet: android.app.Dialog): List<android.widget.TextView> {
    val list = sheet.findViewById<androidx.recyclerview.widget.RecyclerView>(com.norletor.voiceChanger.R.id.recyclerView)
    list.measure(exactly(1080), exactly(1920))
    list.layout(0, 0, 1080, 1920)
    return (0 until list.adapter!!.itemCount).map {
        list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById(com.norletor.voiceChanger.R.id.tv_name)
    }
}

/** Taps the share sheet's entry with that text. */
fun clickSheetEntry(sheet: android.app.Dialog, text: String) {
    val entry = sheetEntries(sheet).firstOrNull { it.text == text } ?: throw AssertionError("no sheet entry $text")
    (entry.parent as android.view.View).performClick()
    idle()
}

/** Confirms the message dialog on screen. */
fun confirmMessage(main: MainActivity) {
    val dialog = main.supportFragmentManager.fragments.filterIsInstance<dialogs.MessageDialog>().last()
    dialog.requireView().findViewById<android.view.View>(com.norletor.voiceChanger.R.id.btnConfirm).performClick()
    idle()
}

/** The framework's player under Robolectric knows no media: every clip is told to last one second. */
fun mediaLastsOneSecond() {
    ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(1000, 0) }
}

/** Tests of the screens a non-member may use twice: each test starts with the two free uses, and leaves them. */
abstract class FreeUseScreenTest {
    @Before
    fun setUp() {
        mediaLastsOneSecond()
        MMKVUtils.mmkv.encode("FreeCount", 2)
    }

    /** The counter back at its first value for the tests that follow in this JVM. */
    @After
    fun tearDown() {
        MMKVUtils.mmkv.encode("FreeCount", 2)
    }
}

/** A content server stand-in (stubs/servers) on a free port of this machine, with ApiConfig pointed at it. */
class ContentServer(data: File? = null) : AutoCloseable {
    private val process: Process
    val log: File = File.createTempFile("content-server", ".log")
    val url: String

    init {
        val cmd = mutableListOf("python3", "stubs/servers/content_server.py", "0")
        if (data != null) cmd += listOf("--data", data.path)
        process = ProcessBuilder(cmd).redirectError(log).start()
        val line = process.inputStream.bufferedReader().readLine() ?: error("content server did not start: " + log.readText())
        url = line.substringAfter("listening on ").trim() + "/"
        System.setProperty("voice.content.url", url)
    }

    /** How often a path was asked for (the server logs each request). */
    fun requests(path: String) = log.readLines().count { it.contains("GET $path ") }

    override fun close() {
        process.destroy()
        process.waitFor()
    }
}

/*
 * Tests the update check that the main screen starts against the account server, whose version
 * answer is the JSON in AccountServer.VERSION_FILE. setUp starts that server, serverAnswers writes
 * the answer before the screen starts, and tearDown deletes the file so no answer carries over
 * into the next test. The download tests serve the APK from a local HttpServer. The cases cover a
 * newer forced version that is downloaded and then offered for install, a failed download, an
 * answer with no update URL, and the same version code.
 */
package com.norletor.voiceChanger.mine

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.account.dialog.InstallDialog
import app.account.dialog.UpdateDialog
import com.norletor.voiceChanger.activity.MainActivity
import com.norletor.voiceChanger.fragment.idle
import com.norletor.voiceChanger.fragment.startMain
import com.norletor.voiceChanger.fragment.waitFor
import com.ralbenex.accountservices.AccountServer
import com.ralbenex.accountservices.logic.R
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress

/** The update check the main screen starts, against the account server's version answer (the app is 1.2.2, code 122). */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    @Before
    fun setUp() = AccountServer.start()

    @After
    fun tearDown() {
        AccountServer.VERSION_FILE.delete()
    }

    /**
     * versionCode is compared with the app's code 122; 130 counts as newer and 122 as the same.
     */
    private fun serverAnswers(code: Int, url: String = "", force: Boolean = false) = AccountServer.VERSION_FILE.writeText(
        """{"versionName": "1.3.0", "versionCode": $code, "content": "新增变声音色", "updateUrl": "$url", "forceUpdate": $force}""")

    /**
     * Finds the first fragment of type T, or null when none is attached.
     */
    private inline fun <reified T> MainActivity.dialog(): T? = supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    @Test
    fun aNewerForcedVersionIsOfferedDownloadedAndItsInstallPrompted() {
        val apk = ByteArray(40_000) { it.toByte() }
        // Port 0 lets the system pick a free port, which is then read back into the update URL.
        val files = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Sends status 200 with the exact body length, then the APK bytes.
            createContext("/aliyuncs/voiceChanger.apk") { ex -> ex.sendResponseHeaders(200, apk.size.toLong()); ex.responseBody.use { it.write(apk) } }
            start()
        }
        serverAnswers(130, "http://127.0.0.1:${files.address.port}/aliyuncs/voiceChanger.apk", force = true)
        val main = startMain()
        waitFor("the update sheet") { main.dialog<UpdateDialog>()?.view != null }
        val sheet = main.dialog<UpdateDialog>()!!
        val view = sheet.requireView()
        assertEquals("新增变声音色", view.findViewById<TextView>(R.id.bgas_tv_app_content).text.toString())
        // A forced update makes the sheet impossible to dismiss.
        assertFalse(sheet.isCancelable)
        assertEquals(main.getString(R.string.bgas_update_app_finish), view.findViewById<TextView>(R.id.bgas_tv_not_update).text)

        view.findViewById<View>(R.id.bgas_tv_update_now).performClick()
        // The progress bar is expected to be visible right after the tap, before the download
        // finishes.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.bgas_lpi_progress).visibility)
        waitFor("the install prompt") { main.dialog<InstallDialog>()?.view != null }
        // The download lands in the cache as temp.apk with exactly the served bytes.
        assertArrayEquals(apk, File(main.cacheDir, "temp.apk").readBytes())
        // The update sheet is gone by the time the install prompt shows.
        assertNull(main.dialog<UpdateDialog>())
        val install = main.dialog<InstallDialog>()!!
        assertFalse(install.isCancelable)
        // Empties the started-activity queue so the installer intent is the only one read back.
        while (shadowOf(main).nextStartedActivity != null) continue
        install.requireView().findViewById<View>(R.id.bgas_tv_confirm).performClick()
        val installer = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals("application/vnd.android.package-archive", installer.type)
        files.stop(0)
    }

    @Test
    fun aFailedDownloadIsNotOfferedForInstall() {
        // The server has no handler for any path, so the download request fails.
        val files = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { start() }
        serverAnswers(130, "http://127.0.0.1:${files.address.port}/aliyuncs/missing.apk")
        val main = startMain()
        waitFor("the update sheet") { main.dialog<UpdateDialog>()?.view != null }
        main.dialog<UpdateDialog>()!!.requireView().findViewById<View>(R.id.bgas_tv_update_now).performClick()
        // A failed download still closes the sheet; the idle below lets any later step run before
        // checking that no install prompt appeared.
        waitFor("the sheet to close") { main.dialog<UpdateDialog>() == null }
        idle()
        assertNull(main.dialog<InstallDialog>())
        files.stop(0)
    }

    @Test
    fun aVersionWithoutUpdateUrlKeepsTheSheet() {
        // This answer has no updateUrl key at all.
        AccountServer.VERSION_FILE.writeText("""{"versionName": "1.3.0", "versionCode": 130, "content": "新增变声音色", "forceUpdate": false}""")
        val main = startMain()
        waitFor("the update sheet") { main.dialog<UpdateDialog>()?.view != null }
        while (shadowOf(main).nextStartedActivity != null) continue
        main.dialog<UpdateDialog>()!!.requireView().findViewById<View>(R.id.bgas_tv_update_now).performClick()
        // Tapping update then starts no activity and leaves the update button visible.
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(View.VISIBLE, main.dialog<UpdateDialog>()!!.requireView().findViewById<View>(R.id.bgas_tv_update_now).visibility)
    }

    @Test
    fun theSameVersionShowsNothing() {
        serverAnswers(122)
        // Counts the version requests already logged, so the wait below can tell when this
        // screen's own request has arrived.
        val asked = AccountServer.log.count { it.contains("checkVersion") }
        val main = startMain()
        waitFor("the check") { AccountServer.log.count { it.contains("checkVersion") } > asked }
        // About half a second of sleeping and idling gives the answer time to be handled before
        // checking that no sheet appeared.
        repeat(10) { Thread.sleep(50); idle() }
        assertNull(main.dialog<UpdateDialog>())
    }
}

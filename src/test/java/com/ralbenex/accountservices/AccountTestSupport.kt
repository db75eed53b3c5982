package com.ralbenex.accountservices

import android.os.Looper
import android.view.View
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import com.ralbenex.accountservices.ui.SettingActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import store.AccountInfoStore
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * Starts the account server stand-in (stubs/servers/account_server.py) once per test JVM on a free port,
 * points the module at it (system property bgas.server.url), and gives the tests its log.
 */
object AccountServer {
    val log = CopyOnWriteArrayList<String>()
    private var process: Process? = null

    /** Accounts the server starts with: phone -> password. */
    const val PHONE = "13900000001"
    const val PASSWORD = "secret123"

    /** The server's version answer (none while the file is missing), read at each check. */
    val VERSION_FILE = java.io.File("target/account-server-version.json").absoluteFile.also { it.delete() }

    @Synchronized
    fun start() {
        if (process != null) return
        val port = ServerSocket(0).use { it.localPort }
        val p = ProcessBuilder("python3", "stubs/servers/account_server.py", "--port", "$port", "--account", "$PHONE:$PASSWORD",
            "--version", VERSION_FILE.path)
            .redirectErrorStream(true).start()
        process = p
        Runtime.getRuntime().addShutdownHook(Thread { p.destroy() })
        thread(isDaemon = true) { p.inputStream.bufferedReader().forEachLine { log.add(it) } }
        val end = System.currentTimeMillis() + 10_000
        while (log.none { it.contains("listening") }) {
            check(System.currentTimeMillis() < end) { "account server did not start: $log" }
            Thread.sleep(50)
        }
        System.setProperty("bgas.server.url", "http://127.0.0.1:$port/")
        // Services an earlier test built against the default address (the main screen's update check) are dropped.
        for (f in listOf("commonService", "authService", "userService", "deviceService"))
            com.ralbenex.accountservices.netV2.ServerV2API::class.java.getDeclaredField(f).apply { isAccessible = true }.set(null, null)
    }

    /** The SMS code the server issued last for [phone], or its [issued]-th one (read from its log, waiting for it). */
    fun smsCode(phone: String, issued: Int? = null): String {
        var codes = emptyList<String>()
        waitFor { codes = log.filter { it.startsWith("SMS code for $phone: ") }; codes.size >= (issued ?: 1) }
        return (if (issued == null) codes.last() else codes[issued - 1]).substringAfterLast(' ')
    }
}

/** Sets up MMKV, the server and the module's config as the app does at start; logs out. */
fun setUpAccountModule() {
    MMKV.initialize(RuntimeEnvironment.getApplication())
    AccountServer.start()
    AccountInfoStore.clear()
    // The shared click throttle remembers the last tap of the previous test (whose clock started anew).
    throttle.ClickThrottle::class.java.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(null, 0L)
    AccountConfig.getInstance().apply {
        agreementConfig = AgreementConfig("https://legal.example/user", "https://legal.example/privacy",
            "https://legal.example/service", "https://legal.example/refund", "test")
        adConfig.setLoginActivity(LoginTemplateActivity::class.java)
        skuConfig.setSettingActivity(SettingActivity::class.java)
        loginChannels = emptyList()
        remoteConfig = null
    }
}

/** Runs the main looper until [done] holds (network answers arrive on the main thread), 10 s at most. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        assertTrue("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}

fun View.tap() {
    assertTrue("not clickable: $this", performClick())
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // past the click throttle window
}

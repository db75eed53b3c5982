/*
 * Robolectric tests drive the main screen's third tab (index 2) and the user info page, checking
 * what the account header shows, which activity each row starts, how the cache is cleared, and how
 * log out and delete end on the launch screen. State persists between tests and is reset in setUp:
 * the account store, Glide's process-wide instance and the click throttle's static time. The tap
 * helper empties the queue of started activities, waits out the throttle, clicks and returns the
 * intent the click started. logIn must run before the screen reads the store, which happens when
 * it is built or resumed.
 */
package com.norletor.voiceChanger.mine

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonObject
import com.norletor.voiceChanger.AppPaths
import com.norletor.voiceChanger.R
import com.norletor.voiceChanger.activity.AboutActivity
import com.norletor.voiceChanger.activity.LaunchActivity
import com.norletor.voiceChanger.activity.MainActivity
import com.norletor.voiceChanger.activity.USActivity
import com.norletor.voiceChanger.activity.UserInfoActivity
import com.norletor.voiceChanger.activity.WebActivity
import com.norletor.voiceChanger.fragment.idle
import com.norletor.voiceChanger.fragment.startMain
import com.norletor.voiceChanger.fragment.waitFor
import com.norletor.voiceChanger.utils.CacheManager
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import com.norletor.voiceChanger.activity.SubscriptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import store.AccountInfoStore
import java.io.File
import java.time.Duration

/** The Mine tab (account header, cache, side pages) and the settings page the account module opens. */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    @Before
    fun setUp() {
        // Each test starts signed out; the first test expects the no-login label in the header.
        AccountInfoStore.clear()
        // Glide is one per process; here each test has an application (and cache folder) of its own.
        com.bumptech.glide.Glide.tearDown()
        // The throttle keeps its last click time in a static field, so it outlives a test; zeroing
        // it through reflection stops a tap in a new test from being dropped.
        throttle.ClickThrottle::class.java.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(null, 0L)
    }

    /**
     * Builds the main screen through the shared helper, selects tab index 2 and lets the main
     * looper settle.
     */
    private fun mine(): MainActivity = startMain().also { it.selectTab(2); idle() }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Returns null when the click starts no activity, so callers that expect a page use !! on the
     * result.
     */
    private fun AppCompatActivity.tap(id: Int): Intent? {
        // Emptying the queue first makes the returned intent the one this click started, not one
        // left over from startup or from an earlier tap.
        while (shadowOf(this).nextStartedActivity != null) continue
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // past the click throttle window
        findViewById<View>(id).performClick()
        idle()
        return shadowOf(this).nextStartedActivity
    }

    private fun confirm(activity: AppCompatActivity) {
        // Assumes the newest fragment is the confirmation dialog the previous tap opened.
        activity.supportFragmentManager.fragments.last().requireView().findViewById<View>(R.id.btnConfirm).performClick()
        idle()
    }

    private fun logIn() {
        // Writes the token and user record straight into the store, as a finished login would; uid
        // 10001 and vip false drive the header checks below.
        AccountInfoStore.updateToken("t-1")
        AccountInfoStore.saveUser(JsonObject().apply { addProperty("uid", "10001"); addProperty("name", "小明"); addProperty("vip", false) })
    }

    @Test
    fun headerShowsTheAccountAndOpensLoginSettingsAndMemberPage() {
        // Keeps the activity controller, rather than calling startMain, so the test can drive the
        // lifecycle by hand later.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get().also { it.selectTab(2); idle() }
        assertEquals(main.getString(R.string.bgas_no_login), main.text(R.id.infoFollow))
        assertEquals(LoginTemplateActivity::class.java.name, main.tap(R.id.action)!!.component!!.className)

        // Signed in on the login page: the header shows the user when the main screen comes back.
        logIn()
        // Going through pause, stop, restart and resume stands in for coming back from the login
        // page; the header is expected to be refilled from the store on the way.
        screen.pause().stop().restart().resume()
        idle()
        assertEquals("小明", main.text(R.id.infoFollow))
        assertEquals("uid: 10001", main.text(R.id.id))
        assertEquals("非会员", main.text(R.id.infoLevel))
        assertEquals("开通会员", main.text(R.id.infoLikes))
        assertEquals(UserInfoActivity::class.java.name, main.tap(R.id.action)!!.component!!.className)
        assertEquals(SubscriptionActivity::class.java.name, main.tap(R.id.infoPanel)!!.component!!.className)
    }

    @Test
    fun cacheSizeIsShownAndClearedAfterConfirmation() {
        // A main screen is started here only for its cache folder. A 300 KB file in Glide's disk
        // cache and a 1 KB audio file make the size large enough to show in KB.
        val glide = File(startMain().cacheDir, "image_manager_disk_cache").apply { mkdirs() }
        File(glide, "a.0").writeBytes(ByteArray(300 * 1024))
        val audio = File(AppPaths.audioCachePath).apply { mkdirs() }.resolve("b.mp3").apply { writeBytes(ByteArray(1024)) }
        val main = mine()
        // The expected text is recomputed through CacheManager, so the check does not depend on
        // how sizes are formatted.
        val size = { CacheManager.getInstance().getCacheSize(main) }
        waitFor("the cache size") { main.text(R.id.name) == size() }
        assertTrue(main.text(R.id.name).endsWith("KB"))
        main.tap(R.id.secondPanel)
        confirm(main)
        // After confirming, both files must be gone and the row must show the size recomputed for
        // the emptied folders.
        waitFor("the cleared size") { !audio.exists() && !File(glide, "a.0").exists() && main.text(R.id.name) == size() }
    }

    @Test
    fun rowsOpenTheSidePages() {
        val main = mine()
        // The usage row and the AI row start the same kind of page and differ only in the boolean
        // "ai" extra; the loop opens each intent and checks the title it picks.
        val usage = main.tap(R.id.thirdPanel)!!
        assertFalse(usage.getBooleanExtra("ai", false))
        val ai = main.tap(R.id.fourthPanel)!!
        assertTrue(ai.getBooleanExtra("ai", false))
        for ((intent, title) in listOf(usage to R.string.instructions, ai to R.string.about_ai)) {
            val page = Robolectric.buildActivity(USActivity::class.java, intent).setup().get()
            assertEquals(main.getString(title), page.findViewById<TextView>(R.id.titleText).text)
        }
        val privacy = main.tap(R.id.fifthPanel)!!
        assertEquals(WebActivity::class.java.name, privacy.component!!.className)
        assertTrue(privacy.getBooleanExtra("isPrivacy", false))
        val aboutIntent = main.tap(R.id.sixthPanel)!!
        // The about row also shows the app's version, 1.2.2, in the header.
        assertEquals("1.2.2", main.text(R.id.infoFans))
        val about = Robolectric.buildActivity(AboutActivity::class.java, aboutIntent).setup().get()
        assertEquals("1.2.2", about.findViewById<TextView>(R.id.versionText).text)
        assertEquals(about.getString(R.string.app_name), about.findViewById<TextView>(R.id.packageText).text)
        // The button on the about page starts an external VIEW intent for a web address.
        val link = about.tap(R.id.beianButton)!!
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://beian.miit.gov.cn", link.dataString)
    }

    @Test
    fun settingsLogOutAndDeleteAccountAfterConfirmationAndReturnToLaunch() {
        // Both rows of the settings page run the same flow. Each pass logs in again because the
        // previous pass cleared the token.
        for (row in listOf(R.id.secondText, R.id.firstText)) {
            logIn()
            val page = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
            page.tap(row)
            // Cancelling the dialog must leave the token in place; only the second tap, which is
            // confirmed, signs out.
            page.supportFragmentManager.fragments.last().requireView().findViewById<View>(R.id.btnCancel).performClick()
            idle()
            assertEquals("t-1", AccountInfoStore.getToken())
            page.tap(row)
            confirm(page)
            assertNull(AccountInfoStore.getToken())
            assertNull(AccountInfoStore.getUid())
            val launch = shadowOf(page).nextStartedActivity
            assertEquals(LaunchActivity::class.java.name, launch.component!!.className)
            // CLEAR_TASK on the launch intent, together with the page finishing, leaves nothing of
            // the signed-in screens on the back stack.
            assertTrue(launch.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
            assertTrue(page.isFinishing)
        }
    }
}

/*
 * Checks the user centre, the settings actions and the agreement links against the account server.
 * Accounts are created with a code login through UserManager. The user centre and settings pages
 * are then built to show the signed-in user, to delete the account and to log out, with the stored
 * token checked after each step. Link tests click every ClickableSpan of an agreement text in
 * reading order and compare the addresses of the pages opened with the agreement config set in
 * setUpAccountModule. The same check runs on the login page, the agreement dialog, the fast login
 * page and the quick login tip.
 */
package com.ralbenex.accountservices

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ralbenex.accountservices.logic.quick.QuickLoginAct
import com.ralbenex.accountservices.logic.view.AgreementView
import com.ralbenex.accountservices.logic.web.servicesdesc.MbServiceDescAct
import com.ralbenex.accountservices.manager.UserManager
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import com.ralbenex.accountservices.ui.R
import com.ralbenex.accountservices.ui.SettingActivity
import com.ralbenex.accountservices.ui.usercenter.UserCenterActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import store.AccountInfoStore

/** User centre, settings (log out, delete account) and the agreement links. */
@RunWith(RobolectricTestRunner::class)
class UserCentreAndLinksTest {

    @Before
    fun setUp() = setUpAccountModule()

    @Test
    fun userCentreShowsTheUserAndOpensLoginOrSettings() {
        // While signed out, the user centre shows the no-login text, and tapping the login area
        // starts the login page.
        val loggedOut = Robolectric.buildActivity(UserCenterActivity::class.java).setup().get()
        assertEquals(loggedOut.getString(R.string.bgas_no_login), loggedOut.findViewById<TextView>(R.id.bgas_tv_user_name).text)
        loggedOut.findViewById<android.view.View>(R.id.bgas_cl_login).tap()
        assertEquals(LoginTemplateActivity::class.java.name, shadowOf(loggedOut).nextStartedActivity.component!!.className)

        val phone = "13700000020"
        runBlocking { UserManager.getInstance().sendCode(phone) }
        runBlocking { UserManager.getInstance().loginByCode(phone, AccountServer.smsCode(phone)) }
        val centre = Robolectric.buildActivity(UserCenterActivity::class.java).setup().get()
        // Once signed in, the centre shows the user name from the server and a tip of "uid: "
        // followed by the stored uid.
        assertEquals("用户0020", centre.findViewById<TextView>(R.id.bgas_tv_user_name).text)
        assertEquals("uid: " + AccountInfoStore.getUid(), centre.findViewById<TextView>(R.id.bgas_tv_user_tip).text)
        centre.findViewById<android.view.View>(R.id.bgas_cl_login).tap()
        // The intent that starts settings is kept and used below to build the settings page
        // exactly as it was launched.
        val settingIntent = shadowOf(centre).nextStartedActivity
        assertEquals(SettingActivity::class.java.name, settingIntent.component!!.className)

        val oldUid = AccountInfoStore.getUid()
        val setting = Robolectric.buildActivity(SettingActivity::class.java, settingIntent).setup().get()
        setting.findViewById<TextView>(R.id.bgas_tv_unregister).tap()
        val warning = setting.supportFragmentManager.findFragmentByTag("unregister") as DialogFragment
        // Confirming the dialog tagged "unregister" deletes the account, finishes the page and
        // clears the token.
        warning.requireView().findViewById<TextView>(R.id.bgas_tv_confirm).tap()
        waitFor { setting.isFinishing }
        assertNull(AccountInfoStore.getToken())
        runBlocking { UserManager.getInstance().sendCode(phone) }
        runBlocking { UserManager.getInstance().loginByCode(phone, AccountServer.smsCode(phone)) }
        // After the deletion, a code login with the same phone creates an account with a new uid.
        assertNotEquals(oldUid, AccountInfoStore.getUid()) // the account was deleted: a new one is made
        val again = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals(phone, again.findViewById<TextView>(R.id.bgas_tv_setting_phone).text.toString())
        // Log out also finishes the page and clears the token.
        again.findViewById<TextView>(R.id.bgas_tv_logout).tap()
        waitFor { again.isFinishing }
        assertNull(AccountInfoStore.getToken())
    }

    @Test
    fun agreementLinksOpenTheConfiguredPages() {
        val page = Robolectric.buildActivity(LoginTemplateActivity::class.java).setup().get()
        waitFor { page.findViewById<AgreementView?>(R.id.bgas_tv_agreement) != null }
        val text = page.findViewById<AgreementView>(R.id.bgas_tv_agreement).text as Spanned
        // The spans are sorted by where they start, so they are clicked in reading order. Each
        // click starts a view intent, and the two are compared as a set.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        links.forEach { it.onClick(page.findViewById(R.id.bgas_tv_agreement)) }
        val opened = listOf(shadowOf(page).nextStartedActivity, shadowOf(page).nextStartedActivity)
        opened.forEach { assertEquals(Intent.ACTION_VIEW, it.action) }
        assertEquals(setOf("https://legal.example/user", "https://legal.example/privacy"), opened.map { it.dataString }.toSet())

        val desc = Robolectric.buildActivity(MbServiceDescAct::class.java).setup().get()
        // The service description page loads the service URL from the config into its web view.
        assertEquals("https://legal.example/service", shadowOf(desc.findViewById<WebView>(R.id.bgas_web_view)).lastLoadedUrl)
    }

    /** Taps each link of the text in reading order: the pages then opened. */
    private fun TextView.openLinks(): List<String?> {
        // Each tap is followed by reading the next activity started, taken from the application's
        // shadow. The result holds null wherever a tap starts nothing.
        val text = text as Spanned
        return text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
            .map { it.onClick(this); shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.dataString }
    }

    @Test
    fun agreementDialogLinksOpenTheirPages() {
        val page = Robolectric.buildActivity(LoginTemplateActivity::class.java).setup().get()
        waitFor { page.findViewById<TextView?>(R.id.bgas_tv_login_password) != null }
        page.findViewById<TextView>(R.id.bgas_tv_login_password).tap()
        page.findViewById<EditText>(R.id.bgas_et_phone).setText(AccountServer.PHONE)
        page.findViewById<EditText>(R.id.bgas_et_password).setText(AccountServer.PASSWORD)
        // With a valid phone and password, the login asks for consent in the dialog tagged
        // "agreement" before it is sent. The links in that dialog's tip are then opened in reading
        // order.
        page.findViewById<TextView>(R.id.bgas_tv_login).tap()
        val dialog = page.supportFragmentManager.findFragmentByTag("agreement") as DialogFragment
        assertEquals(listOf("https://legal.example/user", "https://legal.example/privacy"),
            dialog.requireView().findViewById<TextView>(R.id.bgas_tv_agreement_tip_content).openLinks())
    }

    @Test
    fun fastLoginPageLinksOpenTheirPages() {
        // With one login channel listed, the login page shows the fast login entry, and its
        // agreement text is checked once that entry exists.
        AccountConfig.getInstance().loginChannels = listOf(0)
        val page = Robolectric.buildActivity(LoginTemplateActivity::class.java).setup().get()
        waitFor { page.findViewById<android.view.View?>(R.id.bags_ll_one_key_login) != null }
        assertEquals(listOf("https://legal.example/user", "https://legal.example/privacy"),
            page.findViewById<TextView>(R.id.bgas_tv_agreement).openLinks())
    }

    @Test
    fun quickLoginTipLinksOpenTheirPages() {
        // The tip links its key words on a phone set to Chinese, the language of the app's texts.
        val locale = AccountConfig::class.java.getDeclaredField("isLocaleLanguageToChinese\$delegate").apply { isAccessible = true }
        val before = locale.get(AccountConfig.getInstance())
        locale.set(AccountConfig.getInstance(), lazyOf(true))
        try {
            // The quick login page shows its tip dialog during setup, and that dialog holds the
            // text whose links are opened.
            Robolectric.buildActivity(QuickLoginAct::class.java).setup()
            val content = ShadowDialog.getLatestDialog().findViewById<TextView>(com.ralbenex.accountservices.logic.R.id.bgas_tv_content)
            assertEquals(listOf("https://legal.example/user", "https://legal.example/privacy"), content.openLinks())
        } finally {
            locale.set(AccountConfig.getInstance(), before)
        }
    }
}

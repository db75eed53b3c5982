package com.ralbenex.accountservices

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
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
import org.robolectric.Shadows.shadowOf
import store.AccountInfoStore

/** Issue 3, jobs 6-7: user centre, settings (log out, delete account) and the agreement links. */
@RunWith(RobolectricTestRunner::class)
class UserCentreAndLinksTest {

    @Before
    fun setUp() = setUpAccountModule()

    @Test
    fun userCentreShowsTheUserAndOpensLoginOrSettings() {
        val loggedOut = Robolectric.buildActivity(UserCenterActivity::class.java).setup().get()
        assertEquals(loggedOut.getString(R.string.bgas_no_login), loggedOut.findViewById<TextView>(R.id.bgas_tv_user_name).text)
        loggedOut.findViewById<android.view.View>(R.id.bgas_cl_login).tap()
        assertEquals(LoginTemplateActivity::class.java.name, shadowOf(loggedOut).nextStartedActivity.component!!.className)

        val phone = "13700000020"
        runBlocking { UserManager.getInstance().sendCode(phone) }
        runBlocking { UserManager.getInstance().loginByCode(phone, AccountServer.smsCode(phone)) }
        val centre = Robolectric.buildActivity(UserCenterActivity::class.java).setup().get()
        assertEquals("用户0020", centre.findViewById<TextView>(R.id.bgas_tv_user_name).text)
        assertEquals("uid: " + AccountInfoStore.getUid(), centre.findViewById<TextView>(R.id.bgas_tv_user_tip).text)
        centre.findViewById<android.view.View>(R.id.bgas_cl_login).tap()
        val settingIntent = shadowOf(centre).nextStartedActivity
        assertEquals(SettingActivity::class.java.name, settingIntent.component!!.className)

        val oldUid = AccountInfoStore.getUid()
        val setting = Robolectric.buildActivity(SettingActivity::class.java, settingIntent).setup().get()
        setting.findViewById<TextView>(R.id.bgas_tv_unregister).tap()
        val warning = setting.supportFragmentManager.findFragmentByTag("unregister") as DialogFragment
        warning.requireView().findViewById<TextView>(R.id.bgas_tv_confirm).tap()
        waitFor { setting.isFinishing }
        assertNull(AccountInfoStore.getToken())
        runBlocking { UserManager.getInstance().sendCode(phone) }
        runBlocking { UserManager.getInstance().loginByCode(phone, AccountServer.smsCode(phone)) }
        assertNotEquals(oldUid, AccountInfoStore.getUid()) // the account was deleted: a new one is made
        val again = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals(phone, again.findViewById<TextView>(R.id.bgas_tv_setting_phone).text.toString())
        again.findViewById<TextView>(R.id.bgas_tv_logout).tap()
        waitFor { again.isFinishing }
        assertNull(AccountInfoStore.getToken())
    }

    @Test
    fun agreementLinksOpenTheConfiguredPages() {
        val page = Robolectric.buildActivity(LoginTemplateActivity::class.java).setup().get()
        waitFor { page.findViewById<AgreementView?>(R.id.bgas_tv_agreement) != null }
        val text = page.findViewById<AgreementView>(R.id.bgas_tv_agreement).text as Spanned
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        links.forEach { it.onClick(page.findViewById(R.id.bgas_tv_agreement)) }
        val opened = listOf(shadowOf(page).nextStartedActivity, shadowOf(page).nextStartedActivity)
        opened.forEach { assertEquals(Intent.ACTION_VIEW, it.action) }
        assertEquals(setOf("https://legal.example/refund", "https://legal.example/privacy"), opened.map { it.dataString }.toSet())

        val desc = Robolectric.buildActivity(MbServiceDescAct::class.java).setup().get()
        assertEquals("https://legal.example/service", shadowOf(desc.findViewById<WebView>(R.id.bgas_web_view)).lastLoadedUrl)
    }
}

/*
 * Covers password reset, phone binding, changing the phone and the one-key and quick login pages,
 * all against the account server. Accounts are created by sending a code and logging in through
 * UserManager, and every SMS code is read back from the server's log with AccountServer.smsCode.
 * The one-key and quick tests set the system properties signin.numberauth.phone and
 * signin.vendor.account before the page is built, and clear the ones they set once their checks
 * pass. A finished login or binding is confirmed by result code 888 and the phone stored in
 * AccountInfoStore.
 */
package com.ralbenex.accountservices

import android.app.AlertDialog
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.ralbenex.accountservices.logic.quick.QuickLoginAct
import com.ralbenex.accountservices.manager.UserManager
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import com.ralbenex.accountservices.ui.R
import com.ralbenex.accountservices.ui.SettingActivity
import com.ralbenex.accountservices.ui.usercenter.BindPhoneActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import store.AccountInfoStore

/** Forgot password, bind phone, change phone, fast login and one-key login. */
@RunWith(RobolectricTestRunner::class)
class PhoneAndFastLoginTest {

    @Before
    fun setUp() = setUpAccountModule()

    /**
     * A short lookup for text views on the login page.
     */
    private fun LoginTemplateActivity.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun forgotPasswordSetsANewPassword() {
        val phone = "13700000010"
        // Creates the account whose password is reset below, using up the first code issued for
        // this phone.
        runBlocking { UserManager.getInstance().sendCode(phone) }
        runBlocking { UserManager.getInstance().loginByCode(phone, AccountServer.smsCode(phone)) }
        val page = Robolectric.buildActivity(LoginTemplateActivity::class.java).setup().get()
        waitFor { page.text(R.id.bgas_tv_login_password) != null }
        page.text(R.id.bgas_tv_login_password).tap()
        page.text(R.id.bgas_tv_forget_pd).tap()
        // The reset form is a fragment in the top container, so its fields are looked up from that
        // fragment's view.
        val form = page.supportFragmentManager.findFragmentById(R.id.bgas_fl_top_part_container)!!.requireView()
        form.findViewById<EditText>(R.id.bgas_et_phone).setText(phone)
        form.findViewById<TextView>(R.id.bgas_tv_pd_next).tap()
        // Next reveals the verification group (visibility 0 is VISIBLE) holding the code and
        // new-password fields.
        assertEquals(0, form.findViewById<android.view.View>(R.id.bgas_verify_group).visibility)
        form.findViewById<TextView>(R.id.bgas_tv_get_code).tap()
        // Asks for the second code issued for this phone, since the first one was used to create
        // the account.
        form.findViewById<EditText>(R.id.bgas_et_code).setText(AccountServer.smsCode(phone, 2))
        form.findViewById<EditText>(R.id.bgas_et_password).setText("newPass1")
        form.findViewById<TextView>(R.id.bgas_tv_pd_confirm).tap()
        // Confirm removes the form once the server accepts the change. Logging in with the new
        // password then proves that the change took effect.
        waitFor { page.findViewById<android.view.View?>(R.id.bgas_tv_pd_confirm) == null }
        assertTrue(runBlocking { UserManager.getInstance().loginByPassword(phone, "newPass1") }.ifSuccess)
    }

    @Test
    fun fastLoginNeedsThePhoneThenBindPhoneLogsIn() {
        // With one login channel listed, the login page shows the one-key entry, which the test
        // waits for.
        AccountConfig.getInstance().loginChannels = listOf(0)
        val page = Robolectric.buildActivity(LoginTemplateActivity::class.java).setup().get()
        waitFor { page.findViewById<android.view.View?>(R.id.bags_ll_one_key_login) != null }
        page.text(R.id.bgas_tv_agreement).tap()
        page.findViewById<android.view.View>(R.id.bags_ll_one_key_login).tap()
        // The one-key path ends on a form with a bind button, and no phone is stored yet.
        waitFor { page.findViewById<android.view.View?>(R.id.bgas_tv_bind) != null }
        assertTrue(AccountInfoStore.getPhone() == null)

        // The isBindAndLogin extra makes the bind page log in as well. After a code-confirmed
        // number it answers 888 and stores that number.
        val bind = Robolectric.buildActivity(BindPhoneActivity::class.java, Intent().putExtra("isBindAndLogin", true)).setup().get()
        waitFor { bind.findViewById<TextView?>(R.id.bgas_tv_bind) != null }
        val phone = "13700000011"
        bind.findViewById<EditText>(R.id.bgas_et_phone).setText(phone)
        bind.findViewById<TextView>(R.id.bgas_tv_get_code).tap()
        bind.findViewById<EditText>(R.id.bgas_et_code).setText(AccountServer.smsCode(phone))
        bind.findViewById<TextView>(R.id.bgas_tv_bind).tap()
        waitFor { bind.isFinishing }
        assertEquals(888, shadowOf(bind).resultCode)
        assertEquals(phone, AccountInfoStore.getPhone())
    }

    @Test
    fun oneKeyBindAfterFastLoginThenChangePhone() {
        // These properties set the number that number-auth returns and the vendor account the
        // one-key path uses. A vendor account without a phone leads to the bind form.
        System.setProperty("signin.numberauth.phone", "13700000012")
        System.setProperty("signin.vendor.account", "vendor-two")
        AccountConfig.getInstance().loginChannels = listOf(0)
        AccountConfig.getInstance().isPrivacyAccepted = true
        val page = Robolectric.buildActivity(LoginTemplateActivity::class.java).setup().get()
        waitFor { page.findViewById<android.view.View?>(R.id.bags_ll_one_key_login) != null }
        page.text(R.id.bgas_tv_agreement).tap()
        page.findViewById<android.view.View>(R.id.bags_ll_one_key_login).tap()
        // The vendor account has no phone: the bind form opens, and the number-auth page over it binds this number.
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        // The number-auth user agreement link is the user URL set in setUpAccountModule.
        assertEquals("https://legal.example/user", AccountConfig.getInstance().aliConfig!!.userAgreement!!.second)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).tap()
        waitFor { page.isFinishing }
        assertEquals(888, shadowOf(page).resultCode)
        assertEquals("13700000012", AccountInfoStore.getPhone())
        System.clearProperty("signin.vendor.account")

        // On the settings page the phone row opens the change form inside the same activity, which
        // is why its fields are looked up on the host.
        val host = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        host.findViewById<TextView>(R.id.bgas_tv_setting_phone).tap()
        val newPhone = "13700000013"
        host.findViewById<EditText>(R.id.bgas_et_phone).setText(newPhone)
        host.findViewById<TextView>(R.id.bgas_tv_get_code).tap()
        host.findViewById<EditText>(R.id.bgas_et_code).setText(AccountServer.smsCode(newPhone))
        host.findViewById<TextView>(R.id.bgas_tv_bind).tap()
        // The form closes and the settings page shows the stored new number.
        waitFor { host.findViewById<TextView>(R.id.bgas_tv_setting_phone).text.toString() == newPhone }
        System.clearProperty("signin.numberauth.phone")
    }

    @Test
    fun quickLoginAfterThePrivacyTipAnswers888() {
        System.setProperty("signin.numberauth.phone", "13700000014")
        // The quick login page shows its privacy tip dialog during setup. Confirming the tip logs
        // in with the number from the property, and the page answers 888.
        val page = Robolectric.buildActivity(QuickLoginAct::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(com.ralbenex.accountservices.logic.R.id.bgas_tv_confirm).tap()
        waitFor { page.isFinishing }
        assertEquals(888, shadowOf(page).resultCode)
        System.clearProperty("signin.numberauth.phone")
    }
}

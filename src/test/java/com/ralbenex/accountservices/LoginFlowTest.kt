/*
 * Drives the account module's login screens against the account server that setUpAccountModule
 * starts, with every test signed out at its start. Each test builds a page, types into its fields,
 * presses views with tap and uses waitFor to run the main looper until the server's answer has
 * changed the page or the stored account. The outcome is read from the page's result code: 888
 * once a user is signed in, 887 when the page closes without one. The token, user name and phone
 * are read from AccountInfoStore.
 */
package com.ralbenex.accountservices

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.ralbenex.accountservices.logic.LoginGuardKt
import com.ralbenex.accountservices.logic.loginForResult
import kotlinx.coroutines.launch
import com.ralbenex.accountservices.logic.viewCtl.login.accountOperationFinish
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import com.ralbenex.accountservices.ui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import store.AccountInfoStore

/** Login for a result, password login, SMS-code login and the register form. */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {

    /**
     * Clears the stored account and the click throttle and resets the module config, so no test
     * inherits a login or a pending tap from another test.
     */
    @Before
    fun setUp() = setUpAccountModule()

    /**
     * Main-thread work queued by setup may still be pending, so waitFor runs the looper until the
     * login button can be found before the page is handed to the test.
     */
    private fun loginPage() = Robolectric.buildActivity(LoginTemplateActivity::class.java).setup().get()
        .also { waitFor { it.findViewById<TextView?>(R.id.bgas_btn_login) != null } }

    @Test
    fun requireLoginOpensTheConfiguredPageAndAnswers888() {
        // A bare activity is enough as host: it fills both of the first two arguments and supplies
        // the registry, and its shadow records the login page it starts.
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var result = ""
        LoginGuardKt.requireLogin(host, host, host.activityResultRegistry, null, { result = "fail" }, { result = "ok" })
        // The test answers the started intent itself, so the login page never runs and only the
        // code handed back decides which block is called: 888 runs the second block and 887 runs
        // the first.
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(LoginTemplateActivity::class.java.name, started.intent.component!!.className)
        shadowOf(host).receiveResult(started.intent, 888, null)
        assertEquals("ok", result)
        LoginGuardKt.requireLogin(host, host, host.activityResultRegistry, null, { result = "fail" }, { result = "ok" })
        val again = shadowOf(host).nextStartedActivityForResult
        shadowOf(host).receiveResult(again.intent, 887, null)
        assertEquals("fail", result)

        // The suspending form answers the page's result code.
        var code = 0
        // loginForResult suspends until the page answers, so it runs in the host's scope. The
        // first waitFor lets the coroutine reach the point where the page is started, and the
        // second lets it resume on the main thread with the answered code.
        host.lifecycleScope.launch { code = loginForResult(host, host, host.activityResultRegistry) }
        waitFor { shadowOf(host).peekNextStartedActivityForResult() != null }
        shadowOf(host).receiveResult(shadowOf(host).nextStartedActivityForResult.intent, 888, null)
        waitFor { code == 888 }

        // A login page that finishes without a signed-in user answers 887.
        val page = loginPage()
        // The view model is passed straight to accountOperationFinish without any login, so the
        // page finishes with no signed-in user.
        page.accountOperationFinish(androidx.lifecycle.ViewModelProvider(page)[viewmodel.AccountViewModel::class.java])
        waitFor { page.isFinishing }
        assertEquals(887, shadowOf(page).resultCode)
    }

    @Test
    fun passwordLoginStoresTheUserAndCloses888() {
        val page = loginPage()
        // Switches from code login to password login. tap also advances the clock 600 ms, so the
        // next tap falls outside the click throttle.
        page.findViewById<TextView>(R.id.bgas_tv_login_password).tap()
        // A five-digit number is rejected at once with the correct-phone toast, and the page stays
        // open.
        page.findViewById<EditText>(R.id.bgas_et_phone).setText("12345")
        page.findViewById<EditText>(R.id.bgas_et_password).setText(AccountServer.PASSWORD)
        page.findViewById<TextView>(R.id.bgas_tv_login).tap()
        assertEquals(page.getString(R.string.bgas_require_correct_phone_number), ShadowToast.getTextOfLatestToast())

        page.findViewById<EditText>(R.id.bgas_et_phone).setText(AccountServer.PHONE)
        page.findViewById<TextView>(R.id.bgas_tv_login).tap()
        // With a valid phone and password, the login first asks for consent in a dialog tagged
        // "agreement". Confirming it sends the login.
        val dialog = page.supportFragmentManager.findFragmentByTag("agreement") as DialogFragment
        dialog.requireView().findViewById<TextView>(R.id.bgas_tv_confirm).tap()
        waitFor { page.isFinishing }
        // 888 shows that a signed-in user was stored. The expected name is the one the server
        // returns for its starting account.
        assertEquals(888, shadowOf(page).resultCode)
        assertNotNull(AccountInfoStore.getToken())
        assertEquals("用户0001", AccountInfoStore.getUserName())
    }

    @Test
    fun theAccountTypedForCodeLoginCarriesOverToPasswordLogin() {
        val page = loginPage()
        page.findViewById<EditText>(R.id.bgas_et_phone).setText(AccountServer.PHONE)
        page.findViewById<TextView>(R.id.bgas_tv_login_password).tap()
        assertEquals(AccountServer.PHONE, page.findViewById<EditText>(R.id.bgas_et_phone).text.toString())
    }

    @Test
    fun smsCodeLoginAndRegisterMode() {
        // Tapping the register link shows the register button (visibility 0 is VISIBLE) and the
        // register title. The login-mode link then switches the form back for the code login
        // below.
        val page = loginPage()
        page.findViewById<TextView>(R.id.bgas_tv_register).tap()
        assertEquals(0, page.findViewById<TextView>(R.id.bgas_btn_register).visibility)
        assertEquals(page.getString(R.string.bgas_register), page.findViewById<TextView>(R.id.bgas_tv_title).text.toString())
        page.findViewById<TextView>(R.id.bgas_tv_login_mode).tap()

        // This number is not among the server's starting accounts, yet code login succeeds and
        // this number is stored as the phone.
        val phone = "13700000002"
        page.findViewById<EditText>(R.id.bgas_et_phone).setText(phone)
        val getCode = page.findViewById<TextView>(R.id.bgas_tv_get_code)
        getCode.tap()
        // smsCode waits until the server's log shows a code for this phone and returns the last
        // one issued.
        page.findViewById<EditText>(R.id.bgas_et_code).setText(AccountServer.smsCode(phone))
        // The get-code button shows a countdown ending in "s" once the request is accepted.
        waitFor { getCode.text.endsWith("s") }
        // Consent is given on the page itself here, and the test finds no agreement dialog to
        // confirm before the login completes.
        page.findViewById<TextView>(R.id.bgas_tv_agreement).tap()
        page.findViewById<TextView>(R.id.bgas_btn_login).tap()
        waitFor { page.isFinishing }
        assertEquals(888, shadowOf(page).resultCode)
        assertTrue(AccountInfoStore.getPhone() == phone)
    }
}

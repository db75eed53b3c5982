/*
 * Checks the member page and its purchase path against the account server, with MemActivity set as
 * the member page after the shared setup. A remote config that asks for login first sends a
 * signed-out user through the login page before the member page opens. Both the module's member
 * page and the app's subscription page fill a product adapter from the server's answer. A purchase
 * whose chosen payment is never completed leaves the user without membership, and leaving the page
 * answers 2. A native member check runs one of two blocks depending on a switch that
 * JniLibTestSwitch sets.
 */
package com.ralbenex.accountservices

import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.norletor.voiceChanger.activity.SubscriptionActivity
import com.ralbenex.accountservices.interfaces.IRemoteConfig
import com.ralbenex.accountservices.logic.startMemActivityWhenLoggedIn
import com.ralbenex.accountservices.logic.web.agreement.SubAgreementAct
import com.ralbenex.accountservices.logic.web.servicesdesc.MbServiceDescAct
import com.ralbenex.accountservices.manager.UserManager
import com.ralbenex.accountservices.moudle.v2.ProductDataV2
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import com.ralbenex.accountservices.ui.R
import com.ralbenex.accountservices.ui.mem.MemActivity
import ext.dpToPx
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import pay.PayProxy
import store.AccountInfoStore
import com.chad.library.adapter.base.BaseQuickAdapter as Adapter

/** Member page behind login, product list, purchase ends unpaid, native member check. */
@RunWith(RobolectricTestRunner::class)
class MembershipTest {

    @Before
    fun setUp() {
        setUpAccountModule()
        // setUpAccountModule does not set a member page, so each test here configures MemActivity
        // for the member-page launcher to open.
        AccountConfig.getInstance().productConfig.setMemActivity(MemActivity::class.java)
    }

    /**
     * The only answer that matters here is getLoginBeforeMemPage returning true. Every other
     * member is empty, zero or does nothing.
     */
    private class LoginFirst : IRemoteConfig {
        override fun init(appName: String, channelName: String, callBack: (Any?) -> Unit) {}
        override fun initGoodReputation(appName: String, callBack: (Any?) -> Unit) {}
        override val memAutoOpen = 0
        override val hwPrePds: List<String>? = null
        override val hwSubPds: List<String>? = null
        override val hwAllPds: List<String>? = null
        override fun getBaseRoot() = ""
        override fun getLoginBeforeMemPage() = true
        override fun getMemBackBtnVisible() = true
    }

    @Test
    fun memberPageOpensBehindLogin() {
        // The config must be in place before the launcher is called. With a signed-out user, the
        // launcher then shows the please-login toast and starts the login page for a result.
        AccountConfig.getInstance().remoteConfig = LoginFirst()
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        host.startMemActivityWhenLoggedIn("test")
        waitFor { shadowOf(host).peekNextStartedActivityForResult() != null }
        assertEquals(host.getString(R.string.bgas_please_login), ShadowToast.getTextOfLatestToast())
        val login = shadowOf(host).nextStartedActivityForResult
        assertEquals(LoginTemplateActivity::class.java.name, login.intent.component!!.className)
        // Answering the login with 888 makes the launcher go on and start the member page.
        shadowOf(host).receiveResult(login.intent, 888, null)
        waitFor { shadowOf(host).peekNextStartedActivity() != null }
        assertEquals(MemActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Suppress("UNCHECKED_CAST")
    private fun MemActivity.products() = findViewById<RecyclerView>(R.id.bgas_rv_product).adapter as Adapter<ProductDataV2, *>

    @Test
    fun productListPurchaseEndsUnpaidAndBackAnswers2() {
        val page = Robolectric.buildActivity(MemActivity::class.java).setup().get()
        // firstOrNull() is null while the list is empty, so the wait holds until the server's
        // products have arrived and the first one reports itself non-empty.
        waitFor { page.products().data.firstOrNull()?.isEmpty() == false }
        assertEquals(listOf("1001", "1002", "1003"), page.products().data.map { it.pid })
        assertEquals(page.getString(R.string.bgas_mem_btn_sub), page.findViewById<TextView>(R.id.bgas_btn_pay).text.toString())
        val rv = page.findViewById<RecyclerView>(R.id.bgas_rv_product)
        // The list is not laid out by itself in the test, so measuring and laying it out at
        // 1080×400 creates the item views. Child 1 is then the second product, 1002, whose
        // description is shown once it is tapped.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 400)
        rv.getChildAt(1).tap()
        assertEquals("一年内畅享全部变声", page.findViewById<TextView>(R.id.bgas_tv_desc).text.toString())

        // Pay opens a chooser dialog, and its first item is picked. The server then logs product
        // 1002 as unpaid, and the request PayProxy kept records payMethod 1.
        page.findViewById<TextView>(R.id.bgas_btn_pay).tap()
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val chooser = ShadowAlertDialog.getLatestAlertDialog()
        chooser.listView.performItemClick(null, 0, 0)
        waitFor { AccountServer.log.any { it.contains("for product 1002: unpaid") } }
        assertEquals(1, PayProxy.getLastRequest().payMethod)
        // Since nothing was paid, the user is not VIP and restoreVip reports no success.
        assertFalse(AccountInfoStore.isVip())
        assertFalse(runBlocking { UserManager.getInstance().restoreVip() }.ifSuccess)

        page.findViewById<TextView>(R.id.bgas_tv_mem_service_desc).tap()
        assertEquals(MbServiceDescAct::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        page.findViewById<TextView>(R.id.bgas_tv_payment_protocol).tap()
        assertEquals(SubAgreementAct::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        // Leaving through the back button answers result code 2.
        page.findViewById<android.view.View>(R.id.bgas_btn_back).tap()
        assertEquals(2, shadowOf(page).resultCode)
    }

    @Test
    fun theAppsMemberPageListsTheProductsAndOnlyTheSelectedCardHasAStroke() {
        // The app's own subscription page reuses ProductDataV2 items and the module's card item
        // view, so the same list and selection are checked there.
        val page = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        val rv = page.findViewById<RecyclerView>(com.norletor.voiceChanger.R.id.rvMain)
        @Suppress("UNCHECKED_CAST") val products = rv.adapter as Adapter<ProductDataV2, *>
        waitFor { products.data.firstOrNull()?.isEmpty() == false }
        assertEquals(listOf("1001", "1002", "1003"), products.data.map { it.pid })
        rv.measure(0, 0); rv.layout(0, 0, 1080, 400)
        rv.getChildAt(1).tap()
        // The list is laid out again after the tap so that the items are bound with the new
        // selection. Only the selected second card then has a 2 dp stroke; the others have 0.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 400)
        val strokes = (0..2).map { rv.getChildAt(it).findViewById<MaterialCardView>(R.id.bgas_item_cv).strokeWidth }
        assertEquals(listOf(0, 2.dpToPx(page), 0), strokes)
        page.findViewById<android.view.View>(com.norletor.voiceChanger.R.id.ibBack).tap()
        assertEquals(2, shadowOf(page).resultCode)
    }

    @Test
    fun nativeMemberCheckRunsTheNonMemberBlock() {
        // Only a context is needed for the native check, so the activity is created but never set
        // up.
        val context = Robolectric.buildActivity(ComponentActivity::class.java).get()
        var ran = ""
        // With the switch off, JniLib.m runs its first block. Once setMember(true) is called, it
        // runs the second block.
        JniLib.m(context, { ran = "no" }, { ran = "yes" })
        assertEquals("no", ran)
        JniLibTestSwitch.setMember(true)
        try {
            JniLib.m(context, { ran = "no" }, { ran = "yes" })
            assertEquals("yes", ran)
        } finally {
            // Turning the switch back off in finally means a failed assertion cannot leave the
            // member state on for later tests.
            JniLibTestSwitch.setMember(false)
        }
    }
}

/*
 * Drives a membership purchase screen: it wires a MemView's widgets to a product list adapter,
 * shows the selected product's texts, and starts a payment when the pay button is pressed. init
 * must run first, because it stores the view, registers this controller as a lifecycle observer
 * and installs every click and LiveData observer. Each time the activity resumes, it refreshes
 * user info and asks the MemViewModel for products through one shared ProxyRequest. The product
 * list observer fills the adapter, selects a product if none is selected, and rebinds the texts.
 * startPurchase builds a PurchaseReq off the main thread, possibly after asking the user through a
 * dialog, and hands it to PayProxy.
 */
package com.ralbenex.accountservices.logic.viewCtl.mem

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.logic.loginForResult
import com.ralbenex.accountservices.logic.web.servicesdesc.MbServiceDescAct
import com.ralbenex.accountservices.manager.UserManager
import com.ralbenex.accountservices.moudle.v2.ProductDataV2
import com.ralbenex.accountservices.proxy.PurchaseCallback
import com.ralbenex.accountservices.proxy.PurchaseResult
import com.ralbenex.accountservices.proxy.req.ProxyRequest
import com.ralbenex.accountservices.proxy.req.PurchaseReq
import com.ralbenex.analytics.buriedpoint.BuriedPointTracker
import com.ralbenex.commonbase.base.act.BaseActivity
import dialog.ChooseDialog
import ext.toHtml
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import pay.PayProxy
import throttle.ClickThrottle
import viewmodel.AccountViewModel
import viewmodel.MemViewModel

/**
 * Also observes the activity lifecycle; it is registered in init, and only onDestroy is
 * overridden, without adding any behaviour.
 */
class MemViewController(
    val activity: BaseActivity,
    private val productAdapter: ProductItemAdapter,
    private val accountViewModel: AccountViewModel,
    private val purchaseViewModel: MemViewModel
) : DefaultLifecycleObserver {

    /**
     * Lazy so that the activity's lifecycleScope is read only when a coroutine is first launched;
     * all launches here are cancelled when the activity is destroyed.
     */
    private val scope: LifecycleCoroutineScope by lazy {
        activity.lifecycleScope
    }

    /**
     * Stays null until init runs, so every widget access before that is skipped through the safe
     * calls.
     */
    private var memView : MemView? = null

    private var dataCallback : MemDataCallback? = null

    private var buriedPointTracker : BuriedPointTracker? = null

    /**
     * When this returns true, the back button click is consumed and the activity is not finished.
     */
    private var onBeforeBackCheck: (() -> Boolean)? = null
    private val tag = "MemViewController"

    private var productSelectCallback: (PurchaseResult) -> Unit = {}
    /**
     * Records how the screen was left: it stays "SideslipBack" unless the login flow or the back
     * button overwrites it just before finish.
     */
    var source: String = "SideslipBack"

    /**
     * Read once when the controller is constructed, so a later change to the channel config does
     * not affect this screen.
     */
    private val isGoogleChannel: Boolean = AccountConfig.getInstance().getChannelConfig().isGoogleChannel()


    /**
     * One lazily built request shared by requestProductInfo and the channel switch in init, so the
     * channel settings and the app key are applied only once.
     */
    private val defaultReq: ProxyRequest by lazy {
        ProxyRequest.create()
            .setShowLoading(false)
            .setOnNeedLogin {
                // The try only covers showing the toast and launching the coroutine; the login
                // itself runs later inside the launched coroutine.
                try {
                    activity.showToastRes(R.string.bgas_please_login)
                    scope.launch {
                        val loginResult = loginForResult(
                            activity,
                            activity,
                            activity.activityResultRegistry
                        )
                        // Any login result other than 888 records "LoginBack" and closes the
                        // screen; a result of 888 keeps it open.
                        if (loginResult != 888) {
                            source = "LoginBack"
                            Logger.d("activity.finish() LoginBack")
                            activity.finish()
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.let { req ->
                when (req.getChannel()) {
                    // Channels 64 and 2 turn on restore; channel 16 copies each non-null product
                    // id list from the store config, and only when that config is enabled.
                    64, 2 -> {
                        req.setRestoreEnabled(true)
                    }

                    16 -> {
                        val config = AccountConfig.getInstance()
                        if (config.getStoreConfig().isEnabled()) {
                            val huawei = config.getStoreConfig()
                            huawei.getSubProductIds()?.let { req.setSubProductIds(it) }
                            huawei.getInAppProductIds()?.let { req.setInAppProductIds(it) }
                            huawei.getConsumableProductIds()?.let { req.setConsumableProductIds(it) }
                        }
                    }
                }
                // The app key is set for every channel, after the channel-specific settings.
                req.setAppKey(AccountConfig.getInstance().getStoreConfig().getAppKey())
                req
            }
    }

    val chooseDialog: ChooseDialog by lazy { ChooseDialog(activity) }

    /**
     * Null or empty product data leaves every widget unchanged. Otherwise it sets the pay button,
     * the protocol row, the subscription text and the description for the given product.
     */
    fun bindProductData(productData: ProductDataV2?){
        if(productData == null || productData.isEmpty()) return
        memView?.payButton()?.let {
            // Button text priority: a non-blank discount button text, used only when the product
            // has a discount; otherwise the default sub or pay string if the product's own button
            // text is blank; otherwise that text. For example, a subscription with no discount and
            // a blank button text shows bgas_mem_btn_sub.
            it.text = if (productData.isHasDiscount() && productData.getDiscount()
                    ?.getButtonDesc() != null && productData.getDiscount()?.getButtonDesc()
                    .isNullOrBlank().not()
            )
                productData.getDiscount()?.getButtonDesc()?.toHtml() else if (productData.getButtonDesc()
                    .isNullOrBlank()
            ) activity.getString(if (productData.isSub()) R.string.bgas_mem_btn_sub else R.string.bgas_mem_btn_pay) else productData.getButtonDesc()
                ?.toHtml()
        }
        // The protocol row appears only for subscriptions outside the Google channel, which
        // matches the check the pay button makes before purchasing.
        memView?.protocolLayout()?.visibility =
            if (productData.isSub() && !isGoogleChannel) View.VISIBLE else View.GONE
        memView?.subDescText()?.visibility =
            if (productData.isSub()) View.VISIBLE else View.GONE

        // Unchecked on every bind, so choosing another product requires confirming the protocol
        // again.
        memView?.protocolCheckBox()?.isChecked = false
        // The discount description wins only when the product has a discount and that text is
        // non-empty; otherwise the plain description is used.
        memView?.descText()?.text =
            productData.getDiscount()?.getDiscountDesc()?.let { if(productData.isHasDiscount() && it.isNotEmpty()) it else null } ?: productData.getDesc()
    }


    /** Shows the pay method dialog and waits for the chosen method, 0 if dismissed. */
    suspend fun chooseDialogShow(productData: ProductDataV2): Int {
        // A CompletableDeferred completes only once, so if the dialog is dismissed after a method
        // was selected, the selected method is kept.
        val chosenMethod = CompletableDeferred<Int>()
        // Switches to Main because this is reached from getPurchaseReq, which runs on
        // Dispatchers.Default.
        withContext(Dispatchers.Main) {
            chooseDialog.setProductInfo(productData)
            chooseDialog.show()

            chooseDialog.setOnDismiss {
                chosenMethod.complete(0)
            }
            chooseDialog.setOnSelect { method ->
                chosenMethod.complete(method)
            }
        }
        return chosenMethod.await()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }


    fun setDataCallback(callback: MemDataCallback){
        dataCallback = callback
    }

    /**
     * The data callback can adjust the shared request before the view model sends it.
     */
    fun requestProductInfo() {
        dataCallback?.updateReq(defaultReq)
        purchaseViewModel.requestProducts(defaultReq)
    }

    fun startPurchase(productData: ProductDataV2)
    {
        // Building the request may suspend while the pay method dialog is open; a null request
        // means the dialog was dismissed, and then no payment starts.
        scope.launch {
            val purchaseReq = withContext(Dispatchers.Default) { getPurchaseReq(productData) } ?: return@launch
            Logger.i(
                "req.setPayMethod: ",
                purchaseReq.payMethod.toString(),
                purchaseReq.purchaseClass.toString(),
                purchaseReq.productName
            )
            buriedPointTracker?.let {

            }
            // The payment call runs on Main, and the callback object passed to PayProxy adds no
            // behaviour.
            withContext(Dispatchers.Main) {
                PayProxy.purchase(activity, purchaseReq, object : PurchaseCallback {})
            }
        }
    }

    /**
     * Returns null only when the pay method dialog is dismissed without a choice; in every other
     * case it returns a request.
     */
    private suspend fun getPurchaseReq(productData: ProductDataV2): PurchaseReq? {
        val channelConfig = AccountConfig.getInstance().getChannelConfig()
        return PurchaseReq().apply {
            setShowLoadDialog(true)
            setShowToast(true)
            setProductDataV2(productData)
            productData.getPid()?.let { setProductId(it.toInt().toString()) }
            setProductName(
                productData.getSubject() + "-" + productData.getTitle()
            )
            setProductPrice(productData.getPrice())
            // Product type 1201 maps to price type 1 and 1101 to 2; 1001, 1002 and any other type
            // map to 0.
            setPriceType(
                when (productData.getProductType()) {
                    1001 -> 0
                    1002 -> 0
                    1201 -> 1
                    1101 -> 2
                    else -> 0
                }
            )
            productData.getPayType()?.let { setPayType(it.toInt()) }

            when {
                channelConfig.isGoogleChannel() -> {
                    setPayMethod(9)
                }

                channelConfig.isPayMethodSevenChannel() -> {
                    setPayMethod(7)
                }

                channelConfig.isPayMethodThreeChannel() -> {
                    setPayMethod(3)
                }

                productData.getPayType() == 12 -> {
                    setPayMethod(8)
                }

                channelConfig.isAlipayEnabled() && channelConfig.isWechatEnabled() -> {
                    // The dialog returns the method the user picked, which is stored as it is.
                    val chooseMethod = chooseDialogShow(productData)
                    if (chooseMethod == 0) {
                        Logger.e("no choose method")
                        return null
                    }
                    setPayMethod(chooseMethod)
                }

                channelConfig.isHuaweiChannel() -> {
                    setPayMethod(4)
                }

                channelConfig.isXiaomiChannel() -> {
                    setPayMethod(5)
                }

                channelConfig.isAlipayEnabled() -> {
                    setPayMethod(1)
                }

                // If no branch matches, the pay method is left unset on the request.
                channelConfig.isWechatEnabled() -> {
                    setPayMethod(2)
                }


            }
        }
    }

    /**
     * Must be called once with the screen's view before the other methods can reach any widget.
     */
    fun init(view :MemView){
        activity.lifecycle.addObserver(this)
        AccountConfig.getInstance().getStoreConfig().init(activity)
        // Result 1 is the default; only the back button replaces it, with 2.
        activity.setResult(1)

        memView = view

        // The view's own layout manager is used when it supplies one; otherwise the list scrolls
        // horizontally.
        memView?.productRecyclerView()?.layoutManager = view.layoutManager() ?:  LinearLayoutManager(
            activity,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        memView?.productRecyclerView()?.adapter = productAdapter

        productAdapter.setOnItemClickListener { _, _, _ ->
            val productData = productAdapter.getSelectedItem()
            productData?.let {
                buriedPointTracker?.let {

                }
            }
            bindProductData(productData)
        }

        memView?.payButton()?.setOnClickListener {
            if(ClickThrottle.isFastClick()) return@setOnClickListener
            productAdapter.getSelectedItem()?.let {
                // Subscriptions need the protocol box ticked except on the Google channel, where
                // the protocol row is hidden by bindProductData.
                if(it.isSub() && !view.protocolCheckBox().isChecked && !isGoogleChannel) {
                    activity.showToastRes(R.string.bgas_mem_please_read_confirm_protocol)
                }else {
                    startPurchase(it)
                }
            }

        }

        // With no remote config the back view is always shown; with one, its flag decides.
        AccountConfig.getInstance().remoteConfig?.let {
            memView?.backView()?.visibility = if (it.getMemBackBtnVisible()) View.VISIBLE else View.GONE
        } ?: run {
            memView?.backView()?.visibility = View.VISIBLE
        }

        memView?.backView()?.setOnClickListener {
            if(ClickThrottle.isFastClick()) return@setOnClickListener

            if (onBeforeBackCheck?.invoke() == true) {
                return@setOnClickListener
            }

            activity.setResult(2)
            source = "BtnBack"
            Logger.d("CheckFastClick!!")
            activity.finish()
        }

        memView?.protocolLayout()?.setOnClickListener {
            view.protocolCheckBox().isChecked = !view.protocolCheckBox().isChecked
        }

        memView?.protocolText()?.text = activity.getString(R.string.bgas_mem_read_confirm_protocol).toHtml()

        memView?.protocolText()?.setOnClickListener {
            if(ClickThrottle.isFastClick()) return@setOnClickListener
            // Opens the page the config names for the payment protocol
            AccountConfig.getInstance().getProtocolHandler()!!.invoke(activity)
        }

        memView?.servicesDescText()?.visibility = if (!isGoogleChannel) View.VISIBLE else View.GONE

        memView?.servicesDescText()?.text = activity.getString(R.string.bgas_mem_services_desc).toHtml()

        memView?.servicesDescText()?.setOnClickListener {
            if(ClickThrottle.isFastClick()) return@setOnClickListener
            activity.startActivity(MbServiceDescAct::class.java)
        }

        // The restore entry is shown only on the Google channel. From API N on, the flags overload
        // of fromHtml is used; older versions fall back to the single-argument call.
        view.restoreVipView()?.let { vip ->
            (vip as? TextView)?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    it.text = Html.fromHtml(
                        "<u>" + activity.getString(R.string.bgas_restore_mem) + "</u>", Html.FROM_HTML_MODE_LEGACY
                    )
                }else{
                    it.text = Html.fromHtml(
                        "<u>" + activity.getString(R.string.bgas_restore_mem) + "</u>"
                    )
                }
            }

            vip.visibility =
                if(isGoogleChannel) View.VISIBLE else View.GONE

            vip.setOnClickListener {
                if(ClickThrottle.isFastClick()) return@setOnClickListener
                // The restore runs in the lifecycle scope, and its result message is shown as a
                // toast on either outcome.
                scope.launch {
                    val msg = UserManager.getInstance().restoreVip()
                    if(msg.getIfSuccess()) {
                        activity.showToastRes(R.string.bgas_restore_mem_success)
                    }else{
                        Logger.d("getRestoreVipView: " + msg.getMessage())
                        activity.showToast(msg.getMessage())
                    }
                }
            }
        }

        purchaseViewModel.productList().observe(activity) { list ->
            if(list != null) {
                // The data callback may rewrite the list off the main thread; the adapter is then
                // updated on Main.
                scope.launch(Dispatchers.IO) {
                    val products = dataCallback?.updateProductList(list.toMutableList()) ?: list.toMutableList()
                    withContext(Dispatchers.Main) {
                        productAdapter.setList(products)
                        // The emptiness check uses the list received from the view model, not the
                        // list the callback returned. The first item is selected only when nothing
                        // is selected yet, so a selection made earlier survives a later refresh.
                        if(list.isNotEmpty()){
                            if(productAdapter.isSelected(-1)){
                                productAdapter.setSelectedPosition(0)

                                productAdapter.getSelectedItem()?.let {
                                    buriedPointTracker?.let {

                                    }
                                }
                            }
                        }
                        bindProductData(productAdapter.getSelectedItem())
                    }
                }

            }
        }

        // Any purchase result closes the screen on the Google channel; on other channels the
        // screen stays open.
        purchaseViewModel.purchaseResult().observe(activity){
            if(isGoogleChannel) {
                Logger.d("activity.finish() isGoogle")
                activity.finish()
            }
        }

        // Channels 16, 32, 64 and 4 each show their own subscription text. bindProductData can
        // hide it again when the bound product is not a subscription.
        when(defaultReq.getChannel()) {
            16 -> {
                memView?.subDescText()?.visibility = View.VISIBLE
                memView?.subDescText()?.setText(R.string.bgas_mem_sub_desc_huawei)
            }
            32 -> {
                memView?.subDescText()?.visibility = View.VISIBLE
                memView?.subDescText()?.setText(R.string.bgas_mem_sub_desc_ali_sub)
            }
            64 -> {
                memView?.subDescText()?.visibility = View.VISIBLE
                memView?.subDescText()?.setText(R.string.bgas_mem_sub_desc_google)
            }

            4 -> {
                memView?.subDescText()?.visibility = View.VISIBLE
                memView?.subDescText()?.setText(R.string.bgas_mem_sub_desc_xiaomi)
            }
            else -> {

            }

        }


        scope.launch {
            // The block starts each time the activity reaches RESUMED and is cancelled when it
            // leaves that state, so products are requested again on every resume.
            activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                accountViewModel.refreshUserInfo { _, _ ->

                }
                requestProductInfo()
            }

        }
    }


}

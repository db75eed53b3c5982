/*
 * Fills in a membership purchase screen that BaseMemActivity drives. The subclass supplies the
 * product list adapter, the layout id, the status bar color and each view the base class works
 * with. Every view getter casts the base class's binding to SubscriptionBinding, which relies on
 * the binding having been built from that layout.
 */
package com.norletor.voiceChanger.activity

import app.adapter.StyledListAdapter
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralbenex.accountservices.logic.viewCtl.mem.BaseMemActivity
import com.ralbenex.accountservices.logic.viewCtl.mem.ProductItemAdapter
import com.ralbenex.accountservices.moudle.v2.ProductDataV2
import com.norletor.voiceChanger.R
import databinding.SubscriptionBinding

class SubscriptionActivity : BaseMemActivity()  {

    override fun createViewController(): ProductItemAdapter {
        // Starts with four default-constructed ProductDataV2 items, one for each value in 0..3.
        return StyledListAdapter(this, (0..3).map {
            ProductDataV2()
        })
    }

    override fun getBackView(): View {
        // The cast throws ClassCastException if binding is not a SubscriptionBinding.
        return (binding as SubscriptionBinding).ibBack
    }

    override fun getProductListView(): RecyclerView {
        return (binding as SubscriptionBinding).rvMain
    }

    /**
     * This is not an override; it returns the same tvAgreement view as getPaymentProtocolView.
     */
    fun getAgreementLinkTv(): TextView {
        return (binding as SubscriptionBinding).tvAgreement
    }

    override fun getProtocolCheckBox(): CheckBox {
        return (binding as SubscriptionBinding).cbRenewAgreement
    }

    override fun getCheckProtocolView(): LinearLayout {
        return (binding as SubscriptionBinding).llRenewAgreement
    }

    override fun getPayButton(): TextView {
        return (binding as SubscriptionBinding).tvOpen
    }

    /**
     * getAgreementLinkTv and getPaymentProtocolView both return tvAgreement, so the base class gets the
     * same TextView for both.
     */
    override fun getPaymentProtocolView(): TextView {
        return (binding as SubscriptionBinding).tvAgreement
    }

    override fun getServiceDescView(): TextView {
        return (binding as SubscriptionBinding).tvTos
    }

    override fun getSubInstructionsView(): TextView {
        return (binding as SubscriptionBinding).tvSubscribTip
    }

    override fun getLayoutId(): Int = R.layout.activity_subscription

    override fun getStatusBarColor(): Int {
        return R.color.gray_main
    }

    override fun setupViews() {
        // Only delegates to the base class; no views are set up here beyond what BaseMemActivity
        // does.
        super.setupViews()
    }
}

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
        // Four default ProductDataV2 entries, since 0..3 is inclusive.
        return StyledListAdapter(this, (0..3).map {
            ProductDataV2()
        })
    }

    override fun getBackView(): View {
        // binding is owned by the base class; the cast throws ClassCastException if it is not a
        // SubscriptionBinding.
        return (binding as SubscriptionBinding).ibBack
    }

    override fun getProductRecyclerView(): RecyclerView {
        return (binding as SubscriptionBinding).rvMain
    }

    override fun getAgreementLinkTv(): TextView {
        return (binding as SubscriptionBinding).tvAgreement
    }

    override fun getRenewAgreementCb(): CheckBox {
        return (binding as SubscriptionBinding).cbRenewAgreement
    }

    override fun getRenewAgreementLayout(): LinearLayout {
        return (binding as SubscriptionBinding).llRenewAgreement
    }

    override fun getOpenTv(): TextView {
        return (binding as SubscriptionBinding).tvOpen
    }

    /**
     * getAgreementLinkTv and getAgreementTv both return tvAgreement, so the base class gets the
     * same TextView for both.
     */
    override fun getAgreementTv(): TextView {
        return (binding as SubscriptionBinding).tvAgreement
    }

    override fun getTosTv(): TextView {
        return (binding as SubscriptionBinding).tvTos
    }

    override fun getSubscribeTipTv(): TextView {
        return (binding as SubscriptionBinding).tvSubscribTip
    }

    override fun getStatusBarColor(): Int {
        return R.color.gray_main
    }

    override fun initViews() {
        super.initViews()
    }
}

package com.ralbenex.accountservices.logic.viewCtl.mem

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A member page activity: it names its views, and the page's MemView is read from them.
 */
interface RecyclerHost : MemView {
    fun setupViews()
    fun getBackView(): View
    /** The restore-purchases entry, where the page has one. */
    fun getEmptyView(): View? = null
    fun getPaymentProtocolView(): TextView
    fun getSubInstructionsView(): TextView
    fun getPayButton(): TextView
    fun getProductListView(): RecyclerView
    fun getProtocolCheckBox(): CheckBox
    /** The selected product's description, where the page shows one. */
    fun getDescView(): TextView? = null
    fun getServiceDescView(): TextView
    fun getCheckProtocolView(): View

    override fun payButton(): TextView? = getPayButton()
    override fun protocolLayout(): View? = getCheckProtocolView()
    override fun subDescText(): TextView? = getSubInstructionsView()
    override fun protocolCheckBox(): CheckBox = getProtocolCheckBox()
    override fun descText(): TextView? = getDescView()
    override fun productRecyclerView(): RecyclerView? = getProductListView()
    override fun layoutManager(): RecyclerView.LayoutManager? = null
    override fun backView(): View? = getBackView()
    override fun protocolText(): TextView? = getPaymentProtocolView()
    override fun servicesDescText(): TextView? = getServiceDescView()
    override fun restoreVipView(): View? = getEmptyView()
}

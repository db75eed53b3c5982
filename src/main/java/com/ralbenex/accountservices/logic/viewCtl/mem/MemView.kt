/*
 * Lists the views a member page offers to MemViewController; every getter but protocolCheckBox may
 * return null, so a page can leave those views out.
 */
package com.ralbenex.accountservices.logic.viewCtl.mem

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The views of a member page that MemViewController drives. */
interface MemView {
    fun payButton(): TextView?
    fun protocolLayout(): View?
    fun subDescText(): TextView?
    fun protocolCheckBox(): CheckBox
    fun descText(): TextView?
    fun productRecyclerView(): RecyclerView?
    fun layoutManager(): RecyclerView.LayoutManager?
    fun backView(): View?
    fun protocolText(): TextView?
    fun servicesDescText(): TextView?
    fun restoreVipView(): View?
}

package com.ralbenex.accountservices.logic.viewCtl.usercenter

import android.view.View
import android.widget.TextView

/** The views of a user header that UserInfoViewController fills. */
interface UserInfoView {
    /** When true, the header and info views open nothing. */
    fun isPersonalCenterDisabled(): Boolean = false
    fun userNameView(): TextView
    fun uidView(): TextView
    fun iconView(): View?
    fun infoView(): View?
    fun loginButton(): View?
    fun firstEntryView(): TextView
    fun secondEntryView(): TextView
    fun thirdEntryView(): TextView
}

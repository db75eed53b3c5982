package com.norletor.voiceChanger.fragment

import android.view.View
import com.ralbenex.accountservices.logic.startMemActivityWhenLoggedIn
import com.norletor.voiceChanger.utils.MMKVUtils
import kotlin.jvm.internal.Ref

/**
 * 点击回调：还有剩余免费次数时直接执行菜单逻辑，否则进入会员流程。
 */
internal class LoginCheckClick(
    private val view: View,
    private val fg: HomeFg,
    private val ref: Ref.ObjectRef<String>
) : Function0<Unit> {

    override fun invoke() {
        // Passes true only for the AI entry (binding's topPanel), so that view's free count is
        // checked on its own.
        if (MMKVUtils.getFreeCount(view.id == HomeFg.getBinding(fg).topPanel.id) > 0) {
            fg.onMenuClick(view.id)
        } else {
            // ref.element is read when the click happens, so later changes to the shared ref are
            // used.
            HomeFg.getHostActivity(fg).startMemActivityWhenLoggedIn(ref.element)
        }
    }
}

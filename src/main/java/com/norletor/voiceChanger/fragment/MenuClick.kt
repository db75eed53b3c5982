/*
 * Click callback that forwards the given view's id to the fragment's onMenuClick.
 */
package com.norletor.voiceChanger.fragment

import android.view.View

/**
 * 菜单点击回调：直接触发菜单逻辑。
 */
internal class MenuClick(
    private val fg: HomeFg,
    private val view: View
) : Function0<Unit> {
    override fun invoke() {
        fg.onMenuClick(view.id)
    }
}

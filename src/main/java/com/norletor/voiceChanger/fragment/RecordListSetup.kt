/*
 * Wires the fragment's shared adapter to the record list. It fills the adapter with the given
 * paths, treats clicks on the registered child id as share requests and row clicks as playback,
 * then attaches the adapter to listTop with a vertical layout. bottomPanel shows only when the
 * list is empty. Both click handlers re-read the adapter through HomeFg and drop the click when
 * isFastClick(350) is true.
 */
package com.norletor.voiceChanger.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.norletor.voiceChanger.activity.MainActivity

// 初始化录音列表：填充数据、注册点击事件并绑定到 RecyclerView。
fun recordListSetup(fg: HomeFg, list: ArrayList<String>) {
    val adapter = HomeFg.getAdapter(fg)?.apply {
        setList(list)
        // 注册可点击的子 View（播放按钮）
        addChildClickViewIds(2131296714)
    }
    adapter?.setOnItemChildClickListener { _, _, position ->
        val player = HomeFg.getMediaPlayer(fg)
        // Playing audio is paused and the playing flag cleared before the fast-click check, so
        // even a rejected child click stops playback.
        if (player != null && player.isPlaying) {
            // 停止播放
            HomeFg.getAdapter(fg)?.playing = false
            HomeFg.getAdapter(fg)?.let { HomeFg.getAdapter(fg)?.selectedPosition?.let { previous -> it.notifyItemChanged(previous, false) } }
            player.pause()
        }
        if (fg.isFastClick(350)) {
            ToastUtils.showShort("操作太频繁")
            return@setOnItemChildClickListener
        }
        val mainActivity = HomeFg.getHostActivity(fg) as? MainActivity
        if (mainActivity != null) {
            // A null item becomes an empty path before it reaches showShareSheet.
            val sharePath = HomeFg.getAdapter(fg)?.getItem(position) as String? ?: ""
            mainActivity.showShareSheet(sharePath, true, "", true)
        }
    }

    adapter?.setOnItemClickListener { _, _, position ->
        if (fg.isFastClick(350)) {
            ToastUtils.showShort("操作太频繁")
            return@setOnItemClickListener
        }

        HomeFg.getMainActivity(fg)?.reportClick("operation", "", "播放")

        // 1. 刷新上一条的播放状态
        HomeFg.getAdapter(fg)?.let { HomeFg.getAdapter(fg)?.selectedPosition?.let { previous -> it.notifyItemChanged(previous, false) } }

        // 2. 更新最新的选中位置
        HomeFg.getAdapter(fg)?.selectedPosition = position

        // 3. 播放新的文件
        HomeFg.playPath(fg, HomeFg.getAdapter(fg)?.getItem(position) as String?)
    }

    val recordList = HomeFg.getBinding(fg).listTop
    recordList.setAdapter(HomeFg.getAdapter(fg)) // 使用已有的适配器
    recordList.setLayoutManager(
        LinearLayoutManager(
            fg.requireContext(), LinearLayoutManager.VERTICAL, false
        )
    )

    // 更新界面
    HomeFg.getBinding(fg).bottomPanel.visibility = if (list.size == 0) View.VISIBLE else View.GONE
}

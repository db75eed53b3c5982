/*
 * Dialog base whose onCreate runs initView, then an initial screen-size adaptation, then initData,
 * in that order. show sizes the window to 80% of the display width and registers a
 * ComponentCallbacks listener on the context, and dismiss unregisters it. Configuration changes
 * reach refreshAdaptUI through dispatchConfigurationChanged. refreshAdaptUI keeps a
 * compact-or-large mode derived from screenWidthDp and calls the adaptation hooks only when that
 * mode flips.
 */
package com.ralbenex.commonbase.base.dialog

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import com.ralbenex.commonbase.R

/**
 * 对话框基类：按屏幕宽度区分大屏/小屏，配置变化时回调相应的适配方法
 */
abstract class BaseDialog(activity: Context) : AppCompatDialog(activity) {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    private var created = false                      // 对话框是否已创建

    fun isCreated() = created

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource( R.color.transparent )
        initView()
        // Set before refreshAdaptUI and initData, so isCreated() is already true inside them;
        // LoadDialog uses it to decide whether binding views can be updated directly.
        created = true
        val currentConfig = context.resources.configuration
        // Because compact starts true, this initial pass calls no hooks on a narrow screen; only a
        // width above 600dp calls onScreenAdaptChanged and onLargeScreen here.
        refreshAdaptUI(
            currentConfig,
            true
        )
        initData()
    }

    /**
     * Lazy, so show registers and dismiss unregisters the same instance.
     */
    val componentCallBack: ComponentCallbacks by lazy { ComponentCallbackListener(this) }
    override fun show() {
        super.show()

        val window = window
        if (window != null) {
            val widthDimensionFactor = 0.8F
            // Example: a display 1080px wide gives an 864px window width, and the height wraps the
            // content.
            val width = (window.context.resources.displayMetrics.widthPixels * widthDimensionFactor).toInt()
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }

        context.registerComponentCallbacks(componentCallBack)
    }

    open fun onScreenAdaptChanged(isScreenConfigurationChanged: Boolean) {}
    open fun onCompactScreen(isScreenConfigurationChanged: Boolean) {}
    open fun onLargeScreen(isScreenConfigurationChanged: Boolean) {}

    private var compact = true                       // 当前是 compact screen 模式
    private var adaptDone = true                     // 适配已完成

    override fun dismiss() {
        super.dismiss()
        context.unregisterComponentCallbacks(componentCallBack)
    }

    /**
     * 分发 Configuration 变化
     */
    fun dispatchConfigurationChanged(newConfig: Configuration) {
        // 刷新界面适配
        try {
            refreshAdaptUI(newConfig)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    open fun refreshAdaptUI(newConfig: Configuration, isScreenConfigChanged: Boolean = false) {
        // The test is strictly greater than 600, so a width of exactly 600dp counts as compact.
        // Example: compact, then 720dp, takes the large branch; a later 480dp takes the compact
        // branch; repeated 720dp calls do nothing.
        val isLarge = newConfig.screenWidthDp > 600
        if (isLarge && compact) { // 若是切换到 large 模式
            compact = false
            if (isScreenConfigChanged) adaptDone = false
            // 画面配置切换
            onScreenAdaptChanged(
                isScreenConfigChanged
            )
            // large 画面配置
            onLargeScreen(
                isScreenConfigChanged
            )
        } else if (!isLarge && !compact) { // 若是切换到 compact 模式
            compact = true
            // 画面配置切换
            onScreenAdaptChanged(
                isScreenConfigChanged
            )
            // compact 画面配置
            onCompactScreen(
                isScreenConfigChanged
            )
        }
    }
}

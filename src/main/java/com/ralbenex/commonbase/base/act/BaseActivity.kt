/*
 * Abstract activity base that, in onCreate, sets the subclass layout, configures the ImmersionBar
 * status bar through overridable hooks, pads the content view after layout, and registers with
 * AppEventBus when that is enabled. Loading-dialog calls are posted to the UI thread and passed to
 * LoadDialogUtil with a LoadDialog that is built on first use. onResume calls onFirstResume on the
 * first resume only, then clears firstResume. Toast, fragment-replace and activity-start helpers
 * complete the class.
 */
package com.ralbenex.commonbase.base.act

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.ralbenex.commonbase.base.dialog.LoadDialog
import com.ralbenex.commonbase.base.dialog.LoadDialogUtil
import com.gyf.immersionbar.ImmersionBar
import fragment.BaseLayoutFragment
import loading.LoadingHost
import util.AppEventBus
import util.ToastUtil

/**
 * 基础 Activity：布局加载、沉浸式状态栏、加载框、Toast、首次 onResume 回调
 */
abstract class BaseActivity : AppCompatActivity() , LoadingHost {


    private val tag = this::class.java.simpleName

    private var `_$_text` = ""

    /**
     * Both toast helpers go through runOnUiThread, so they may be called from any thread; on the
     * UI thread the lambda runs at once.
     */
    open fun showToastRes(@StringRes resId: Int) = runOnUiThread { ToastUtil.showTextRes(this, resId, Toast.LENGTH_SHORT) }
    open fun showToast(text: String) = runOnUiThread { ToastUtil.showText(this, text, Toast.LENGTH_SHORT) }

    // 状态标识
    private var resumed = false
    /**
     * Cleared in onResume right after onFirstResume runs, and read back through isFirstResume.
     */
    private var firstResume = true // 是否第一次加载

    // 布局ID
    abstract fun getLayoutId(): Int

    // 加载布局
    open fun initLayout() {
        // A layout id of 0 skips setContentView, so a subclass that returns 0 gets no content view
        // from here.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId())
        }
    }
    open fun isFitsSystemWindows() = true
    open fun isStatusBarDarkFont() = false

    /**
     * A color resource id passed to ImmersionBar.statusBarColor; the default white goes with the
     * default light (non-dark) status bar font from isStatusBarDarkFont.
     */
    open fun getStatusBarColor() = android.R.color.white


    /**
     * 初始化沉浸式状态栏
     */
    fun initImmersionBar() {
        // configImmersionBar runs inside apply, so every setting, including those from
        // onConfigImmersionBar, is in place before init applies them to the window.
        val statusBar =
            ImmersionBar.with( this ).apply {
                configImmersionBar( this )
            }

        statusBar.init()
    }

    // 基础状态栏配置
    open fun configImmersionBar( bar: ImmersionBar ) {
        // The defaults come from the overridable getters; onConfigImmersionBar runs last, so
        // settings made there override these four.
        bar.statusBarDarkFont( isStatusBarDarkFont() )
        bar.statusBarColor( getStatusBarColor() )
        bar.keyboardEnable( true )
        bar.fitsSystemWindows( isFitsSystemWindows() )

        // 总体配置
        onConfigImmersionBar(
            bar
        )
    }

    // 总体配置
    open fun onConfigImmersionBar( immersionBar: ImmersionBar ) {}


    /**
     * 首次 onResume 时回调
     */
    abstract fun onFirstResume()

    /**
     * 是否首次加载
     */
    fun isFirstResume() = firstResume

    /****************************************** 加载框 *********************************/
    /** 加载对话框，首次访问时创建 */
    override val loadDialog: LoadDialog by lazy {
        // The also block sets showLoadDialog to true on first access, so hideLoadDialog dismisses
        // only after the dialog has been created.
        LoadDialog( this ).also {
            setShowLoadDialog(true)
        }
    }

    /** 加载对话框是否已创建（创建时置为 true） */
    private var showLoadDialog = false


    /**
     * Reading loadDialog here creates it on the first call, which also sets showLoadDialog.
     */
    override fun showLoading(dimEnabled: Boolean, showDelay: Long) {
        runOnUiThread { LoadDialogUtil.show(this, loadDialog, dimEnabled, showDelay) }
    }

    /** 设置是否显示加载对话框 */
    fun setShowLoadDialog(show: Boolean) {
        showLoadDialog = show
    }


    /**
     * Without the flag check, reading loadDialog before any show would create a dialog just to
     * dismiss it.
     */
    open fun hideLoadDialog() {
        runOnUiThread {
            if (showLoadDialog) {
                LoadDialogUtil.dismiss(this, loadDialog)
            }
        }
    }

    /**
     * Read once in onCreate; returning false skips the AppEventBus register and observe calls.
     */
    open fun isEventBusEnabled() = true // 是否启用事件总线


    companion object {}

    /****************************************** 生命周期逻辑 OnCreate，OnPause，OnResume *********************************/
    /**
     * 生命周期 -> onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initLayout runs before the content lookup below, so android.R.id.content already holds
        // the subclass layout when the padding is applied.
        initLayout()
        initImmersionBar()
        // 可见区域顶部超过状态栏高度时，为内容区补上顶部内边距
        try {
            val content = window.decorView.findViewById<ViewGroup>(android.R.id.content)
            // Posted so the frame is read after layout. Only a top larger than the status-bar height
            // adds padding, and rect.top replaces the top padding rather than adding to it.
            content.post {
                val rect = Rect()
                window.decorView.getWindowVisibleDisplayFrame(rect)
                // Example: with a 24px status bar, a visible frame top of 80 sets the top padding
                // to 80, while a top of 24 leaves the padding as it is.
                val applied = rect.top > ImmersionBar.getStatusBarHeight( this )
                if (applied) {
                    content.setPadding(content.paddingLeft, rect.top, content.paddingRight, content.paddingBottom)
                }
            }
        } catch (e: Exception) {
        }

        if (isEventBusEnabled()) {
            AppEventBus.register(this) {  }
            AppEventBus.observe(this) {  }
        }
    }

    /**
     * 生命周期 -> onPause
     */
    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * 生命周期 -> onResume
     */
    override fun onResume() {
        // firstResume is cleared only after the callback, so isFirstResume() still returns true
        // inside onFirstResume.
        resumed = true
        super.onResume()
        if (firstResume) onFirstResume()
        firstResume = false
    }

    /**
     * Replaces whatever the container holds. With addToBackStack true, the back-stack entry is
     * named by fragment.tag, which is null unless the fragment was added earlier with a tag.
     * commit schedules the transaction and does not run it at once.
     */
    fun replaceFragment(containerId: Int, fragment: BaseLayoutFragment, addToBackStack: Boolean = true) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(containerId, fragment)
        if (addToBackStack) {
            transaction.addToBackStack(fragment.tag)
        }
        transaction.commit()
    }

    /**
     * Builds an explicit Intent with no extras for the given activity class.
     */
    fun startActivity(clazz:Class<out Activity>) {
        val intent = Intent(this, clazz)
        startActivity(intent)
    }

}

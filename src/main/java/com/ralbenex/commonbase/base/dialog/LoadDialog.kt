/*
 * Loading dialog on BaseDBDialog that shows a spinner, an optional message and a cancel button.
 * Callers go through showInternal, which stores the delay and dim settings. If the dialog already
 * exists, showInternal applies the message and button visibility at once; if not, it saves them
 * for initData to apply on the first onCreate. A positive delay starts a coroutine that hides the
 * content and the dim, waits, then fades in, and the dismiss listener cancels that job. dismiss
 * also clears cancelArea, which controls both cancel-button visibility and touch-to-cancel.
 */
package com.ralbenex.commonbase.base.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import com.ralbenex.commonbase.R
import databinding.DialogLoadBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import loading.LoadingDialogApi

/**
 * 加载对话框，显示一个旋转图标、提示消息以及一个取消按钮
 */
@SuppressLint("ClickableViewAccessibility")
class LoadDialog( val activity: Context ) : BaseDBDialog<DialogLoadBinding>( activity ), LoadingDialogApi {

    /**
     * These hold the pending message, used only when showInternal runs before the dialog exists;
     * in initData, msgResId takes priority over message.
     */
    private var msgResId: Int? = null
    private var message: String? = null
    private var showDelay: Long = 0
    private var showJob: Job? = null
    /**
     * Used by applyDimAmount when dimEnabled is true; when dimEnabled is false the dim becomes 0.
     */
    private var dimAmount: Float = 0.4f
    private var dimEnabled: Boolean = true
    /**
     * A non-null area shows the cancel button and makes a touch inside it cancel the dialog; it is
     * reset to null on dismiss and after a cancelling touch.
     */
    private var cancelArea: RectF? = null
    private var cancelListener: ((DialogInterface) -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.bgas_dialog_load
    }

    override fun initData() {

        // Outside touches do not cancel. Cancelling comes from the cancel button, a touch inside
        // cancelArea, or the cancelable flag set through setCancelableFlag.
        setCanceledOnTouchOutside(false)

        if (msgResId != null) {
            setMessageRes(msgResId!!)
        } else {
            setMessage(message)
        }

        // 设置进度条动画
        binding.loadProgress.indeterminateDrawable = LoadingDrawable()

        binding.apply {
            loadCancel.visibility = if (cancelArea != null) View.VISIBLE else View.GONE
            loadCancel.setOnClickListener {
                cancel()
            }
        }

        // Dialog.cancel also dismisses, so this listener runs in both cases: it stops any pending
        // fade-in and restores alpha before cancelListener is called.
        setOnDismissListener {
            cancelDelayedFadeIn()
            cancelListener?.invoke(it)
        }
        // 延时显示
        if (showDelay > 0) {
            // showInternal stored showDelay before super.show triggered onCreate, so the first
            // display honors the requested delay.
            startDelayedFadeIn()
        } else {
            applyDimAmount()
        }
    }

    @MainThread
    fun applyDimAmount() {
        // Example: dimEnabled false gives 0, which clears FLAG_DIM_BEHIND; true gives 0.4 and sets
        // the flag. Nothing changes when the window already has that dim amount.
        val dim = if (dimEnabled) dimAmount else 0f
        if (window?.attributes?.dimAmount != dim) {
            if (dim > 0) {
                window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            } else {
                window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
            window?.setDimAmount(dim)
        }
    }

    private fun setMessageRes(@StringRes value: Int) {
        messageView.setText( value )
    }

    fun startDelayedFadeIn() {
        // Launched in the dialog's lifecycle scope on Main, so the view changes happen on the UI
        // thread; the stored job is the one cancelDelayedFadeIn cancels.
        showJob = lifecycleScope.launch(Dispatchers.Main) {
            try {
                window?.setDimAmount(0f)
                window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

                // 先隐藏内容，延时后淡入
                binding.root.alpha = 0f
                ensureActive() // 响应取消
                // A cancel during the wait throws CancellationException, which the catch below
                // handles, so the dim and the fade-in are skipped.
                delay(showDelay)
                // 再检查下是否被取消
                ensureActive()
                applyDimAmount()
                binding.root.animate().alpha(1f)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun cancelDelayedFadeIn() {
        // Zeroing showDelay means no later delay unless showInternal sets a new one; alpha 1
        // undoes the hidden state left by an interrupted fade-in.
        this.showDelay = 0
        showJob?.cancel()
        binding.root.alpha = 1f
    }

    fun getShowDelay() = showDelay

    /** 消息文本控件，访问时确保其可见 */
    val messageView: TextView
        get() {
            // Reading messageView makes the message visible, so setMessage and setMessageRes both
            // reveal a message that an earlier null message had hidden.
            if (binding.loadMessage.visibility != View.VISIBLE) binding.loadMessage.visibility = View.VISIBLE
            return binding.loadMessage
        }

    fun hideMessage() {
        if (binding.loadMessage.visibility == View.VISIBLE) binding.loadMessage.visibility = View.GONE
    }

    /** 设置提示消息 文本*/
    @MainThread
    fun setMessage(message: String?) {

        if ( message == null ) {
            hideMessage()
        } else {
            messageView.text = message
        }
    }

    /**
     * 显示加载对话框
     * showDelay 大于 0 时延时淡入
     */
    override fun showLoading(dimEnabled: Boolean, showDelay: Long) = showWithMessage(null, dimEnabled, showDelay)

    fun showWithMessage(message: String?, dimEnabled: Boolean, showDelay: Long) {
        showInternal(null, message, dimEnabled, showDelay)
    }

    /**
     * Example: showDelay 500 on a created dialog restarts the fade-in with a 500ms wait, while 0
     * restores full alpha and applies the dim at once. Before creation only the message values are
     * saved here; showDelay and dimEnabled were already stored above for initData.
     */
    fun showInternal(messageResId: Int?, message: String?, dimEnabled: Boolean, showDelay: Long) {
        // 即时刻记录显示参数
        this.showDelay = showDelay
        this.dimEnabled = dimEnabled
        // 若已经创建了进度条对话框，则立即应用相应的显示
        if (isCreated()) {
            if (messageResId != null) {
                setMessageRes(messageResId)
            } else {
                setMessage(message)
            }
            binding.loadCancel.visibility = if (cancelArea != null) View.VISIBLE else View.GONE
            
            if (showDelay > 0) {
                startDelayedFadeIn()
            } else {
                binding.root.alpha = 1f
                applyDimAmount()
            }
        } else { // 若尚未创建，则暂时记录相关信息
            msgResId = messageResId
            this.message = message
        }

        val activity = ownerActivity
        if (activity != null) {
            // ownerActivity is null when no owner is set, and then the dialog shows without this
            // check.
            if (activity.isFinishing || activity.isDestroyed) return
        }
        // The isShowing guard lets repeated calls update the content without calling show a second
        // time.
        if (!isShowing) super.show()
    }

    override fun setCancelableFlag(flag: Boolean) {
        setCancelable(flag)
    }

    /**
     * hide goes through dismiss, so the dismiss listener and the cancelArea reset run too.
     */
    override fun hide() {
        dismiss()
    }

    override fun show() {
        show(null)
    }

    /**
     * Reuses the last stored dimEnabled value, since the caller does not supply one.
     */
    override fun show(message: String?, showDelay: Long) {
        showInternal( null, message, dimEnabled, showDelay )
    }


    override fun dismiss() {
        super.dismiss()
        cancelArea = null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // rawX and rawY are screen coordinates, so cancelArea must use screen coordinates too; the
        // area works once and is cleared before cancel.
        if (cancelArea?.contains( event.rawX , event.rawY) == true) {
            cancelArea = null
            cancel()
            return true
        }
        return super.onTouchEvent( event )
    }

}

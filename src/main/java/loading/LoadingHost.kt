package loading

import com.ralbenex.commonbase.base.dialog.LoadDialog

/** A screen that owns a loading dialog. */
interface LoadingHost {
    val loadDialog: LoadDialog

    fun showLoading(show: Boolean = true, messageDelay: Long = 0L)
}

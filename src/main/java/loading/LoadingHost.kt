package loading

import com.ralbenex.commonbase.base.dialog.LoadDialog

/** A screen that owns a loading dialog. */
interface LoadingHost {
    val loadDialog: LoadDialog

    fun showLoading(dimEnabled: Boolean = true, showDelay: Long = 0L)
}

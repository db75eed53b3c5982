package loading

/**
 * What a loading dialog offers its host (LoadDialog): show with or without dim and after a delay,
 * show with a message, cancelable or not, hide.
 */
interface LoadingDialogApi {
    fun showLoading(dimEnabled: Boolean, showDelay: Long)

    fun show(message: String?, showDelay: Long = 0L)

    fun setCancelableFlag(flag: Boolean)

    fun hide()
}

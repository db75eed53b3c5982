/*
 * A loading indicator that can be shown after a delay and hidden.
 */
package loading

interface LoadingDialogApi {
    fun showLoading(dimEnabled: Boolean, showDelay: Long)

    fun setCancelableFlag(flag: Boolean)

    fun show(message: String?, showDelay: Long = 0L)

    fun hide()
}

/*
 * Shows a toast from a string resource or from text; showText skips null or empty text, so it
 * never shows an empty toast.
 */
package util

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object ToastUtil {
    @JvmStatic
    fun showTextRes(context: Context, @StringRes resId: Int, duration: Int) {
        Toast.makeText(context, resId, duration).show()
    }

    @JvmStatic
    fun showText(context: Context, text: String?, duration: Int) {
        if (!text.isNullOrEmpty()) Toast.makeText(context, text, duration).show()
    }
}

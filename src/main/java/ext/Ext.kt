package ext

import android.content.Context
import android.text.Html

fun String.toHtml(): CharSequence = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)

/** Texts from the product list may carry HTML markup; plain texts come back unchanged. */
fun String.toDisplayText(): CharSequence? = if (contains('<')) toHtml() else this

fun Int.dpToPx(context: Context): Int = (this * context.resources.displayMetrics.density + 0.5f).toInt()

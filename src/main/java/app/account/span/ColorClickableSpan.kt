package app.account.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** A link span drawn in [color], without underline, that hands the tap to [listener]. */
class ColorClickableSpan(private val color: Int, private val listener: View.OnClickListener) : ClickableSpan() {
    override fun onClick(widget: View) {
        listener.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}

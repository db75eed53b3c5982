/*
 * Draws a white arc with round caps on a stroke-only paint; alpha and color filter go to that
 * paint.
 */
package com.ralbenex.commonbase.base.dialog

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/** The spinner of the loading dialog: a 270 degree arc that ProgressBar turns through its level. */
class LoadingDrawable : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.WHITE
    }

    override fun draw(canvas: Canvas) {
        // The stroke is a tenth of the width, e.g. 10 px on a 100 px box. The arc rectangle is
        // inset by a full stroke on each side so the thick round caps stay inside the bounds.
        val stroke = bounds.width() / 10f
        paint.strokeWidth = stroke
        val rect = RectF(bounds.left + stroke, bounds.top + stroke, bounds.right - stroke, bounds.bottom - stroke)
        // Level runs from 0 to 10000 and maps to 0 to 360 degrees; level 2500, for example, starts
        // the arc at 90 degrees.
        canvas.drawArc(rect, level / 10000f * 360f, 270f, false, paint)
    }

    override fun onLevelChange(level: Int): Boolean {
        // Without this call a level change would not redraw, and the arc would stand still.
        invalidateSelf()
        return true
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

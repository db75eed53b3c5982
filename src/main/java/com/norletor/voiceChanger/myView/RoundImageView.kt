/*
 * Draws an image view clipped to a rectangle with separately rounded corners. The init block reads
 * the corner radii in pixels from XML styled attributes. A general radius fills any corner left at
 * zero. onDraw rebuilds the clip path on every pass from the current radius fields before the
 * superclass draws the image.
 */
package com.norletor.voiceChanger.myView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.norletor.voiceChanger.R
import kotlin.math.max

class RoundImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatImageView(context, attributeSet, defStyleAttr) {
    /**
     * These are public pixel values that onDraw reads on every pass, so a change takes effect once
     * the view is redrawn.
     */
    var cornerRadius = 0
    var topLeftRadius = 0
    var topRightRadius = 0
    var bottomLeftRadius = 0
    var bottomRightRadius = 0

    init {
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.RoundImageView)
        cornerRadius = typedArray.getDimensionPixelOffset(2, 0)
        topLeftRadius = typedArray.getDimensionPixelOffset(1, 0)
        topRightRadius = typedArray.getDimensionPixelOffset(4, 0)
        bottomLeftRadius = typedArray.getDimensionPixelOffset(0, 0)
        bottomRightRadius = typedArray.getDimensionPixelOffset(3, 0)
        // A nonzero general radius fills only corners whose own value is 0. For example, general
        // 20 with one corner at 8 gives 8 there and 20 at the other three corners. A corner set
        // explicitly to 0 still gets the general value, because 0 and unset cannot be told apart.
        if (cornerRadius != 0) {
            if (this.topLeftRadius == 0) {
                this.topLeftRadius = cornerRadius
            }
            if (this.topRightRadius == 0) {
                this.topRightRadius = cornerRadius
            }
            if (this.bottomLeftRadius == 0) {
                this.bottomLeftRadius = cornerRadius
            }
            if (this.bottomRightRadius == 0) {
                this.bottomRightRadius = cornerRadius
            }
        }
        // Recycling returns the TypedArray to its pool, so all values must be read before this
        // call.
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // The view is clipped only when the radii fit. Width must exceed the larger left radius
        // plus the larger right radius, and height must exceed the larger top radius plus the
        // larger bottom radius. For example, width 100 with left radii 30 and 10 and right radii
        // 40 and 0 needs 100 > 30 + 40 = 70, which passes. Otherwise the image draws unclipped.
        if (width > max(
                topLeftRadius,
                bottomLeftRadius
            ) + max(
                topRightRadius,
                bottomRightRadius
            ) && height > max(
                topLeftRadius,
                topRightRadius
            ) + max(
                bottomLeftRadius,
                bottomRightRadius
            )
        ) {
            val path = Path()
            path.moveTo(topLeftRadius.toFloat(), 0.0f)
            path.lineTo((width - topRightRadius).toFloat(), 0.0f)
            // Each corner is a quadratic curve whose control point is the rectangle's corner, so
            // it approximates a circular arc of that radius rather than matching it exactly.
            path.quadTo(width.toFloat(), 0.0f, width.toFloat(), topRightRadius.toFloat())
            path.lineTo(width.toFloat(), (height - bottomRightRadius).toFloat())
            path.quadTo(width.toFloat(), height.toFloat(), (width - bottomRightRadius).toFloat(), height.toFloat())
            path.lineTo(bottomLeftRadius.toFloat(), height.toFloat())
            path.quadTo(0.0f, height.toFloat(), 0.0f, (height - bottomLeftRadius).toFloat())
            path.lineTo(0.0f, topLeftRadius.toFloat())
            path.quadTo(0.0f, 0.0f, topLeftRadius.toFloat(), 0.0f)
            // The clip remains in force for super.onDraw, so everything the image view draws on
            // this canvas is cut to the rounded shape.
            canvas.clipPath(path)
        }
        super.onDraw(canvas)
    }

}

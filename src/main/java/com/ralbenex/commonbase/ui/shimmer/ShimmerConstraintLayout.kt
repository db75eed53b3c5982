/*
 * Pulses the layout's alpha between 1 and 0.4 with a single repeating animator, and restores full
 * opacity when stopped.
 */
package com.ralbenex.commonbase.ui.shimmer

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/** A ConstraintLayout that pulses while its content is a placeholder. */
class ShimmerConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var animator: ValueAnimator? = null

    fun showShimmer(start: Boolean) {
        // While an animator exists, a further call does nothing, even one with start true after an
        // earlier call that did not start it.
        if (animator != null) return
        animator = ValueAnimator.ofFloat(1f, 0.4f).apply {
            // 800 ms each way, reversing forever, so one fade out and back takes 1.6 s.
            duration = 800
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { alpha = it.animatedValue as Float }
            if (start) start()
        }
    }

    fun hideShimmer() {
        // cancel leaves alpha at its last animated value, hence the reset to 1 below.
        animator?.cancel()
        animator = null
        alpha = 1f
    }
}

package com.norletor.voiceChanger.utils

import android.content.Context

object DimensionUtils {
    /** [dp] in pixels on [context]'s screen, rounded. */
    @JvmStatic
    fun dp2px(dp: Float, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}

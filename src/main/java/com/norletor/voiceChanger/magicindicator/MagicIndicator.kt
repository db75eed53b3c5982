/*
 * Hosts a single pager navigator inside a FrameLayout and forwards page scroll, selection and
 * state events to it. Assigning the navigator detaches the previous one, clears all child views,
 * and, only when the new navigator is itself a View, adds it at full size and calls its
 * onAttached.
 */
package com.norletor.voiceChanger.magicindicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import navigator.PagerNavigator

class MagicIndicator @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    var navigator: PagerNavigator? = null
        set(value) {
            // detach old navigator, recyle resources
            if (field != null)
                field!!.onDetached()

            field = value // change navigator right now
            // Clearing children first keeps at most one navigator view in the layout. A navigator
            // that is not a View leaves the indicator empty and never receives onAttached.
            this.removeAllViews()

            //做了两件事:1.创建布局参数(FrameLayout是父布局) 2.add到这个视图的视图树
            if (field is View) {
                //父布局限定的宽高(因为是FrameLayout,所有宽高都是给的 宽和高都撑满)
                val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                addView(field as View, params)
                // notify the new navigator that it has been attached
                value?.onAttached()
            }
        }

    /**
     * Each dispatch method does nothing while no navigator is set.
     */
    fun dispatchPageScrollState(state: Int) {
        navigator?.onPageScrollStateChanged(state)
    }

    fun dispatchPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        navigator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    fun dispatchPageSelected(position: Int) {
        navigator?.onPageSelected(position)
    }

}

package navigator

/**
 * A navigator shown by MagicIndicator: told when it is attached to or detached from the indicator,
 * and given the pager's scroll and selection events.
 */
interface PagerNavigator {
    fun onAttached()

    fun onDetached()

    fun onPageScrollStateChanged(state: Int)

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)

    fun onPageSelected(position: Int)
}

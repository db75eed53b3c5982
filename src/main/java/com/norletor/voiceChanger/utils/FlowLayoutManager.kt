/*
 * Places every item on each layout pass; off-screen items are not recycled. Items flow into rows,
 * and contentHeight records the total height. The scroll offset scrollY is subtracted when items
 * are placed, so a new layout keeps the current position. scrollVerticallyBy clamps the offset and
 * shifts the attached children.
 */
package com.norletor.voiceChanger.utils

import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the items out left to right, each at its own measured size, starting a new line when the next one
 * doesn't fit (tag chips). Scrolls vertically when the lines are taller than the list.
 */
class FlowLayoutManager : RecyclerView.LayoutManager() {
    private var scrollY = 0
    private var contentHeight = 0

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT
    )

    override fun isAutoMeasureEnabled() = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val left = paddingLeft
        val right = width - paddingRight
        var x = left
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until itemCount) {
            val child = recycler.getViewForPosition(i)
            addView(child)
            measureChildWithMargins(child, 0, 0)
            val lp = child.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin
            val h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin
            // The x > left test keeps an item wider than the row on its own row, so no empty rows
            // appear. Example: with a row 300 wide and items of 120, 120 and 100, the third starts
            // at x=240, and 240+100 > 300, so it wraps to x=0.
            if (x + w > right && x > left) {
                x = left
                y += lineHeight
                lineHeight = 0
            }
            layoutDecoratedWithMargins(child, x, y - scrollY, x + w, y + h - scrollY)
            x += w
            lineHeight = maxOf(lineHeight, h)
        }
        contentHeight = y + lineHeight + paddingBottom
        // Re-clamped after a layout, so when the content shrinks the list does not stay scrolled
        // past its end.
        scrollY = scrollY.coerceIn(0, maxOf(0, contentHeight - height))
    }

    override fun canScrollVertically() = true

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Example: contentHeight 800, height 500, scrollY 250 and dy 100 give a target clamped to
        // 300, so it moves only 50. The smaller return value tells RecyclerView that the edge was
        // reached.
        val target = (scrollY + dy).coerceIn(0, maxOf(0, contentHeight - height))
        val moved = target - scrollY
        scrollY = target
        offsetChildrenVertical(-moved)
        return moved
    }
}

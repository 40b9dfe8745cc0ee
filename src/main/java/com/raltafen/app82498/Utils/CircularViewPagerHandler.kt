package com.raltafen.app82498.Utils

import androidx.viewpager.widget.ViewPager

/**
 * Makes a banner pager circular: a swipe past the last page shows the first, and one before the
 * first shows the last.
 */
class CircularViewPagerHandler(private val viewPager: ViewPager) : ViewPager.OnPageChangeListener {
    private var dragged = false
    private var pageAtDrag = 0
    private var moved = false

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (dragged && position + positionOffset != pageAtDrag.toFloat()) moved = true
    }

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {
        val last = (viewPager.adapter?.count ?: 0) - 1
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            dragged = true
            moved = false
            pageAtDrag = viewPager.currentItem
        } else if (state == ViewPager.SCROLL_STATE_IDLE && dragged) {
            dragged = false
            // The pages never moved: the drag pushed against an end.
            if (last > 0 && !moved) {
                if (pageAtDrag == last) viewPager.setCurrentItem(0, false)
                else if (pageAtDrag == 0) viewPager.setCurrentItem(last, false)
            }
        }
    }
}

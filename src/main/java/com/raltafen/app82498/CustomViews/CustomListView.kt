/*
 * A ListView that sets its own layout height to fit all its rows, recomputed on the first draw
 * after the item count changes.
 */
package com.raltafen.app82498.CustomViews

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ListView

class CustomListView(context: Context, attrs: AttributeSet) : ListView(context, attrs) {
    private var params: ViewGroup.LayoutParams? = null
    private var old_count=0

    override fun onDraw(canvas: Canvas) {
        if (count!=old_count) {
            old_count = count
            params= layoutParams
            // Rows are taken to share the first child's height, e.g. 4 rows of 50 px with 2 px
            // dividers give 4*50 + 4*2 = 208 px.
            params!!.height = count * (if (old_count > 0) getChildAt(0).height else 0)
            params!!.height += count * dividerHeight
            layoutParams = params
        }

        super.onDraw(canvas)
    }

}

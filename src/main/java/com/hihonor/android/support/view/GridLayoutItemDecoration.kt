/*
 * Adds equal spacing around grid items: horizontal gaps are split across the columns, and vertical
 * gaps go only between rows.
 */
package com.hihonor.android.support.view

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GridLayoutItemDecoration(private val mSpace: Int, private val mColumn: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        val position: Int = parent.getChildAdapterPosition(view)
        val column = position % mColumn
        // With mSpace 30 and mColumn 3, the three columns get left/right offsets of 0/20, 10/10
        // and 20/0, so every item gives up 20 and all columns stay the same width.
        outRect.left = column * mSpace / mColumn
        outRect.right = mSpace - (column + 1) * mSpace / mColumn
        // The first row gets no top gap.
        if (position < mColumn) {
            outRect.top = 0
        } else {
            outRect.top = mSpace
        }
    }
}

/*
 * Sizes every grid item to one sixth of the parent's measured height, using integer division (a
 * 605 px parent gives 100), and leaves outRect unchanged.
 */
package com.hihonor.batterycard.presentation.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridLCardSplitItemDecoration @JvmOverloads constructor(
    private val itemSize: Int = 61
) : RecyclerView.ItemDecoration() {
    private val acrossColumn: Int = 4

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val parentHeight: Int = parent.measuredHeight
        view.layoutParams.height = parentHeight / 6
    }
}

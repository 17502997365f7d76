/*
 * A linear layout manager that catches any exception thrown while laying out children and logs a
 * fixed message instead of crashing. Children that have no layout params of their own get full
 * width and a wrapped height.
 */
package com.hihonor.feed.widget

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger

/**
 * This Linear Layout Manager is use to make individual items wrap their content.
 */
class WrapContentLinearLayoutManager @JvmOverloads constructor(
    context: Context, orientation: Int = VERTICAL, reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * The exception itself is not logged, and the rest of that layout pass is skipped. Errors
     * other than Exception subclasses still propagate.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            Logger.e(TAG, "onLayoutChildren error")
        }
    }

    /**
     * These params are used only for children whose own params are not a
     * RecyclerView.LayoutParams. For a vertical list, each item spans the width and sizes its
     * height to its content.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        private const val TAG = "WrapContentLinearLayoutManager"
    }
}

/*
 * Linear layout manager that supplies default item params with a fixed width and end margin, and
 * logs instead of throwing when laying out children fails.
 */
package com.hihonor.feed.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger

class VideoCardLinearLayoutManager @JvmOverloads constructor(
    context: Context,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false,
) : LinearLayoutManager(context, orientation, reverseLayout) {
    private val itemWidth by lazy { DensityUtils.dp2px(150f) }
    private val marginEnd by lazy { DensityUtils.dp2px(8f) }
    /**
     * Used for children without params of their own: 150 dp wide, wrapping height, 8 dp end
     * margin.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT).also {
            it.marginEnd = marginEnd
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // A failed pass is logged without the exception or stack trace and is then dropped,
        // leaving the children as the pass left them.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            Logger.e("WrapContentLinearLayoutManager", "onLayoutChildren error")
        }
    }
}

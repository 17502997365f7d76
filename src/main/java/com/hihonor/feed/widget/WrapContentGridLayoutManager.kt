package com.hihonor.feed.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger

/**
 * The grid form of [WrapContentLinearLayoutManager] (the interest tags, the little-video list): an
 * exception during layout is logged and the pass ends without laid-out children.
 */
class WrapContentGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            Logger.e(TAG, "onLayoutChildren error")
        }
    }

    companion object {
        private const val TAG = "WrapContentGridLayoutManager"
    }
}

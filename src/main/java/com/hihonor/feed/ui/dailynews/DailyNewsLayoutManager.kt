/*
 * Vertical-only linear layout manager for the news list that lays out extra space ahead and logs
 * layout failures instead of throwing them.
 */
package com.hihonor.feed.ui.dailynews

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger

class DailyNewsLayoutManager(context: Context?) : LinearLayoutManager(context) {
    companion object {}

    /**
     * Replaces the start-side extra space, index 0, with 800 pixels after the default is computed;
     * the end side keeps its default.
     */
    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        super.calculateExtraLayoutSpace(state, extraLayoutSpace)
        // 预留额外的布局空间
        extraLayoutSpace[0] = 800
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (exception: Exception) {
            Logger.e("DailyNewsLayoutManager", "onLayoutChildren error")
        }
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }
}

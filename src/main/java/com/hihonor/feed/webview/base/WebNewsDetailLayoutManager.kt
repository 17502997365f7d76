/*
 * A vertical list layout that lays out extra content ahead of the visible start and never scrolls
 * sideways.
 */
package com.hihonor.feed.webview.base

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WebNewsDetailLayoutManager(context: Context?) : LinearLayoutManager(context) {

    companion object {
        private const val REBIND_SPACE = 500
    }

    /**
     * Index 0 is the start-side space. Only it is replaced, so items just above the viewport stay
     * laid out.
     */
    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        super.calculateExtraLayoutSpace(state, extraLayoutSpace)
        // extra space laid out before the start of the visible area
        extraLayoutSpace[0] = REBIND_SPACE
    }

    /**
     * Horizontal scrolling is refused whatever orientation is set.
     */
    override fun canScrollHorizontally(): Boolean {
        return false
    }
}

/*
 * Vertical staggered grid for the dialog cards that refuses vertical scrolling, so the list itself
 * never scrolls.
 */
package com.hihonor.intelligent.feature.recommend.dialog.presentation.manager

import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 禁止纵向滚动的瀑布流布局
 */
internal class RecommendStaggeredLayoutManager(
    spanCount: Int
) : StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}

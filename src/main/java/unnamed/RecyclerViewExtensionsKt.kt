/*
 * Extension helpers that report whether a RecyclerView sits at its start or end, plus one that
 * strips all item decorations. Each check branches on the layout manager type. Stack layouts
 * compare layer indices with the adapter's current layer, and linear layouts compare completely
 * visible positions with the first or last item. The staggered layout, at the start only, also
 * treats zero-height items before the first visible one as empty. Any exception makes
 * isScrolledToEnd report false and isAtStart report true.
 */
package unnamed

import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.uikit.hnmultistackview.widget.HnMultiStackView
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewLayoutManager

/**
 * 移除RecyclerView中所有的ItemDecoration（Kotlin扩展函数）。
 */
fun RecyclerView.removeAllItemDecorations() {
    // Removing from the last index down keeps the remaining indices valid while the list shrinks.
    for (i in itemDecorationCount - 1 downTo 0) {
        removeItemDecorationAt(i)
    }
}

fun RecyclerView.isScrolledToEnd(): Boolean = try {
    when (val layoutManager = layoutManager) {
        is HnStackViewLayoutManager -> {
            // 单卡滑动
            val stackView = this as? HnMultiStackView ?: return false
            // An empty stack, or a view that is not a stack view, never counts as the end.
            if (stackView.stackViews.isEmpty()) return false
            val lastVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
            val lastVisibleLayer = layoutManager.getLayerByPosition(lastVisible)
            val currentLayer = this.adapter?.currentLayer
            currentLayer?.let {
                val totalLayers = stackView.stackViews.size
                // The end is reached when the first fully visible item's layer is the one after
                // the current layer, wrapping round. With 3 stack views and current layer 2, layer
                // 0 counts as the end.
                lastVisibleLayer == (it + 1) % totalLayers
            } ?: false
        }

        is LinearLayoutManager -> {
            // 普通场景
            val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()
            // With no adapter the end is never reported.
            adapter?.let { lastVisible == it.itemCount - 1 } ?: false
        }

        else -> false
    }
} catch (_: Exception) {
    false
}

fun RecyclerView.isAtStart(): Boolean = try {
    when (val layoutManager = layoutManager) {
        is HnStackViewLayoutManager -> {
            // 单卡滑动
            val stackView = this as? HnMultiStackView ?: return true
            // An empty stack, or a view that is not a stack view, counts as being at the start.
            if (stackView.stackViews.isEmpty()) return true
            val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()
            val lastVisibleLayer = layoutManager.getLayerByPosition(lastVisible)
            val currentLayer = this.adapter?.currentLayer
            currentLayer?.let {
                lastVisibleLayer == it
            } ?: false
        }

        is LinearLayoutManager -> {
            // An empty list reports NO_POSITION here, so it is not at the start.
            layoutManager.findFirstCompletelyVisibleItemPosition() == 0
        }
        is CustomStaggeredLayoutManager -> {
            val indexArr = layoutManager.findFirstCompletelyVisibleItemPositions(null)
            // No completely visible item counts as being at the start.
            if (indexArr.isEmpty()) return true
            isHeightZeroBefore(indexArr[0], layoutManager)
        }

        else -> false
    }
} catch (_: Exception) {
    true
}

fun isHeightZeroBefore(
    firstVisibleItem: Int,
    layoutManager: RecyclerView.LayoutManager,
): Boolean {
    // A negative position such as NO_POSITION gives false; 0 gives true. Example: 3 checks the
    // heights of positions 0 to 2.
    val result = if (firstVisibleItem > 0) {
        // every checked position must have height 0; a missing view counts as height 0
        var heightZero = true
        for (index in 0 until firstVisibleItem) {
            heightZero = heightZero && (layoutManager.findViewByPosition(index)?.height ?: 0) == 0
        }
        heightZero
    } else firstVisibleItem == 0
    return result
}

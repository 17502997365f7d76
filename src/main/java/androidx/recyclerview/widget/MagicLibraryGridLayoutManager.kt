/*
 * Grid layout manager that adds a way to empty a RecyclerView's recycler, plus a nested
 * SpanSizeLookup base for callers to extend.
 */
package androidx.recyclerview.widget

import android.content.Context
import android.util.AttributeSet

/**
 * 支持回收清理的GridLayoutManager
 *
 */
open class MagicLibraryGridLayoutManager : GridLayoutManager {
    constructor(context: Context?, spanCount: Int) : super(context, spanCount)
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    constructor(
        context: Context?,
        spanCount: Int,
        orientation: Int,
        reverseLayout: Boolean
    ) : super(context, spanCount, orientation, reverseLayout) {
    }

    /**
     * Reaches the package-private mRecycler directly; clear empties its attached scrap and cached
     * views, so later binds cannot reuse those cached holders.
     */
    fun recyclerAndClear(recyclerView: RecyclerView) {
        recyclerView.mRecycler.clear()
    }

    abstract class SpanSizeLookup : GridLayoutManager.SpanSizeLookup()
}

package androidx.recyclerview.widget

import android.content.Context

/** The grid layout manager of the quick-app lists and the mine page's card grid. */
open class CustomGridLayoutManager : GridLayoutManager {
    constructor(context: Context?, spanCount: Int) : super(context, spanCount)

    constructor(context: Context?, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
        super(context, spanCount, orientation, reverseLayout)

    /** The position that layouts keep anchored whatever the data do; -1 anchors nothing. */
    private var fixedAnchorPosition = -1

    /** Anchors the layout on the position (the quick-app floor keeps its first row in place). */
    fun setMFixedAnchorPosition(position: Int) {
        if (fixedAnchorPosition != position) {
            fixedAnchorPosition = position
            scrollToPosition(position)
        }
    }

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        if (fixedAnchorPosition != -1) {
            mPendingScrollPosition = fixedAnchorPosition
        }
    }
}

/*
 * Grid layout manager that never scrolls from user input in either direction. It can re-apply a
 * fixed anchor position after every layout.
 */
package androidx.recyclerview.widget

import android.content.Context
import androidx.recyclerview.widget.RecyclerView.State

/**
 * 搜索用自定义layoutManager
 *
 */
class SearchLayoutManager : GridLayoutManager {

    constructor(context: Context, spanCount: Int) : super(context, spanCount)

    /**
     * 不跟随data更新而改变的position
     */
    var mFixedAnchorPosition = -1
        set(fixedAnchorPosition) {
            if (field != fixedAnchorPosition) {
                field = fixedAnchorPosition
                scrollToPosition(fixedAnchorPosition)
            }
        }

    /**
     * Both directions report false, so the RecyclerView ignores drags and flings.
     */
    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return false
    }

    /**
     * super clears the pending position, so writing the anchor back afterwards makes each later
     * layout start from it again.
     */
    override fun onLayoutCompleted(state: State) {
        super.onLayoutCompleted(state)
        if (mFixedAnchorPosition != -1) {
            mPendingScrollPosition = mFixedAnchorPosition
        }
    }

}

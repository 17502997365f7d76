/*
 * Grid layout manager that can pin the list to a fixed anchor position across layout passes. It
 * logs and swallows exceptions raised while laying out children. Setting mFixedAnchorPosition
 * scrolls there once, and onLayoutCompleted re-arms the anchor after each layout.
 */
package androidx.recyclerview.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView.Recycler
import androidx.recyclerview.widget.RecyclerView.State
import com.hihonor.servicecore.utils.Logger

/**
 * 文件夹内GridLayoutManager
 *
 */
open class FolderGridLayoutManager : GridLayoutManager {
    /**
     * 不跟随data更新而改变的position
     */
    var mFixedAnchorPosition = -1
        set(fixedAnchorPosition) {
            // Scrolls only when the value changes, so assigning the same position again does not
            // scroll again.
            if (field != fixedAnchorPosition) {
                field = fixedAnchorPosition
                scrollToPosition(fixedAnchorPosition)
            }
        }

    /**
     * Any Exception in the layout pass is logged and swallowed, leaving the children as the failed
     * pass left them.
     */
    override fun onLayoutChildren(recycler: Recycler?, state: State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (exception : Exception) {
            Logger.e(TAG, "onLayoutChildren error")
        }
    }

    override fun onLayoutCompleted(state: State) {
        super.onLayoutCompleted(state)
        // The parent clears the pending scroll position when layout completes. Writing the anchor
        // back after super makes the next layout pass start from the anchor again, so data changes
        // don't move it; -1 turns this off.
        if (mFixedAnchorPosition != -1) {
            mPendingScrollPosition = mFixedAnchorPosition
        }
    }

    companion object {
        private const val TAG = "FolderGridLayoutManager"
    }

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
    ) : super(context, spanCount, orientation, reverseLayout)
}

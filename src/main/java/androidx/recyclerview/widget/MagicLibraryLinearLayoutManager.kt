/*
 * Linear layout manager that catches IndexOutOfBoundsException during child layout and horizontal
 * scrolling, logging the error instead of letting it propagate. It can also empty a RecyclerView's
 * recycler.
 */
package androidx.recyclerview.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView.Recycler
import androidx.recyclerview.widget.RecyclerView.State
import com.hihonor.servicecore.utils.Logger

/**
 * 捕获索引越界异常的LinearLayoutManager
 *
 */
open class MagicLibraryLinearLayoutManager : LinearLayoutManager {

    companion object {
        private const val TAG = "MagicLibraryLinearLayoutManager"
    }

    constructor(context: Context?) : super(context)

    /**
     * An index error ends this layout pass after logging; children keep whatever state the pass
     * reached.
     */
    override fun onLayoutChildren(recycler: Recycler, state: State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (exception : IndexOutOfBoundsException) {
            Logger.e(TAG, "onLayoutChildren index error")
        }
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Returning 0 on an index error tells RecyclerView that no distance was consumed, so this
     * scroll step moves nothing. Only horizontal scrolling is guarded here.
     */
    override fun scrollHorizontallyBy(dx: Int, recycler: Recycler, state: State): Int {
        return try {
            super.scrollHorizontallyBy(dx, recycler, state)
        } catch (exception : IndexOutOfBoundsException) {
            Logger.e(TAG, "scrollHorizontallyBy index error")
            0
        }
    }

    constructor(
        context: Context?,
        orientation: Int,
        reverseLayout: Boolean
    ) : super(context, orientation, reverseLayout) {
    }

    /**
     * Empties the recycler's scrap and cache through its package-private field.
     */
    fun recyclerAndClear(recyclerView: RecyclerView) {
        recyclerView.mRecycler.clear()
    }
}

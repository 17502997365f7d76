/*
 * Grid-based recycler view for search results. It reports no scroll position, and it can tell
 * whether its first completely visible item is position 0.
 */
package com.hihonor.magiclibrary.search.presentation.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import com.hihonor.servicecore.utils.Logger

class SearchResultRecyclerView : BaseRecycleView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun getCurrentScrollY(): Int {
        Logger.d("MODULE_SEARCH_TAG", "SearchResultRecyclerView, getCurrentScrollY")
        // Always -1, so callers get no scroll position from this list.
        return -1
    }

    fun isFirstItemAtTop(): Boolean {
        return isTopPosition((layoutManager as GridLayoutManager).findFirstCompletelyVisibleItemPosition())
    }

    fun isTopPosition(position: Int): Boolean {
        // NO_POSITION (-1), returned when no item is fully visible, goes to the else branch and
        // gives false, as any negative value does.
        return if (position > 0) {
            Logger.d("MODULE_SEARCH_TAG", "SearchResultRecyclerView, detail not top")
            false
        } else {
            Logger.d(
                "MODULE_SEARCH_TAG",
                "SearchResultRecyclerView, detail top " + (position == 0)
            )
            position == 0
        }
    }

    companion object
}

/*
 * Contract for a search board view controller covering lifecycle, attaching to a parent with a
 * click callback, searching, expand and collapse state, visibility, padding and focus.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

interface SearchBoardController {
    fun prepare()

    fun reset()

    fun onEnter()

    fun attachTo(parent: ViewGroup, host: SearchDetailHost, onClick: (View) -> Unit)

    fun doSearch(query: String)

    fun collapse()

    fun expand()

    fun isExpanded(): Boolean

    fun isScrollToTop(): Boolean

    fun hide()

    fun show()

    fun release()

    // 设置内间距
    fun setPadding(start: Int, top: Int, end: Int, bottom: Int)

    fun clearSearch()

    fun setFocusable(focusable: Boolean)
}

package unnamed

import android.view.View

/**
 * Page events of a paged vertical video list (VideoListLayoutManager): positions are adapter
 * positions; itemView is the page's view where the list still holds it.
 */
interface VideoPagerListener {
    /** The list settled on page direction, coming from page position. */
    fun onPageSelected(position: Int, direction: Int, itemView: View?)

    fun onSettling()

    fun onDragging()

    fun onNewPageAttached(position: Int)

    /** The list settled again on the page it already showed. */
    fun onPositionChanged(position: Int)

    /** The list left page position for page direction. */
    fun onPageRelease(position: Int, direction: Int, itemView: View?)
}

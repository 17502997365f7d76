package unnamed

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps a paged video list one page at a time, and tells the bound finder the page that a fling
 * lands on as soon as it is known.
 */
class VideoSnapHelper : PagerSnapHelper() {
    private var finder: TargetSnapPositionFinder? = null

    fun bindLayoutManager(finder: TargetSnapPositionFinder) {
        this.finder = finder
    }

    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Int {
        val position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
        if (position != RecyclerView.NO_POSITION) {
            finder?.onTargetSnapPositionFind(position)
        }
        return position
    }
}

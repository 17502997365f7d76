package unnamed

import android.animation.Animator
import android.graphics.RectF
import android.view.View

/**
 * 卡片展开 / 折叠行为的抽象接口。
 */
interface CardExpandable {
    /**
     * May return null, so callers must handle a card without state.
     */
    fun getFolderRecommend(): FolderRecommend?

    fun expand()

    fun collapse()

    fun setListener(listener: FolderContainer)

    fun createAnimators(iconView: View?, cardView: View?): List<Animator>

    fun bindItem(folderView: FolderView, pickAutoFromCache: Boolean)

    /**
     * Writes the result into outRect instead of returning a new rectangle; cardView may be null.
     */
    fun computeBounds(outRect: RectF, cardView: View?)

    fun isFolded(): Boolean

    fun isVisibleNow(): Boolean

    fun getChildView(cacheHit: Boolean): View?

    fun getView(): View?

    /** Moves the view into the page; false while the page is not inflated. */
    fun isChildVisible(slideCardLayout: View?): Boolean

    /** As isChildVisible, below the search bar's top padding. */
    fun isChildAttached(slideCardLayout: View?): Boolean

    /** The search bar's height with the status bar; null while the page is not inflated. */
    fun getSearchBarHeight(): Int?

    fun getCurrentViewMode(): Int?

    fun getCurrentFolder(): FolderView?

    fun processCloseExpendFolder(autoCollapse: Boolean = true): Boolean

    fun isHalfOpen(): Boolean

    fun isSearching(): Boolean

    fun createCloseAnimators(beVisible: Boolean): List<Animator>

    fun isInBounds(rect: RectF?): Boolean

    fun removeView(view: View)

    fun reset()

    fun release()

    fun setAnimating(isRunning: Boolean)

    fun dismiss()

    /** Opens the library's settings screen; intentFrom names the caller. */
    fun openSettings(intentFrom: String)

    fun folderAppCountChanged(isWindowFull: Boolean)

    fun recycleSearchBarShot()

    fun onDestroy()
}

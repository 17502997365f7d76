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
    fun getCardState(): FolderRecommend?

    fun expand()

    fun collapse()

    fun setListener(listener: FolderContainer)

    fun createAnimators(iconView: View?, cardView: View?): List<Animator>

    fun bindItem(folderView: FolderView, pickAutoFromCache: Boolean)

    fun isAnimating(): Boolean

    /**
     * Writes the result into outRect instead of returning a new rectangle; cardView may be null.
     */
    fun computeBounds(outRect: RectF, cardView: View?)

    fun isFolded(): Boolean

    fun isVisibleNow(view: View?): Boolean

    fun getChildView(cacheHit: Boolean): View?

    fun getView(): View?

    fun containsView(view: View?): Boolean

    /**
     * May return null, as may the end position.
     */
    fun getStartPosition(): Int?

    fun getEndPosition(): Int?

    fun getCurrentItem(): FolderView?

    fun processCloseExpendFolder(autoCollapse: Boolean = true): Boolean

    fun isHalfOpen(): Boolean

    fun isExpanded(): Boolean

    fun createCloseAnimators(beVisible: Boolean): MutableList<Animator>

    fun isInBounds(rect: RectF?): Boolean

    fun removeView(view: View)

    fun reset()

    fun release()

    fun setAnimating(isRunning: Boolean)

    fun dismiss()

    fun setTag(name:String)

    fun setExpandEnabled(enable:Boolean)

    fun onDestroy()
}

/*
 * Pager adapter that shows one page per board in the hot-list data and caches each page view by
 * position. instantiateItem reuses a page already built by getPage, destroyItem drops the cache
 * entry and detaches the view, and clearPages empties the cache.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hihonor.uikit.hwviewpager.widget.HwPagerAdapter

class HotListPagerAdapter(
    private val dataModel: HotListData
) : HwPagerAdapter() {
    private val pages = LinkedHashMap<Int, HotListPageView>()

    override fun getCount(): Int = dataModel.boardList?.size ?: 0

    override fun isViewFromObject(view: View, obj: Any) = view == obj

    @Synchronized
    fun getPage(context: Context, position: Int): HotListPageView {
        // On a cache hit the same view instance is returned. A position beyond the board list
        // still gets a page, built with a null board.
        if (pages.containsKey(position)) return pages[position]!!
        val v = HotListPageView(context, position, dataModel.boardList?.getOrNull(position))
        pages[position] = v
        return v
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = getPage(container.context, position).getRootView()
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val view = `object` as? View ?: return
        pages.remove(position)
        container.removeView(view)
    }

    fun clearPages() {
        pages.clear()
    }
}

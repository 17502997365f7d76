/*
 * Feeds a held list of PageViewAttacher objects to an HwPagerAdapter pager: updatePages swaps the
 * list on the main thread and notifies the pager, instantiateItem attaches the page at a position
 * to the container, and destroyItem removes a PageBase view from the container on the main thread.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import com.hihonor.intelligent.widget.page.PageBase
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwviewpager.widget.HwPagerAdapter

class CustomPageAdapter : HwPagerAdapter() {

    private val pages = ArrayList<PageViewAttacher>()

    override fun getCount(): Int {
        return pages.size
    }

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE marks every item as changed, so each notifyDataSetChanged makes the pager
        // destroy and rebuild all pages.
        return POSITION_NONE
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val view = obj as? PageBase
        Logger.i(TAG, "destroyItem position$position page:${view?.pageId}")
        view?.run {
            BackgroundExecutor.instance.launchOnMain {
                container.removeView(this)
            }
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages.getOrNull(position)
        page?.attachToContainer(container)
        // The !! throws a NullPointerException when position is outside the current list.
        return page!!
    }

    fun updatePages(pageList: List<PageViewAttacher>) {
        BackgroundExecutor.instance.launchOnMain {
            pages.clear()
            pages.addAll(pageList)
            notifyDataSetChanged()
        }
    }

    companion object {
        private const val TAG = "CustomPageAdapter"
    }
}

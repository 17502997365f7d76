package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * init receives the parent group and a View callback, and release pairs with it. setLoading
 * separates load-more from other loading via isLoadMore.
 */
interface HomeManager {
    fun onShow()
    fun onHide()

    fun init(context: Context, parent: ViewGroup, bindListener: (View) -> Unit)
    fun release()
    
    fun setScrollEnabled(enabled: Boolean)
    fun isScrollToTop(): Boolean
    fun addHeader(headerView: View)
    fun setRefreshing(isRefreshing: Boolean)
    
    fun isEmpty(): Boolean
    fun clear()
    
    fun setEnabled(enabled: Boolean)
    fun hasMoreData(): Boolean
    fun removeHeader(headerView: View)
    fun setLoading(show: Boolean, isLoadMore: Boolean)
    fun setPadding(left: Int, top: Int, right: Int, bottom: Int)
}

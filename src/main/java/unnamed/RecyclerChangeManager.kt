/*
 * Funnels a RecyclerView's scroll stops and structural adapter changes into one
 * RecyclerUpdateListener callback, tagged with the cause. attachAdapter wires up both observers. A
 * scroll settling to idle reports at once, while inserts, removes and moves wait for the next
 * global layout, so the listener sees the list after the change is laid out. Plain content changes
 * (onChanged and range changes) are only logged and never reach the listener.
 */
package unnamed

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger

class RecyclerChangeManager(
    private val recycleView: RecyclerView,
    val listener: RecyclerUpdateListener
) {

    /**
     * Lazy, so each manager holds a single scroll listener and a single data observer, created on
     * the first attachAdapter.
     */
    private val scrollListener by lazy {
        RecyclerScrollListener(listener)
    }
    private val dataObserver by lazy {
        RecyclerDataObserver(recycleView, listener)
    }

    fun attachAdapter(adapter: RecyclerView.Adapter<*>) {
        recycleView.addOnScrollListener(scrollListener)
        adapter.registerAdapterDataObserver(dataObserver)
    }

    /**
     * The default empty body lets implementers ignore updates they don't need.
     */
    interface RecyclerUpdateListener {
        //RecycleView更新
        fun onRecyclerUpdated(tag:String) {}
    }

    private class RecyclerScrollListener(private val listener: RecyclerUpdateListener)
        : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Only the settle to idle reports; dragging and settling states are ignored.
            if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                //滚动结束
                listener.onRecyclerUpdated("scroll state idle")
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            Logger.v("RecycleViewChangedManager onScrolled dx=$dx, dy=$dy")
        }
    }

    private class RecyclerDataObserver(val view: View,
                                       val listener: RecyclerUpdateListener)
        : RecyclerView.AdapterDataObserver() {

        private fun notifyDataChanged(from: String) {
            Logger.d("RecycleViewChangedManager onDataChanged from=${from}")
            // One-shot: the listener removes itself on the first layout pass, so each structural
            // change yields one callback. Several changes before a layout register several
            // listeners, and each one fires.
            view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    view.viewTreeObserver.removeOnGlobalLayoutListener (this)
                    listener.onRecyclerUpdated(from)
                }
            })
        }

        /**
         * Full data-set changes are only logged, so notifyDataSetChanged never reaches the
         * listener.
         */
        override fun onChanged() {
            Logger.d("MODULE_HOME_TAG", "RecycleViewChangedManager onChange")
        }
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            Logger.d("MODULE_HOME_TAG", "RecycleViewChangedManager onItemRangeChanged start=$positionStart, itemCount=$itemCount payload=%s", payload ?: "")
        }
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            Logger.d("MODULE_HOME_TAG", "RecycleViewChangedManager onItemRangeChanged start=$positionStart, itemCount=$itemCount")
        }
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            notifyDataChanged("RecycleViewChangedManager onItemRangeInserted start=$positionStart, itemCount=$itemCount")
        }
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            notifyDataChanged("RecycleViewChangedManager onItemRangeRemoved start=$positionStart, itemCount=$itemCount")
        }
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            notifyDataChanged("RecycleViewChangedManager onItemRangeMoved from=$fromPosition, to=$toPosition itemCount=$itemCount")
        }
    }

    companion object
}

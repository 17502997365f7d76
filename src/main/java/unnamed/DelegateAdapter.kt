/*
 * Joins several FloorAdapter instances into one RecyclerView adapter by placing their items end to
 * end. updateData gives each inner adapter an offset and rebuilds the maps from global position
 * and from view type to the owning adapter. It also gathers every item into shadowData and diffs
 * that list against the previous one, so RecyclerView gets per-item notifications. Inner adapters
 * report their changes through InnerObserver, which reruns updateData. View creation, binding and
 * attach/detach calls go to the owning adapter through those maps, and setAdapters has to run
 * before any item can be shown.
 */
package unnamed

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger

/**
 * 多个Adapter的代理
 */
class DelegateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * An adapter's place in this list decides where its items start in the combined list.
     */
    private val adapters: MutableList<FloorAdapter<Any, ViewDataBinding>> = mutableListOf()

    // 当前所有的adapter，key是viewType, value是adapter
    private val adapterByViewType = mutableMapOf<Int, FloorAdapter<Any, ViewDataBinding>>()

    // 当前所有的adapter，key是position，value是adapter
    private val adapterByPosition = mutableMapOf<Int, FloorAdapter<Any, ViewDataBinding>>()

    /**
     * This is the sum of inner item counts from the last updateData, not read live, so it changes
     * only after a rebuild.
     */
    private var itemCount: Int = 0

    /**
     * Combined item list from the last rebuild; the next updateData diffs against it and then
     * replaces it.
     */
    var shadowData: List<Any> = mutableListOf()

    private val innerObserver = InnerObserver()

    /**
     * Turns DiffUtil results into notifications on this adapter, so rows change one by one instead
     * of the whole list refreshing.
     */
    private val updateCallback = object : ListUpdateCallback {
        override fun onChanged(position: Int, count: Int, payload: Any?) {
            Logger.d(TAG, "onChanged position: $position, count: $count")
            notifyItemRangeChanged(position, count, payload)
        }

        override fun onInserted(position: Int, count: Int) {
            Logger.i(TAG, "onInserted position: $position, count: $count")
            notifyItemRangeInserted(position, count)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            Logger.d(TAG, "onMoved fromPosition: $fromPosition, toPosition: $toPosition")
            notifyItemMoved(fromPosition, toPosition)
        }

        override fun onRemoved(position: Int, count: Int) {
            Logger.i(TAG, "onRemoved position: $position, count: $count")
            notifyItemRangeRemoved(position, count)
        }
    }

    private val scrollListener = ScrollListener()

    fun setAdapters(adapters: List<FloorAdapter<Any, ViewDataBinding>>) {
        Logger.d(TAG, "setAdapters:$adapters")
        // The observer is detached from the old adapters first so that, once replaced, they no
        // longer trigger rebuilds.
        this.adapters.forEach {
            it.unregisterAdapterDataObserver(innerObserver)
        }
        this.adapters.clear()
        this.adapters.addAll(adapters)
        this.adapters.forEach {
            it.registerAdapterDataObserver(innerObserver)
        }
        updateData()
    }

    private fun updateData() {
        Logger.d(TAG, "updateData")
        adapterByViewType.clear()
        adapterByPosition.clear()

        // Offsets add up: with floor sizes 2, 0 and 3 the offsets become 0, 2 and 2, and itemCount
        // ends at 5; the empty floor adds no positions or view types.
        itemCount = 0
        val newData = mutableListOf<Any>()

        for (adapter in adapters) {
            adapter.offset = itemCount
            itemCount += adapter.itemCount
            Logger.d(TAG, "updateData ${adapter.getFloorName()} offset:${adapter.offset}, itemCount:${adapter.itemCount}")
            if (adapter.itemCount > 0) {
                for (i in 0 until adapter.itemCount) {
                    val position = adapter.offset + i
                    // The inner adapter's getItemViewType is called with the global position, not
                    // an index within its floor.
                    adapterByViewType[adapter.getItemViewType(position)] = adapter
                    adapterByPosition[position] = adapter
                }
                newData.addAll(adapter.getImmutableItems())
            }
        }

        // The counts and maps above are already rebuilt before the diff is dispatched, so any
        // calls made during dispatch see the new layout.
        val diffResult = DiffUtil.calculateDiff(
            PermanentDiffCallback2(shadowData, newData)
        )
        diffResult.dispatchUpdatesTo(updateCallback)
        // Replaced only after dispatch, so each diff compares against what RecyclerView was last
        // told.
        shadowData = newData
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Removing first keeps a single registration if the adapter is attached to the same
        // RecyclerView again.
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnScrollListener(scrollListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        SectionReporter.reportSection("onCreateViewHolder$viewType")
        Logger.d(TAG, "onCreateViewHolder viewType:$viewType")
        val innerAdapter = adapterByViewType[viewType]
        // Throws IllegalStateException when no inner adapter has reported this view type since the
        // last rebuild.
        checkNotNull(innerAdapter) {
            "Maybe you forget notifyDataSetChanged"
        }
        Logger.d(TAG, "onCreateViewHolder innerAdapter:%s viewType:$viewType", innerAdapter)
        val ret = innerAdapter.onCreateViewHolder(parent, viewType)
        SectionReporter.clearSections()
        return ret
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        SectionReporter.reportSection("onBindViewHolder$position")
        val innerAdapter = getAdapterAt(position)
        Logger.d(TAG, "onBindViewHolder innerAdapter:%s position:$position", innerAdapter)
        // Positions missing from the map, such as ones past the end, are skipped and not bound.
        innerAdapter?.onBindViewHolder(holder, position)
        SectionReporter.clearSections()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        SectionReporter.reportSection("onBindViewHolder$position")
        if (payloads.isEmpty()) {
            // With empty payloads the base class calls the two-argument onBindViewHolder above,
            // which does a full bind.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val innerAdapter = getAdapterAt(position)
            Logger.d(TAG, "onBindViewHolder innerAdapter:%s position:$position, payloads:%s", innerAdapter, payloads)
            innerAdapter?.onBindViewHolder(holder, position, payloads)
        }
        SectionReporter.clearSections()
    }

    fun getAdapters(): List<FloorAdapter<Any, ViewDataBinding>> {
        return adapters
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun getItemViewType(position: Int): Int {
        val innerAdapter = getAdapterAt(position)
        val itemType = innerAdapter?.getItemViewType(position)
        Logger.d(TAG, "getItemViewType innerAdapter:%s position:$position, itemType:$itemType", innerAdapter)
        // Positions with no owning adapter return -1.
        return itemType ?: -1
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val position = holder.absoluteAdapterPosition
        // Holders that no longer have a position are ignored, because attach handling needs a
        // position to find the adapter.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        SectionReporter.reportSection("onViewAttachedToWindow_$position")
        RippleAnimUtil.trackView(holder.itemView)
        val innerAdapter = getAdapterAt(position)
        Logger.d(TAG, "onViewAttachedToWindow position:$position, innerAdapter:%s", innerAdapter)
        innerAdapter?.onViewAttachedToWindow(holder)
        SectionReporter.clearSections()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val position = holder.absoluteAdapterPosition
        // Ripple tracking stops before the position check, so it also ends for holders that have
        // lost their position.
        RippleAnimUtil.untrackView(holder.itemView)
        if (position == RecyclerView.NO_POSITION) {
            // Without a position the owner is found by view type, so the detach call still reaches
            // an inner adapter.
            adapterByViewType[holder.itemViewType]?.onViewDetachedFromWindow(holder)
            return
        }
        SectionReporter.reportSection("onViewDetachedFromWindow_$position")
        val innerAdapter = getAdapterAt(position)
        Logger.d(TAG, "onViewDetachedFromWindow innerAdapter:%s", innerAdapter)
        innerAdapter?.onViewDetachedFromWindow(holder)
        SectionReporter.clearSections()
    }

    fun getAdapterAt(position: Int): FloorAdapter<Any, ViewDataBinding>? {
        return adapterByPosition[position]
    }

    private inner class InnerObserver : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            Logger.d(TAG, "innerObserver onItemRangeChanged positionStart:$positionStart, itemCount:$itemCount")
            // A payload of true only refreshes the range, with no map rebuild or diff, and
            // positionStart is used unchanged as a position in the combined list.
            if (payload is Boolean && payload) {
                notifyItemRangeChanged(positionStart, itemCount)
            } else {
                // Any other change rebuilds everything and relies on the diff to send the exact
                // notifications.
                updateData()
            }
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            Logger.d(TAG, "innerObserver onItemRangeInserted positionStart:$positionStart, itemCount:$itemCount")
            updateData()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            Logger.d(TAG, "innerObserver onItemRangeMoved fromPosition:$fromPosition, toPosition:$toPosition, itemCount:$itemCount")
            // Only a move sets ToggleState's refresh flag before the rebuild; the other callbacks
            // do not touch it.
            ToggleState.setRefreshAllowed(true)
            updateData()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            Logger.d(TAG, "innerObserver onItemRangeRemoved positionStart:$positionStart, itemCount:$itemCount")
            updateData()
        }

        override fun onStateRestorationPolicyChanged() {
            Logger.d(TAG, "innerObserver onStateRestorationPolicyChanged")
        }

        override fun onChanged() {
            Logger.d(TAG, "innerObserver onChanged")
            updateData()
        }
    }

    private inner class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Every inner adapter hears about every scroll state change, whether or not it has
            // items.
            adapters.forEach {
                it.onAnchorChanged(newState)
            }
        }
    }

    companion object {
        private const val TAG = "DelegateAdapter"
    }
}

/*
 * Combines several floor adapters into one RecyclerView adapter by placing their items end to end.
 * updateData gives each floor an offset equal to the item count of the floors before it, and each
 * position-based callback goes to the floor whose range holds that position. View holders are
 * created through a map from view type to the floor that reported that type. A floor's data
 * changes come back through one shared observer, which reruns updateData; that rebuilds offsets,
 * count and the type map, then diffs the joined data against the previous snapshot. setAdapters
 * must run before any binding, because only updateData fills the map.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.hihonor.intelligent.feature.cardshelf.domain.model.RangeCard
import com.hihonor.intelligent.feature.cardshelf.presentation.view.MultRecyclerView
import com.hihonor.servicecore.utils.Logger

/**
 * 用于管理分层适配器ViewHolder的回调，需要管辖所有的分层适配器
 */
class CardShelfDelegateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Total item count over all floors. Only updateData sets it, so it keeps its old value after
     * floors change until updateData runs again.
     */
    var count = 0
    /**
     * Floors in display order. Their order decides the offsets, and when two floors report the
     * same view type, the later floor wins in the type map.
     */
    private val floorAdapters = mutableListOf<BindingAdapter2<Any, ViewDataBinding>>()

    /**
     * key:runtime viewType
     * runtime viewType和服务创建时提供的viewType对应
     * value:分层适配器类
     */
    private val viewTypeAdapterMap: MutableMap<Int, BindingAdapter2<Any, ViewDataBinding>> = HashMap()

    /**
     * 影子数据用于DiffUtil计算差异
     */
    var shadowData: List<Any> = ArrayList()

    /**
     * A single observer registered on every floor. It turns each change a floor reports into
     * updateData or a forwarded change notification.
     */
    private val innerObserver = AdapterDataObserverImpl()
    /**
     * Added when this adapter is attached to a RecyclerView and removed on detach. It sends scroll
     * events to every floor.
     */
    private val scrollListener = ScrollListenerImpl()
    /**
     * Set only by the second constructor. When it is null, setAdapters attaches no floors and
     * updateData never scrolls to the top.
     */
    private var recyclerView: RecyclerView? = null

    constructor() : super()

    constructor(recyclerView: RecyclerView?) : super() {
        this.recyclerView = recyclerView
    }

    override fun getItemCount(): Int {
        Logger.d("CardShelfDelegateAdapter,getItemCount totalItemCount:$count")
        return count
    }

    /**
     * The floor that owns the position receives the absolute position, not its floor-local index;
     * getItemViewType and onBindViewHolder pass positions the same way.
     */
    override fun getItemId(position: Int): Long {
        val adapter = getFloorAdapter(position)
        val itemId = adapter.getItemId(position)
        Logger.d("CardShelfDelegateAdapter,getItemId innerAdapter:$adapter position:$position, itemId:$itemId")
        return itemId
    }

    override fun getItemViewType(position: Int): Int {
        val adapter = getFloorAdapter(position)
        val itemType = adapter.getItemViewType(position)
        Logger.d("CardShelfDelegateAdapter,getItemViewType innerAdapter:$adapter position:$position, itemType:$itemType")
        return itemType
    }

    /**
     * Searches the floors in order for the one whose half-open range [offset, offset + itemCount)
     * holds the position. For floors of 3 and 2 items the offsets are 0 and 3, so position 4 goes
     * to the second floor. Empty floors never match. With no floors at all, indexing the list
     * throws IndexOutOfBoundsException.
     */
    fun getFloorAdapter(position: Int): BindingAdapter2<Any, ViewDataBinding> {
        // 找不到包含该位置的分层适配器时使用第一个
        return (floorAdapters.firstOrNull {
            Logger.d("CardShelfDelegateAdapter,getFloorAdapter position:$position, adapter:$it")
            position < it.offset + it.itemCount && it.offset <= position
        } ?: floorAdapters[0]).also {
            Logger.d("CardShelfDelegateAdapter,getFloorAdapter position:$position, $it")
        }
    }

    /**
     * Moves the observer from the old floors to the new ones, so old floors stop triggering
     * updates. Each new floor gets the lifecycle owner and, when a RecyclerView is known, an
     * attach call. The final updateData computes offsets and view types and dispatches a diff
     * against the previous snapshot.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setAdapters(lifecycleOwner: LifecycleOwner, adapters: List<BindingAdapter2<Any, ViewDataBinding>>) {
        Logger.i("setAdapters and the lifecycleOwner = $lifecycleOwner")
        floorAdapters.forEach { it.unregisterAdapterDataObserver(innerObserver) }
        floorAdapters.clear()
        floorAdapters.addAll(adapters)
        floorAdapters.forEach {
            it.lifecycleOwner = lifecycleOwner
            it.registerAdapterDataObserver(innerObserver)

            val recyclerView = this.recyclerView ?: return@forEach
            it.onAttachedToRecyclerView(recyclerView)
        }
        updateData()
    }

    /**
     * Uses a floor's view type at the floor-local index as the span size when it is no larger than
     * the grid's span count; otherwise, or when no floor covers the position, the span size is 0.
     * With spanCount 4, a type of 2 spans two columns and a type of 6 gives 0. Each lookup also
     * hands the grid manager to every floor it checks, up to the one that matches.
     */
    fun setupSpanSizeLookup(layoutManager: GridLayoutManager) {
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                floorAdapters.forEach {
                    it.layoutManager = layoutManager
                    if (position in it.offset until (it.offset + it.itemCount) &&
                            it.getViewType(position - it.offset) <= it.layoutManager.spanCount) {
                        return it.getViewType(position - it.offset)
                    }
                }
                return 0
            }
        }
        Logger.d("CardShelfDelegateAdapter,spanCount = ${layoutManager.spanCount}")
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val adapter = getFloorAdapter(position)
        Logger.d("CardShelfDelegateAdapter,onBindViewHolder innerAdapter:$adapter position:$position")
        adapter.onBindViewHolder(holder, position)
    }

    /**
     * Finds the floor by view type, because no position is available here. A missing type 2 falls
     * back to the floor mapped for type 1. Any other missing type throws IllegalStateException,
     * which happens when updateData has not mapped that type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        Logger.d("CardShelfDelegateAdapter,onCreateViewHolder viewType:$viewType")
        val innerAdapter =
            if (viewType == 2 && viewTypeAdapterMap[viewType] == null) {
                Logger.i("viewTypeAdapterMap not contains the adapter,so instead of normal")
                viewTypeAdapterMap[1]
            } else {
                viewTypeAdapterMap[viewType]
            }
        checkNotNull(innerAdapter) { "Maybe you forget notifyDataSetChanged" }
        Logger.d("CardShelfDelegateAdapter,onCreateViewHolder innerAdapter:$innerAdapter viewType:$viewType")
        return innerAdapter.onCreateViewHolder(parent, viewType)
    }

    /**
     * Detach is forwarded to every floor after the scroll listener is removed, while attach is not
     * forwarded.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnScrollListener(scrollListener)
        Logger.d("CardShelfDelegateAdapter,onDetachedFromRecyclerView")
        floorAdapters.forEach { it.onDetachedFromRecyclerView(recyclerView) }
    }

    /**
     * The holder's absolute position picks the floor. Holders with NO_POSITION are skipped, so
     * their floor gets no callback; detach below works the same way.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        val position = holder.absoluteAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            val innerAdapter = getFloorAdapter(position)
            Logger.d("CardShelfDelegateAdapter,onViewAttachedToWindow position:$position, innerAdapter:$innerAdapter")

            innerAdapter.onViewAttachedToWindow(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        val position = holder.absoluteAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            val innerAdapter = getFloorAdapter(position)
            Logger.d("CardShelfDelegateAdapter,onViewDetachedFromWindow innerAdapter:$innerAdapter")
            innerAdapter.onViewDetachedFromWindow(holder)
        }
    }

    /**
     * Offsets are assigned cumulatively: floors of 3, 0 and 2 items get offsets 0, 3 and 3, and
     * count ends at 5. Count and the type map are rebuilt before the diff is dispatched, so the
     * resulting notifications are served with the new size and types. The joined list replaces
     * shadowData only after dispatch, so the next diff compares against what was last dispatched.
     */
    fun updateData() {
        Logger.d("CardShelfDelegateAdapter,skipSecondScreen updateData")
        viewTypeAdapterMap.clear()
        count = 0
        val newDataList = mutableListOf<Any>()
        floorAdapters.forEach {
            it.offset = count
            count += it.itemCount
            Logger.d("CardShelfDelegateAdapter,updateData $it offset:${it.offset}, itemCount:${it.itemCount}")
            // Maps each absolute position's view type to this floor, taking over a type that an
            // earlier floor already mapped.
            if (it.itemCount > 0) {
                // 关联innerAdapter和ViewType
                repeat(it.itemCount) { index ->
                    viewTypeAdapterMap[it.getItemViewType(it.offset + index)] = it
                }
                newDataList.addAll(it.getData())
            }
        }

        val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(ItemDiffCallback(shadowData, newDataList))
        diffResult.dispatchUpdatesTo(this)
        shadowData = newDataList
        Logger.d("CardShelfDelegateAdapter,shadowData.size = ${shadowData.size}")

        // Scrolls back to the top only for a MultRecyclerView whose moved is false.
        val view = recyclerView as? MultRecyclerView
        if (view?.moved == false) {
            recyclerView?.scrollToPosition(0)
        }
    }

    /**
     * Only registers the scroll listener; setAdapters attaches the floors.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Forwards list visibility to each floor, and pauseFloors is its counterpart. Neither
     * recomputes data or offsets.
     */
    fun resumeFloors() {
        floorAdapters.forEach {
            it.onAttachedToList()
        }
    }

    fun pauseFloors() {
        floorAdapters.forEach {
            it.onDetachedFromList()
        }
    }

    /**
     * Stops observing all floors and drops them without calling updateData. Count, shadowData and
     * the type map keep their last values until updateData or setAdapters runs.
     */
    fun clearFloors() {
        floorAdapters.forEach {
            it.unregisterAdapterDataObserver(innerObserver)
        }
        floorAdapters.clear()
    }

    /**
     * Passes the new column count and screen direction to every floor through onItemRangeChanged.
     * This adapter's own offsets and count stay as they are.
     */
    fun resetLayout(columnNumber: Int, screenDirection: Int) {
        Logger.i("CardShelfDelegateAdapter", "resetLayout: columnNumber and screenDirection is %s%s%s",
            columnNumber, " and ", screenDirection)
        for (floorAdapter in floorAdapters) {
            floorAdapter.onItemRangeChanged(columnNumber, screenDirection)
        }
    }

    /**
     * Any structural change in a floor reruns the full updateData instead of translating that
     * floor's positions.
     */
    inner class AdapterDataObserverImpl : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            Logger.d("CardShelfDelegateAdapter,innerObserver onChanged")
            updateData()
        }

        /**
         * A payload of true is forwarded as a one-item change at positionStart exactly as
         * received, with no offset added. Any other payload, including null, reruns updateData.
         */
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            Logger.d("CardShelfDelegateAdapter,innerObserver onItemRangeChanged " +
                "positionStart:$positionStart, itemCount:$itemCount")
                if (payload == true) {
                    notifyItemRangeChanged(positionStart, 1)
                } else {
                    updateData()
                }
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            Logger.d("CardShelfDelegateAdapter,innerObserver onItemRangeInserted " +
                "positionStart:$positionStart, itemCount:$itemCount")
            updateData()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            Logger.d("CardShelfDelegateAdapter,innerObserver onItemRangeMoved " +
                "fromPosition:$fromPosition, toPosition:$toPosition, itemCount:$itemCount")
            updateData()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            Logger.d("CardShelfDelegateAdapter,innerObserver onItemRangeRemoved " +
                "positionStart:$positionStart, itemCount:$itemCount")
            updateData()
        }

        /**
         * A policy change needs no data update here, so it is only logged.
         */
        override fun onStateRestorationPolicyChanged() {
            Logger.d("CardShelfDelegateAdapter,innerObserver onStateRestorationPolicyChanged")
        }
    }

    /**
     * Scroll-state changes reach floors as onScrolled with the new state, and scroll deltas reach
     * them as onScrolledXY.
     */
    inner class ScrollListenerImpl() : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            floorAdapters.forEach {
                it.onScrolled(recyclerView, newState)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            floorAdapters.forEach {
                it.onScrolledXY(recyclerView, dx, dy)
            }
        }
    }

    companion object

    /**
     * Drives the diff in updateData; a null list counts as empty.
     */
    class ItemDiffCallback(
        val oldList: List<Any>?,
        val newList: List<Any>?
    ) : DiffUtil.Callback() {

        /**
         * Two RangeCards are the same item when both card id and service id match; any other pair
         * is compared with equals.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList?.get(oldItemPosition)
            val newItem = newList?.get(newItemPosition)
            return if (oldItem is RangeCard && newItem is RangeCard) {
                oldItem.card?.cardId == newItem.card?.cardId && oldItem.serviceId == newItem.serviceId
            } else {
                oldItem == newItem
            }
        }

        /**
         * For RangeCards only the isAdded flag is compared, so changes to other fields produce no
         * change notification; other items use equals.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList?.get(oldItemPosition)
            val newItem = newList?.get(newItemPosition)
            return if (oldItem is RangeCard && newItem is RangeCard) {
                oldItem.isAdded == newItem.isAdded
            } else {
                oldItem == newItem
            }
        }

        override fun getOldListSize(): Int {
            return oldList?.size ?: 0
        }

        override fun getNewListSize(): Int {
            return newList?.size ?: 0
        }

        /**
         * Every changed item carries its new index as the change payload.
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            return newItemPosition
        }
    }

}

/*
 * Backs a nested list of news cards inside a card. It shows the first 3 rows by default, the first
 * 8 when extended, and every row when expanded. Callers pass data through submitData or
 * removeItemAt, which keep the full list in items and hand it to the diffing base class on the
 * main thread. getItemCount caps the visible rows from items, while view types, binding and clicks
 * read currentList. Diff callbacks become notify calls, which are posted through the attached
 * RecyclerView while it is computing layout. Removing a row also sets the divider on the
 * neighbouring row.
 */
package unnamed

import unnamed.PageCardModel.ListCardNewsItemModel
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.ResourceUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 二级列表序列化卡片adapter
 */
class CardListAdapter4(
    private val listener: DebouncedClickListener? = null,
) : DiffListAdapter<PageCardModel, RecyclerView.ViewHolder>(
    object : DiffUtil.ItemCallback<PageCardModel>() {
        /**
         * Identity is plain equality of the models, so a model not equal to an old one is diffed
         * as a different item.
         */
        override fun areItemsTheSame(oldItem: PageCardModel, newItem: PageCardModel): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: PageCardModel, newItem: PageCardModel)
                : Boolean {
            if (oldItem is ListCardNewsItemModel
                && newItem is ListCardNewsItemModel
            ) {
                // Contents match when both are news items whose column detail has the same
                // uniqueId; two null uniqueIds also compare equal.
                return oldItem.columnDetail?.info?.uniqueId == newItem.columnDetail?.info?.uniqueId
            }
            // Any other model type is always reported as changed, so it is rebound after each
            // diff.
            return false
        }
    }
) {
    class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)


    //是否为展开状态
    var isExpanded = false
    // Raises the collapsed cap from DEFAULT_COUNT to MAX_EXTENDED_COUNT; it has no effect while
    // isExpanded is true.
    private var isExtended = false
    // Holds the list last passed to submitData or left by removeItemAt. The item count is taken
    // from this list, not from currentList.
    private var items = emptyList<PageCardModel>()
    // Null until onAttachedToRecyclerView runs; used to defer notify calls during layout and to
    // install the item animator.
    private var recyclerView: RecyclerView? = null
    // Keeps the last value returned by getItemCount.
    private var displayedCount = 0
    override fun getItemCount(): Int {
        // With 10 items, expanded shows 10, extended shows 8 and otherwise 3 are shown; with 2
        // items every mode shows 2.
        return if (isExpanded) {
            items.size
        } else {
            if (isExtended) {
                minOf(items.size, MAX_EXTENDED_COUNT)
            } else {
                minOf(items.size, DEFAULT_COUNT)
            }
        }.also {
            displayedCount = it
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun getItemViewType(position: Int): Int {
        val item = currentList.getOrNull(position)
        val model = item as? ListCardNewsItemModel
        val image = model?.columnDetail?.contentAbstract
        val coverWidth = model?.columnDetail?.info?.coverWidth
        // For example, coverWidth 0 with an empty contentAbstract, or coverWidth 3, gives the
        // right-cover row.
        return when {
            coverWidth == 0 && image.isNullOrEmpty()
                    || coverWidth == 3 -> VIEW_TYPE_RIGHT_COVER
            // coverWidth 0 with a non-empty contentAbstract, or coverWidth 1, gives the big cover;
            // any other width, or a non-news item, gives -1.
            coverWidth == 0 || coverWidth == 1 -> VIEW_TYPE_BIG_COVER
            else -> -1
        }
    }

    override fun onChanged(
        positionStart: Int,
        count: Int,
        payload: Any?,
    ) {
        Logger.d(TAG, "onChanged")
        // RecyclerView rejects change notifications while it is computing layout, so the change is
        // posted to run afterwards; otherwise it is forwarded at once.
        if (isLayoutBusy) {
            recyclerView?.postSafely { notifyItemRangeChanged(positionStart, count, payload) }
        } else {
            notifyItemRangeChanged(positionStart, count, payload)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Prefers an inflater built from serviceCoreGlobalContext and falls back to the parent's
        // context.
        val inflater =
            LayoutInflater.from(serviceCoreGlobalContext) ?: LayoutInflater.from(
                parent.context
            )
        // Any type other than the two cover types, including -1, gets an empty View holder that
        // onBindViewHolder leaves unbound.
        return when (viewType) {
            VIEW_TYPE_BIG_COVER -> createBigCoverHolder(parent, inflater)
            VIEW_TYPE_RIGHT_COVER -> createRightCoverHolder(parent, inflater)
            else -> PlaceholderViewHolder(View(parent.context))
        }
    }

    private fun createBigCoverHolder(group: ViewGroup, inflater: LayoutInflater): ColumnItemViewHolder {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the row itself.
        val binding = DataBindingUtil.inflate<DailynewsItemBigCoverBinding>(
            inflater, R.layout.dailynews_item_big_cover, group, false
        )
        return ColumnItemViewHolder(
            listener,
            binding
        )
    }

    private fun createRightCoverHolder(group: ViewGroup, inflater: LayoutInflater): VideoCardViewHolder {
        val itemBinding: ItemRightCoverBinding = DataBindingUtil.inflate(
            inflater, R.layout.item_right_cover, group, false
        )
        // Looks up the item by the clicked position at click time, so shifted rows report their
        // current model. A non-news item passes null details, and nothing happens without an
        // adapter listener.
        val listener = object : DebouncedClickListener() {
            override fun onViewPositionClick(view: View, position: Int) {
                val item = currentList.getOrNull(position)
                val newsModel = item as? ListCardNewsItemModel
                val cardListener = listenerValue ?: return
                cardListener.onDataClick(
                    view, position,
                    newsModel?.columnDetail, newsModel?.columnInfo, newsModel?.pageInfo
                )
            }
        }
        val holder = VideoCardViewHolder(itemBinding, listener)
        // Adds the click selector background, hides the cancel button, and sets horizontal padding
        // to DIM_8 while keeping the layout's vertical padding.
        holder.binding.exposureLayout.background =
            ResourceUtils.getDrawableSafely(group.context, R.drawable.selector_card_item_click)
        holder.binding.ivCancel.visibility = View.GONE
        holder.binding.exposureLayout.setPadding(
            DarkModeUtils.DIM_8,
            holder.binding.exposureLayout.paddingTop,
            DarkModeUtils.DIM_8,
            holder.binding.exposureLayout.paddingBottom
        )
        return holder
    }

    // Reports whether currentList fits within the active cap; for example, 3 rows is short when
    // not extended, but 4 is not. updateNeighborDivider uses this result.
    fun isShortList(): Boolean {
        return if (isExtended) {
            currentList.size <= MAX_EXTENDED_COUNT
        } else {
            currentList.size <= DEFAULT_COUNT
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NormalViewHolder<*>) {
            // Marks the last row on screen: the last list entry when expanded, otherwise the last
            // row within the capped count.
            holder.isFromHiBoard = if (isExpanded) {
                position == (currentList.size - 1)
            } else {
                position == (itemCount - 1)
            }
        }
        val item = currentList.getOrNull(position)
        if (holder is ColumnItemViewHolder) {
            val columnItem = item as? ListCardNewsItemModel
            if (columnItem != null) {
                // A non-news item at this position is not bound.
                holder.bindData(
                    columnItem.pageInfo,
                    columnItem.columnInfo,
                    columnItem.resourcePosition,
                    columnItem.columnDetail
                )
            }
        } else if (holder is VideoCardViewHolder) {
            val newsModel = item as? ListCardNewsItemModel
            val info = newsModel?.columnDetail?.info
            if (newsModel != null && info != null) {
                // resourcePosition becomes 0 when toIntSafely yields null, and a missing category
                // id becomes an empty tab id.
                holder.bindStreamItem(
                    NumberUtils.toIntSafely(newsModel.resourcePosition) ?: 0,
                    info,
                    newsModel.pageInfo?.pair,
                    TopTab(
                        topTabId = newsModel.columnInfo?.categoryId ?: ""
                    ),
                    newsModel.pageInfo?.fromResource
                )
                // The position is resolved on click, like the holder-level listener.
                holder.binding.root.setOnClickListener {
                    val clickPosition = holder.adapterPosition
                    // A holder that is being removed or is not laid out has no position, so the
                    // click is dropped.
                    if (clickPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    listenerValue?.onDataClick(it, clickPosition, newsModel.columnDetail, newsModel.columnInfo, newsModel.pageInfo)
                    // The title is selected only after the listener has been told about the click.
                    holder.binding.tvTitle.isSelected = true
                }
            }
        }
    }

    override fun onInserted(position: Int, count: Int) {
        Logger.d(TAG, "onInserted")
        // Uses the same deferral as onChanged, here for inserted ranges.
        if (isLayoutBusy){
            recyclerView?.postSafely {
                notifyItemRangeInserted(position, count)
            }
        } else {
            notifyItemRangeInserted(position, count)
        }
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        Logger.d(TAG, "onMoved")
        // Uses the same deferral as onChanged, here for moves.
        if (isLayoutBusy){
            recyclerView?.postSafely {
                notifyItemMoved(fromPosition, toPosition)
            }
        } else {
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    override fun onRemoved(position: Int, count: Int) {
        Logger.d(TAG, "onRemoved")
        // Uses the same deferral as onChanged, here for removed ranges.
        if (isLayoutBusy){
            recyclerView?.postSafely {
                notifyItemRangeRemoved(position, count)
            }
        } else {
            notifyItemRangeRemoved(position, count)
        }
    }
    // True only while the attached view is computing layout; when no view is attached it is false,
    // so notify calls go straight through.
    private val isLayoutBusy: Boolean
        get() = recyclerView?.isComputingLayout == true
    fun removeItemAt(
        cardPosition: Int,
        removeIndex: Int,
        hwRecyclerView: HwRecyclerView,
        listener: ((position: Int, list: List<PageCardModel>)->Unit)?,
        commitCallback: Runnable?
    ) {
        val attachedView = recyclerView
        // Installs CardItemAnimator only when the view has no animator, leaving any existing
        // animator in place.
        if (attachedView != null && attachedView.itemAnimator == null) {
            attachedView.itemAnimator = CardItemAnimator(attachedView)
        }
        // An index outside currentList returns before any callback, divider change or submit.
        if (currentList.getOrNull(removeIndex) == null) {
            return
        }
        val list = currentList.toMutableList()
        list.removeAt(removeIndex)
        // The listener receives the shortened list before the adapter applies it.
        listener?.invoke(cardPosition,list)
        // Runs before items and currentList change, so neighbour positions are computed against
        // the list and count from before the removal.
        updateNeighborDivider(hwRecyclerView,removeIndex)
        // items has to change together with the submit, because getItemCount reads items rather
        // than currentList.
        items = list
        submitListSafely(list, commitCallback)
    }

    fun submitData(
        list: List<PageCardModel>, isExpand: Boolean,
        isExtended: Boolean, commitCallback: Runnable? = null
    ) {
        // The flags and items are set before submitting, so the counts seen during the diff
        // already reflect the new mode.
        isExpanded = isExpand
        items = list
        this.isExtended = isExtended
        submitListSafely(list, commitCallback)
    }

    private fun updateDividerVisibility(
        index: Int,
        hwRecyclerView: HwRecyclerView,
        isHidden: Boolean,
    ) {
        val viewHolder = hwRecyclerView.findViewHolderForAdapterPosition(index) as? NormalViewHolder<*>
        if (viewHolder is ColumnItemViewHolder) {
            viewHolder.binding.divider.visibility = if (isHidden) View.GONE else View.VISIBLE
        } else if (viewHolder is VideoCardViewHolder) {
            viewHolder.binding.divider.visibility = if (isHidden) View.GONE else View.VISIBLE
        }
    }

    private fun updateNeighborDivider(
        hwRecyclerView: HwRecyclerView,
        position: Int,
    ) {
        val (index, isLastItem) = if (isExpanded) {
            // When expanded, removing the first row leaves every divider as it is.
            if (position == 0) return
            (position == (currentList.size - 1)).let { atEnd ->
                val neighbor = if (atEnd) position - 1 else position + 1
                // With 5 rows, removing position 4 hides the divider on row 3; removing position 2
                // also hides row 3's divider, because row 3 is the last row.
                neighbor to (atEnd || neighbor == (currentList.size - 1))
            }
        } else {
            (position == (itemCount - 1)) .let { atEnd ->
                val neighbor = (if (atEnd) position - 1 else {if (position == 0 ) position + 2 else position + 1})
                // With 3 visible rows, removing position 0 targets row 2, while position 1 or 2
                // targets row 1 or 2. The divider is hidden only if that row is last or beyond and
                // the list is short.
                neighbor to ((neighbor >= (itemCount - 1) || atEnd) && isShortList())
            }
        }
        Logger.d(
            TAG,
            "position:$position,index:$index,isLastItem:$isLastItem，" +
                "isExpanded:$isExpanded,currentList:${(currentList.size - 1)}，itemCount:${itemCount - 1}",
        )
        updateDividerVisibility(index, hwRecyclerView, isLastItem)

    }

    private fun submitListSafely(list: List<PageCardModel>, commitCallback: Runnable?) {
        if (ThreadUtils4.isMainThread()) {
            submitList(list, commitCallback)
        } else {
            // Off the main thread, the submit is launched on a new MainScope, so the caller
            // returns before the list is applied.
            MainScope().launch {
                submitList(list, commitCallback)
            }
        }
    }

    companion object {
        private const val TAG = "NewCardItemDetailAdapter"

        /**
         * These are private view-type constants, not layout ids; getItemViewType maps every other
         * case to the placeholder.
         */
        private const val VIEW_TYPE_BIG_COVER = 101
        private const val VIEW_TYPE_RIGHT_COVER = 1011

        /**
         * Caps on visible rows when collapsed and when extended.
         */
        private const val DEFAULT_COUNT = 3
        private const val MAX_EXTENDED_COUNT = 8
    }

    @SuppressLint("NotifyDataSetChanged")
    fun toggleExpanded() {
        isExpanded = !isExpanded
        // The whole range is invalidated because the visible count jumps between the cap and the
        // full list.
        notifyDataSetChanged()
    }

    private val listenerValue: DebouncedClickListener?
        get() = listener

}

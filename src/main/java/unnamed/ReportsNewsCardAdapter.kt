/*
 * Shows a flat list of page-card models in a recycler view as a header picture, category top and
 * bottom rows and expandable news cards, with filtered entries drawn as empty views. Lists arrive
 * through submitInMainThread. The overridden update callbacks turn changes into notify calls and
 * post them while a layout is running. setRecyclerView and setListener should run first, because
 * padding, holder lookup and news holder creation read those fields. deleteEmptyDataItem has a
 * news holder reload one child card, and batchUpdateCallback stores the result.
 */
package unnamed

import unnamed.PageCardModel.ListCardBottomModel
import unnamed.PageCardModel.ListCardNewsItemModel
import unnamed.PageCardModel.ListCardTopModel
import unnamed.PageCardModel.NewsModel
import unnamed.PageCardModel.TopCoverPicModel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.marginLeft
import androidx.core.view.marginRight
import androidx.core.view.marginTop
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Two models count as the same item only when equals holds, and DiffUtil asks areContentsTheSame
 * only for those pairs.
 */
class ReportsNewsCardAdapter(private val scope: DebouncedClickListener?) : DiffListAdapter<PageCardModel, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<PageCardModel>() {
    override fun areItemsTheSame(oldItem: PageCardModel, newItem: PageCardModel): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: PageCardModel, newItem: PageCardModel): Boolean {
        // Contents match by a key for each type: column code for top rows, infoClass for the
        // header, and card count plus column code for news. Bottom rows and mixed types give
        // false, so they are always reported as changed.
        return when {
            oldItem is ListCardTopModel && newItem is ListCardTopModel -> {
                oldItem.columnInfo?.columnCode == newItem.columnInfo?.columnCode
            }
            oldItem is TopCoverPicModel && newItem is TopCoverPicModel -> {
                oldItem.infoClass == newItem.infoClass
            }
            oldItem is NewsModel && newItem is NewsModel -> {
                oldItem.itemNewCard.size == newItem.itemNewCard.size &&
                        oldItem.columnCode == newItem.columnCode
            }
            else -> false
        }
    }
}) {
    // Exposure listener given to each news card holder when it is created; holders made before
    // setListener get null.
    private var listener: ExposureManager? = null
    // Set by setRecyclerView. While it is null, padding and holder lookup are skipped and the
    // layout check reads false.
    private var recyclerView: HwRecyclerView? = null
    private var hasTitle = false
    // The most recently created header holder, kept so applyHorizontalPadding can update its
    // padding later.
    private var titleHolder: HeaderPicViewHolder? = null

    companion object {
        /**
         * Lives in the companion, so all adapter instances share one list; getCachedIds returns
         * the mutable list itself.
         */
        private val cachedIds = mutableListOf<Int>()

        fun getCachedIds(): MutableList<Int> = cachedIds
    }

    /**
     * 设置列表数据 (Kotlin 方式)
     */
    fun setData(list: List<PageCardModel>) {
        submitInMainThread(list)
    }

    // Filtered entries are counted too: they still take a position but get INVALID_TYPE and render
    // as empty views.
    override fun getItemCount(): Int = currentList.size

    // 10: 标题, 101: 新闻卡片, 102: 分类头部, 103: 分类尾部
    override fun getItemViewType(position: Int): Int {
        return when (val data = currentList.getOrNull(position)) {
            is TopCoverPicModel -> {
                hasTitle = true
                10
            }

            is ListCardTopModel -> if (!data.filtered) 102 else RecyclerView.INVALID_TYPE
            is ListCardBottomModel -> if (!data.filtered) 103 else RecyclerView.INVALID_TYPE
            is NewsModel -> if (!data.filtered) 101 else RecyclerView.INVALID_TYPE
            else -> RecyclerView.INVALID_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 优先使用全局 context 创建 inflater
        val inflater = LayoutInflater.from(serviceCoreGlobalContext) ?: LayoutInflater.from(parent.context)
        // INVALID_TYPE and any unknown type reach the else branch and get a bare placeholder view.
        return when (viewType) {
            10 -> {
                HeaderPicViewHolder.create(
                    inflater, parent
                ).also {
                    titleHolder = it
                    // Padding is measured on an IO coroutine and applied on the UI thread, so the
                    // holder is returned before this finishes.
                    CoroutineScope(Dispatchers.IO).launch {
                        val extraTopInset = if (NavigationBarUtils.isGestureNavigation()) LayoutDimens.getExtraStartInset() else 0
                        val spacing = LayoutDimens.getDefaultStartInset()
                        // Example: activity margin 40, default inset 16 and extra inset 8 under
                        // gesture navigation give left 32; a card margin of 12 then gives right
                        // 44.
                        val left = getActivityMargin(context = serviceCoreGlobalContext) - spacing + extraTopInset
                        val right = LayoutDimens.getCardHorizontalMargin() + left
                        MainThreadUtils.runOnUiThread {
                            applyHorizontalPadding(left, right, right)
                        }
                    }
                }
            }
            101 -> {
                // Receives the listener value held at this moment; setting a new listener later
                // does not reach holders already created.
                ExpandCardHolder.create(scope, listener, inflater, parent)
            }
            102 -> {
                val binding: ItemListCardTopBinding = DataBindingUtil.inflate(
                    inflater,
                    R.layout.item_list_card_top,
                    parent,
                    false
                )
                ColumnTopItemViewHolder(binding)
            }
            103 -> {
                val binding: ItemListCardBottomBinding = DataBindingUtil.inflate(
                    inflater,
                    R.layout.item_list_card_bottom,
                    parent,
                    false
                )
                BottomCardHolder(binding)
            }
            else -> {
                EmptyViewHolder(View(parent.context))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = currentList.getOrNull(position)
        // EmptyViewHolder matches no branch, so placeholders are never bound.
        when (holder) {
            is HeaderPicViewHolder -> {
                holder.applyInfoClassStyle((data as? TopCoverPicModel)?.infoClass)
            }
            is ColumnTopItemViewHolder -> {
                val topModel = data as? ListCardTopModel
                holder.bind(topModel?.pageInfo, topModel?.columnInfo)
            }
            is BottomCardHolder -> {
                // Margins change only when the root's layout params are MarginLayoutParams;
                // otherwise the row is left as it is.
                val rootContainer = holder.mBinding.rootContainer
                val rootLayoutParams = (rootContainer.layoutParams as? ViewGroup.MarginLayoutParams)
                rootLayoutParams?.apply {
                    // The last row gets 20dp below it and other rows 8dp. With 10 items, position
                    // 9 gets 20dp and position 8 gets 8dp.
                    val bottomDp = if (position >= currentList.size - 1) {
                        serviceCoreGlobalContext.dp2px(20.0f)
                    } else {
                        serviceCoreGlobalContext.dp2px(8.0f)
                    }
                    setMargins(
                        rootContainer.marginLeft,
                        rootContainer.marginTop,
                        rootContainer.marginRight,
                        bottomDp
                    )
                    rootContainer.layoutParams = this
                }
            }
            is ExpandCardHolder -> {
                val newsModel = data as? NewsModel
                if (newsModel != null) {
                    holder.bindData(newsModel.itemNewCard, position)
                }
            }
        }
    }

    // Exposes its binding so onBindViewHolder can reach rootContainer and set its bottom margin.
    class BottomCardHolder(val mBinding: ItemListCardBottomBinding) :
        RecyclerView.ViewHolder(mBinding.root)

    // RecyclerView 正在计算布局时不能直接通知更新，需延后执行
    private fun isRecyclerComputingLayout(): Boolean = recyclerView?.isComputingLayout ?: false

    private fun submitInMainThread(list: List<PageCardModel>) {
        Logger.i("ReportsNewsCardAdapter", "set data list size:${list.size} old data size:${currentList.size}")
        // On the main thread the list is submitted at once; otherwise MainScope launches the
        // submit on the main dispatcher, so it happens later.
        if (ThreadUtils.isMainThread()) {
            submitList(list)
        } else {
            MainScope().launch {
                submitList(list)
            }
        }
    }

    /**
     * 某个分类下面没有数据时删除该分类 及上下部分的实体 在更新下数据
     *
     * @param infoId
     */
    fun deleteEmptyDataItem(infoId: InfoIdJson) {
        Logger.i("ReportsNewsCardAdapter", "deleteEmptyDataItem infoId:$infoId")
        // Searches a copy of currentList. Nothing happens when no child card carries infoId.
        val found = findInfoPosition(currentList.toMutableList(), infoId)
        if (found != null) {
            // found.first is the adapter position and found.second the index inside that news
            // model's itemNewCard.
            updateCardAt(found.first, found.second, batchUpdateCallback)
        }
    }

    /**
     * 交给对应位置的新闻卡片 holder 加载子卡片
     */
    private fun updateCardAt(newsPosition: Int, cardPosition: Int, action: (Int, List<PageCardModel>) -> Unit) {
        // findViewHolderForAdapterPosition gives null for a position with no laid-out holder, and
        // the cast fails for a holder that is not a news holder; in both cases nothing loads.
        val viewHolder = recyclerView?.findViewHolderForAdapterPosition(newsPosition) as? ExpandCardHolder
        viewHolder?.loadChildCards(newsPosition, cardPosition, action)
    }

    fun clearCachedIds() {
        cachedIds.clear()
    }

    private fun findInfoPosition(list: List<PageCardModel>, infoId: InfoIdJson): Pair<Int, Int>? {
        // Scans news models in order and returns the first match. For the list top, news with
        // cards a, b, c, bottom, where c holds infoId, the result is 1 to 2.
        for (index in list.indices) {
            val caItemModel = list[index]
            val cItemInfoModels = if (caItemModel is NewsModel) caItemModel.itemNewCard else continue
            for (inIndex in 0 until cItemInfoModels.size) {
                val cInfo = cItemInfoModels[inIndex]
                val info = cInfo.columnDetail.info ?: continue
                if (info.infoId == infoId) {
                    return index to inIndex
                }
            }
        }
        return null
    }

    /**
     * @param leftRightPadding left & right padding
     * @param leftRightMargin

     * @param topMargin

     */
    fun applyHorizontalPadding(leftRightPadding: Int, leftRightMargin: Int, topMargin: Int) {
        recyclerView?.let {
            it.setPadding(leftRightPadding, it.paddingTop, leftRightPadding, it.paddingBottom)
        }
        // Reaches only the last header holder created; when titleHolder is null the call is
        // skipped.
        titleHolder?.updatePadding(leftRightPadding, leftRightMargin, topMargin)
    }

    fun setListener(listener: ExposureManager?) {
        this.listener = listener
    }

    fun setRecyclerView(recyclerView: HwRecyclerView?) {
        this.recyclerView = recyclerView
    }

    private class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // All four update callbacks follow this pattern. With no recycler view set, the check is false
    // and notify runs directly.
    override fun onInserted(position: Int, count: Int) {
        if (isRecyclerComputingLayout()) {
            recyclerView?.postSafely {
                notifyItemRangeInserted(position, count)
            }
        } else {
            notifyItemRangeInserted(position, count)
        }
    }

    override fun onRemoved(position: Int, count: Int) {
        if (isRecyclerComputingLayout()) {
            recyclerView?.postSafely {
                notifyItemRangeRemoved(position, count)
            }
        } else {
            notifyItemRangeRemoved(position, count)
        }
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        if (isRecyclerComputingLayout()) {
            recyclerView?.postSafely {
                notifyItemMoved(fromPosition, toPosition)
            }
        } else {
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        if (isRecyclerComputingLayout()) {
            recyclerView?.postSafely {
                notifyItemRangeChanged(position, count, payload)
            }
        } else {
            notifyItemRangeChanged(position, count, payload)
        }
    }

    // Action given to the news holder: position is the news row in currentList and list holds its
    // new child cards. A list that is not a MutableList is ignored.
    private val batchUpdateCallback: (Int, List<PageCardModel>) -> Unit = { position, list ->
        val model = currentList.getOrNull(position) as? NewsModel
        val itemList = list as? MutableList<ListCardNewsItemModel>
        if (itemList != null) {

            // Writes into the model held by currentList. If that row is not a NewsModel, only the
            // removal below can still run.
            model?.itemNewCard = itemList
            if (itemList.isEmpty()) {
                // 删除该位置及其前后各一项后重新提交列表
                val newList = currentList.toMutableList()
                // Removing from the highest index down keeps the lower indexes valid. For position = 5,
                // items 6, 5 and 4 are removed in that order.
                newList.getOrNull(position + 1)?.let(newList::remove)
                newList.getOrNull(position)?.let(newList::remove)
                // At position 0 the lookup at -1 gives null, so only two rows are removed.
                newList.getOrNull(position - 1)?.let(newList::remove)
                // Going through submitInMainThread keeps submitList on the main thread, whichever
                // thread ran this callback.
                submitInMainThread(newList)
            }
        }
    }
}

package com.hihonor.intelligent.feature.cardshelf.presentation.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.R
import com.hihonor.intelligent.core.base.dispatch.impl.AppUpdateDispatcher
import com.hihonor.intelligent.feature.cardshelf.domain.model.RangeCard
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwbutton.widget.HwButton
import com.hihonor.uikit.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.hihonor.uikit.hweffect.engine.HnShadowLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import unnamed.BindingAdapter2
import unnamed.CardShelfItem
import unnamed.CardShelfManager
import unnamed.CardShelfUtil
import unnamed.HiBoardCardManager
import unnamed.ServiceCategory
import unnamed.TitleItemLayoutBinding
import unnamed.handleResource
import unnamed.launchWithDefaults
import unnamed.loadImageWithPlaceholder

/**
 * The card shelf's floor: the categories that [CardShelfManager] loads, page by page, each shown as
 * a title row followed by its cards ([RangeCard], small cards paired). [rangeList] holds the rows,
 * titles as their [ServiceCategory], in the order shown; the delegate list places the floor at
 * [offset] ([headerCount] rows before it).
 */
open class CardShelfFloorAdapter(
    context: Context,
    internal val shelfManager: CardShelfManager,
    protected val pageId: String
) : BindingAdapter2<Any, ViewDataBinding>(context) {

    /** The rows shown: a [ServiceCategory] for a title, a [RangeCard] for a card. */
    val rangeList: MutableList<Any> = ArrayList()

    /** Every category loaded so far, unfiltered, in page order. */
    val serviceCategories: MutableList<ServiceCategory> = ArrayList()

    /** The loaded categories whose cards pass the card filter: the ones [rangeList] shows. */
    var displayCategories: MutableList<ServiceCategory> = ArrayList()

    /** One code for each of [displayCategories], in the same order. */
    val categoryCodes: MutableList<String> = ArrayList()

    /** The first page's categories, filtered and as served. */
    val firstPageCategories: MutableList<ServiceCategory> = ArrayList()
    val recommendCategories: MutableList<ServiceCategory> = ArrayList()

    /** The row from which cards are preloaded; -1 when none. */
    var preloadPosition = -1

    /** The page that the categories being loaded belong to (the manager's last answer). */
    var currentPage = 1

    /** Set while a page of categories is being turned into rows. */
    var isLoading = false

    /** Keeps the category lists and paging state changing together. */
    val exposureTracker: Mutex = MutexFactory()

    var recyclerView: RecyclerView? = null
        private set

    /** The floor position (rows of this floor before it) of the holder last bound. */
    protected var bindPosition = -1
        private set

    private var dataLoaded = false

    /** True while a page request that this floor started is in flight. */
    val isDataLoaded: Boolean get() = dataLoaded

    fun setDataLoaded(loaded: Boolean) {
        dataLoaded = loaded
    }

    private var spanCount = 2
    private var cardSpan = 1
    private var pendingRefresh = false

    val owner: LifecycleOwner? get() = lifecycleOwner
    val attachedOwner: LifecycleOwner? get() = lifecycleOwner

    private val appUpdateListener = AppUpdateListener(this)

    private val categoriesObserver = Observer<List<ServiceCategory>> { categories ->
        val scope = lifecycleOwner?.lifecycleScope ?: return@Observer
        Logger.i("CardShelfFloorAdapter->,categories changed, size = ${categories?.size}")
        categories ?: return@Observer
        launchWithDefaults(scope, Dispatchers.Main) { loadServiceCategories(categories) }
            .invokeOnCompletion { error -> if (error != null) LoadErrorHandler(this).invoke(error) }
    }

    override var lifecycleOwner: LifecycleOwner?
        get() = super.lifecycleOwner
        set(value) {
            if (value == super.lifecycleOwner) return
            shelfManager.distinctCardLiveData.removeObserver(categoriesObserver)
            super.lifecycleOwner = value
            value?.let { shelfManager.distinctCardLiveData.observe(it, categoriesObserver) }
        }

    init {
        shelfManager.resultListener = { isSuccess, page -> onServiceCallResult(isSuccess, page) }
        AppUpdateDispatcher.registerObserver(appUpdateListener)
    }

    /**
     * The rows as the delegate list diffs them: one entry for each position, rows added after
     * [rangeList] (a footer) standing as this adapter.
     */
    override fun getData(): List<Any> =
        if (itemCount > items.size) items + List(itemCount - items.size) { this } else items

    /** The rows of the list before this floor. */
    fun headerCount(): Int = offset

    /**
     * The category that the row at [position] (a floor position) belongs to: the title above it.
     */
    open fun getItemAt(position: Int): CardShelfItem? {
        for (index in minOf(position, rangeList.size - 1) downTo 0) {
            (rangeList[index] as? ServiceCategory)?.let { return it }
        }
        return null
    }

    /**
     * Turns [categories] into rows: after the rows already shown, or in their place when
     * [isRefresh]. Cards whose id is in [statusList] show as added. When no row changes,
     * [onRangeUnchanged] asks for what follows.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun reloadCategories(categories: List<ServiceCategory>, isRefresh: Boolean, statusList: List<String>) {
        val rows: MutableList<Any> = if (isRefresh) ArrayList() else ArrayList(rangeList)
        categories.forEach { category ->
            val cards = ArrayList<RangeCard>()
            category.serviceList?.forEach {
                if (it.card != null && it.serviceId.isNotEmpty() && it.serviceName?.isNotEmpty() == true) {
                    cards.add(
                        RangeCard(
                            it.serviceName, it.appName, it.serviceId, it.card, category.categoryName, it.pstate,
                            it.serviceKey, it.recallType, category.categoryCode,
                            algoId = category.algoId, algoTraceId = category.algoTraceId,
                            isReportLocation = category.isReportLocation, recallAppInfo = it.recallAppInfo,
                            resource = it.resource, sourceType = "0", categoryType = category.categoryType,
                            isFromHosSdk = it.isFromHosSdk, reportInfo = it.reportInfo,
                            classifyInfo = it.uniformModelJson?.launchInfo?.classifyInfo,
                            isAdded = statusList.contains(it.card.cardId)
                        ).apply { handleResource() }
                    )
                }
            }
            if (cards.isNotEmpty()) {
                rows.add(category)
                rows.addAll(CardShelfUtil.arrangeRangeCards(cards))
            }
        }
        if (rows == rangeList) {
            onRangeUnchanged()
            return
        }
        rangeList.clear()
        rangeList.addAll(rows)
        setData(rangeList)
        notifyDataSetChanged()
    }

    /** Shows [categories] anew, with the added state of [statusList]. */
    fun refreshCategories(categories: List<ServiceCategory>, statusList: List<String>) =
        reloadCategories(categories, isRefresh = true, statusList)

    /** A load ended with the rows as they were. */
    open fun onRangeUnchanged() {
        Logger.d("CardShelfFloorAdapter->,range unchanged, rows = ${rangeList.size}")
    }

    /**
     * The grid has [spanCount] columns and a small card takes [spanSize] of them (a title row and
     * a larger card the whole row on two columns); rows from [position] on are bound again when
     * [forceRebind].
     */
    open fun setLayoutSpans(spanCount: Int, spanSize: Int, position: Int, forceRebind: Boolean) {
        this.spanCount = spanCount
        this.cardSpan = spanSize
        if (forceRebind && itemCount > position) {
            notifyItemRangeChanged(position + offset, itemCount - position)
        }
    }

    /** The delegate list's new column count ([start]) for [count], the screen direction. */
    override fun onItemRangeChanged(start: Int, count: Int) = setLayoutSpans(start, 1, 0, true)

    /** The span that the row at [position] (a floor position) takes. */
    override fun getViewType(position: Int): Int = when (val row = rangeList.getOrNull(position)) {
        is RangeCard -> if (row.card?.size == "S") cardSpan else minOf(cardSpan * 2, spanCount)
        else -> spanCount
    }

    override fun getItemViewType(position: Int): Int =
        if (rangeList.getOrNull(position - headerCount()) is ServiceCategory) ITEM_VIEW_TYPE_TITLE else ITEM_VIEW_TYPE_CARD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        onCreateItemViewHolder(parent, viewType)

    open fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == ITEM_VIEW_TYPE_TITLE) {
            val binding = DataBindingUtil.inflate<TitleItemLayoutBinding>(
                inflater, com.hihonor.hiboard.feature_card_shelf.R.layout.title_item_layout, parent, false
            )
            BindingViewHolder(binding.root)
        } else {
            CardViewHolder(inflater.inflate(com.hihonor.hiboard.feature_card_shelf.R.layout.card_item_layout, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindPosition = position - headerCount()
        val row = rangeList.getOrNull(bindPosition) ?: return
        when {
            holder is CardViewHolder && row is RangeCard -> bindCard(holder, row, bindPosition)
            row is ServiceCategory -> DataBindingUtil.getBinding<ViewDataBinding>(holder.itemView)?.let {
                bindItem(it, row, holder)
                it.executePendingBindings()
            }
        }
    }

    override fun bindItem(itemBinding: ViewDataBinding, item: Any, holder: RecyclerView.ViewHolder) {
        if (itemBinding is TitleItemLayoutBinding && item is ServiceCategory) {
            itemBinding.serviceTitle.text = item.categoryName
        }
    }

    private fun bindCard(holder: CardViewHolder, card: RangeCard, position: Int) {
        holder.serviceNameText.text = card.serviceName
        holder.addButton.setText(
            if (card.isAdded) R.string.feature_card_shelf_added_to_hiboard else R.string.feature_card_shelf_add_to_hiboard
        )
        holder.addButton.isEnabled = !card.isAdded
        holder.addButton.setOnClickListener { view ->
            if (!DoubleClickUtils.isDoubleClick(view)) {
                HiBoardCardManager.addToHiBoard(card, AddButtonStateUpdater(this, card, position))
            }
        }
        val image = holder.cardLayout.getChildAt(0) as? HwImageView ?: HwImageView(holder.itemView.context).also {
            holder.cardLayout.removeAllViews()
            holder.cardLayout.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val placeholder = if (card.card?.size == "S") R.drawable.placeholder_s else R.drawable.placeholder_m_1
        image.loadImageWithPlaceholder(card.card?.showImgUrls, placeholderResId = placeholder, errorResId = placeholder)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /** The manager's answer for [currentPage]: the rows that follow come from that page. */
    open fun onServiceCallResult(result: Boolean, currentPage: Int) {
        Logger.i("CardShelfFloorAdapter->,onServiceCallResult result = $result, page = $currentPage")
        if (result) {
            this.currentPage = currentPage
        }
    }

    /** The page went to the background: the added states are read again when it comes back. */
    fun markPendingRefresh() {
        pendingRefresh = true
    }

    /** The page is shown again; after a pause the cards' added states are read anew. */
    fun resumeRefresh(paused: Boolean) {
        if (!paused || !pendingRefresh) return
        pendingRefresh = false
        val scope = lifecycleOwner?.lifecycleScope ?: return
        launchWithDefaults(scope) {
            refreshCategories(ArrayList(displayCategories), HiBoardCardManager.queryAllCardStatus())
        }
    }

    fun destroy() {
        shelfManager.distinctCardLiveData.removeObserver(categoriesObserver)
        shelfManager.resultListener = null
        AppUpdateDispatcher.removeObserver(appUpdateListener)
        recyclerView = null
    }

    class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val serviceNameText: HwTextView = itemView.findViewById(R.id.serviceName_text)
        val cardLayout: HnShadowLayout = itemView.findViewById(R.id.card_view_layout)
        val addButton: HwButton = itemView.findViewById(R.id.add_button)
    }

    companion object {
        const val ITEM_VIEW_TYPE_CARD = 1
        const val ITEM_VIEW_TYPE_TITLE = 3
    }
}

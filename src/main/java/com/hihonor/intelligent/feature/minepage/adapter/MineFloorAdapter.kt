/*
 * Runs one RecyclerView floor of "mine" cards. It reorders incoming lists so the memory card comes
 * first and can put a privacy bubble at position 0. It diffs each new list against a snapshot of
 * the old one and turns the result into notify calls. Each card's content is bound asynchronously
 * through ContentCardFloorHandler, and itemChangeCallback merges the returned view back into the
 * list. A cold-start analytics event is started by checkTrackStart, ended once every bound card
 * has reported back, and cancelled by dragging, sliding or sliding out. Visible cards are reported
 * after scrolling stops, after data changes once animations and layout finish, and after
 * configuration changes.
 */
package com.hihonor.intelligent.feature.minepage.adapter

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.EmptyDispatcher
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.HonorItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ScrollHelper
import androidx.recyclerview.widget.TouchListener
import androidx.recyclerview.widget.XItemTouchHelper
import com.hihonor.intelligent.contract.minepage.IMineCard
import com.hihonor.intelligent.core.base.dispatch.api.ConfigurationObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.core.base.dispatch.impl.ConfigurationDispatcher
import unnamed.CardInfo4
import com.hihonor.intelligent.feature.minepage.domain.model.MineContentCardInfo
import com.hihonor.intelligent.feature.minepage.presentation.helper.MineItemTouchHelper
import com.hihonor.intelligent.feature.minepage.presentation.ui.dialog.BottomDialogManager
import com.hihonor.intelligent.feature.minepage.presentation.ui.dialog.CardBottomDialogManager
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AnalyticsDelegate
import unnamed.BackgroundExecutor
import unnamed.CardMenuView
import unnamed.ClosePolicy
import unnamed.ContentCardFloorHandler
import unnamed.ContextProvider
import unnamed.DispatcherHolder
import unnamed.ExposeController
import unnamed.FloorAdapter
import unnamed.MineCardManager
import unnamed.HiBoardState
import unnamed.LiteOsUtil
import unnamed.MainMenuManager
import unnamed.MineCardDiffCallback
import unnamed.MineDependencies
import unnamed.MineMemoryBinding
import unnamed.MineNativeCardBinding
import unnamed.MineTrackManager
import unnamed.MineUtils
import unnamed.PageIdentity
import unnamed.PrivacyBubbleBinding
import unnamed.SlideState
import unnamed.isVisible
import unnamed.replaceOrAdd

/**
 * View types returned by getItemViewType are layout resource ids, one of three layouts.
 */
class MineFloorAdapter(context: Context) :
    FloorAdapter<IMineCard, ViewDataBinding>(context) {
    /**
     * Filled once by getItemTouchHelper and reused afterwards.
     */
    internal var itemTouchHelper: HonorItemTouchHelper? = null
    private val cardHelper: CardMenuView by lazy {
        MainMenuManager.getInstance()
    }
    private var privacyBubbleEnabled = false
    private val bottomDialogManager: BottomDialogManager by lazy {
        BottomDialogManager.getInstance()
    }
    private val cardDialogManager: CardBottomDialogManager? by lazy {
        CardBottomDialogManager.getInstance()
    }
    /**
     * True from checkTrackStart on a cold start until reportLoadDone ends the event or finishTrack
     * or a drag cancels it.
     */
    private var trackPending = false
    /**
     * Set when a slide-in carries a non-null source; while true, onSlideIn skips tracking and
     * setItems starts it instead; cleared on slide-out and when loading completes.
     */
    private var isFromWelcomeOrPrivacy = false
    private var hasSlidIn = false
    private var recyclerView: RecyclerView? = null
    /**
     * Snapshot of items taken by updateCards just before the list is replaced, used as the old
     * side of the diff.
     */
    private var oldList: MutableList<IMineCard> = mutableListOf()
    /**
     * Module codes handed to bindView whose callback has not yet come back; reportLoadDone waits
     * for it to be empty.
     */
    private val loadingList = mutableListOf<String>()
    private var isFirstTrack = true
    private var floorCode = "MINE_FLOOR"
    /**
     * Records the last slide state seen by onSlideIn, onSliding and onSlideOut.
     */
    private var slideState = STATE_SLIDE_INIT
    /**
     * Called back by ContentCardFloorHandler.bindView; works on a copy of items and then diffs it
     * in via updateCards. A returned view, or the privacy bubble, makes it copy the new
     * contentCard and cardView onto the existing item with the same module code; if no such item
     * is present, nothing changes. A null view for any other card removes that card.
     */
    private val itemChangeCallback = fun(mineCard: IMineCard, state: String, view: View?) {
        Logger.d(TAG, "itemChangeCallBack moduleCode: ${mineCard.moduleCode()}, view: ${view != null}")
        val currentList = items.toMutableList()
        if (view != null || mineCard.moduleCode() == MINE_PRIVACY_BUBBLE_MODULE_CODE) {
            val item =
                currentList.firstOrNull { it.moduleCode() == mineCard.moduleCode() } as? MineContentCardInfo
            item?.let {
                val newCardInfo = mineCard as? MineContentCardInfo
                currentList.replaceOrAdd(
                    it, it.copy(
                        contentCard = newCardInfo?.contentCard,
                        cardView = newCardInfo?.cardView
                    )
                )
            }
        } else {
            currentList.remove(mineCard)
        }
        // Called even when nothing changed, since the diff then produces no notify calls.
        updateCards(currentList)
        Logger.d(TAG, "trackLoadDone itemChangeCallBack moduleCode: ${mineCard.moduleCode()} loadingList: $loadingList")
        // Removed only after the list update; e.g. with three cards loading, the third callback
        // empties the list and reportLoadDone then ends the cold-start event.
        loadingList.remove(mineCard.moduleCode())
        if (trackPending) {
            reportLoadDone()
        }
    }
    /**
     * Inflated lazily without a parent; only handleDarkModeChanged uses it, to re-show the privacy
     * tips.
     */
    private val privacyBinding: PrivacyBubbleBinding by lazy {
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            com.hihonor.hiboard.feature_minepage.R.layout.layout_mine_privacy_bubble,
            null,
            false
        )
    }
    /**
     * Posted 250 ms after a configuration change; it is removed before each post, so a burst of
     * changes yields one report.
     */
    private val configChangeRunnable = Runnable {
        reportVisibleCards("configurationChangedRunnable")
    }

    /**
     * Hands the raw scroll state to onAnchorChanged, which reads its argument as a scroll state,
     * not an item position.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            onAnchorChanged(newState)
        }
    }

    private val configurationObserver: ConfigurationObserver = object : ConfigurationObserver() {
        override fun onConfigurationChanged(
            newConfig: Configuration,
            sourceFrom: Int,
            callBack: DispatchFinishedCallback
        ): Boolean {
            // Lets the base observer handle the callback first, then forwards the change to each
            // content card.
            super.onConfigurationChanged(newConfig, sourceFrom, callBack)
            dispatchConfigurationChanged(newConfig, sourceFrom)
            return true
        }

        override fun onDarkModeChanged(
            newConfig: Configuration,
            sourceFrom: Int,
            callBack: DispatchFinishedCallback
        ): Boolean {
            // The dark-mode path does not call super and goes straight to handleDarkModeChanged.
            handleDarkModeChanged(newConfig)
            return true
        }
    }

    private val slideStateObserver = object : SlideStateObserver() {
        override fun onSlideStateEvent(state: SlideState, progress: Float, from: String?) {
            dispatchSlideState(state, from)
        }
    }

    init {
        ConfigurationDispatcher.registerObserver(configurationObserver)
        MineDependencies.mineSlideStateDispatcher?.registerObserver(slideStateObserver)
        // Insertions, removals and range changes, including range changes that carry a payload,
        // all funnel into onChanged. Moves are not overridden, so they trigger no report here.
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                Logger.i(
                    TAG,
                    "onItemRangeChanged positionStart:$positionStart itemCount:$itemCount"
                )
                onChanged()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                Logger.i(
                    TAG,
                    "onItemRangeInserted positionStart:$positionStart itemCount:$itemCount"
                )
                onChanged()
            }

            override fun onChanged() {
                // Waits for the item animator's change duration, or 250 ms when there is no
                // RecyclerView or animator. On the main thread it then adds a one-shot global
                // layout listener, so visible cards are reported after the new layout. The
                // moveDuration and the item count are only logged.
                CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                    //等待条目动画结束后，再上报可见卡片
                    val duration = this@MineFloorAdapter.itemCount
                    val animationDuration = recyclerView?.itemAnimator?.moveDuration
                    Logger.i(
                        TAG,
                        "data onChanged itemCount:$duration duration=$animationDuration"
                    )
                    val newDuration = recyclerView?.itemAnimator?.changeDuration ?: 250L
                    delay(newDuration)
                    BackgroundExecutor.runOnMain {
                        val lifecycleState =
                            MineDependencies.mainLifecycleOwner.lifecycle.currentState
                        // Skips the report while the main lifecycle owner is not resumed, e.g.
                        // while the page is in the background.
                        if (lifecycleState != Lifecycle.State.RESUMED) {
                            Logger.d(TAG, "onChanged lifecycleState != RESUMED")
                            return@runOnMain
                        }
                        addGlobalLayoutListener()
                    }
                }
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                onChanged()
            }
        })
    }

    /**
     * Builds the helper on first call and caches it in itemTouchHelper. Touch events are forwarded
     * to the card menu, the card offset comes from it, nested scrolling consumes nothing, and
     * scrollIfNecessary reports whether the main menu is animating.
     */
    override fun getItemTouchHelper(): HonorItemTouchHelper {
        var helper = itemTouchHelper
        if (helper == null) {
            helper = XItemTouchHelper(
                MineItemTouchHelper(this, bottomDialogManager) {},
                object : TouchListener {
                    override fun dispatchTouchEvent(event: MotionEvent) {
                        cardHelper.dispatchTouchEvent(event)
                    }
                },
                object : ScrollHelper {
                    override val cardOffsetY: Float
                        get() = cardHelper.getCardOffsetY()

                    override fun nestedScrollBy(dy: Int): Int {
                        return 0
                    }

                    override fun scrollIfNecessary(): Boolean {
                        return MainMenuManager.instance.isAnimating()
                    }
                },
                EmptyDispatcher()
            ).apply {
                otherView = true
            }
            itemTouchHelper = helper
        }
        return helper
    }

    /**
     * Scroll idle bumps MineUtils.mineCount and reports the visible cards. A drag while the
     * cold-start event is pending cancels it, the same way finishTrack does.
     */
    override fun onAnchorChanged(position: Int) {
        super.onAnchorChanged(position)
        Logger.d(TAG, "onScrollStateChanged: $position")
        if (position == RecyclerView.SCROLL_STATE_IDLE) {
            MineUtils.mineCount = MineUtils.mineCount + 1
            reportVisibleCards("onScrollStateChanged")
        }
        if (position == RecyclerView.SCROLL_STATE_DRAGGING && trackPending) {
            trackColdStart(false)
            trackPending = false
            isFirstTrack = false
        }
    }

    /**
     * Exposure data is attached for every binding before the type-specific binding runs.
     */
    override fun bindItem(
        binding: ViewDataBinding,
        item: IMineCard,
        holder: RecyclerView.ViewHolder
    ) {
        bindExposureData(binding, item, holder.bindingAdapterPosition)
        when (binding) {
            is PrivacyBubbleBinding -> {
                showPrivacyTips(binding)
                item.isPrivacyLayout = true
            }
            is MineMemoryBinding -> {
                val memoryInfo = item as? MineContentCardInfo
                bindCardView(memoryInfo, binding.viewDetail)
            }
            else -> {
                val nativeBinding = binding as MineNativeCardBinding
                if (!item.refreshTime.isNullOrEmpty()) {
                    nativeBinding.refreshTimeText.text = ContextProvider.getContext().getString(
                        com.hihonor.hiboard.feature_minepage.R.string.card_refreshed_time,
                        item.refreshTime
                    )
                } else {
                    // Blanked so a recycled holder does not keep the previous card's refresh time.
                    nativeBinding.refreshTimeText.text = ""
                }
                nativeBinding.titleText.text = item.moduleName()
                // The position is read from the holder when the click happens, so it reflects
                // moves made after binding.
                nativeBinding.clickView.setOnClickListener {
                    onCardClick(
                        item,
                        holder,
                        it
                    )
                }
                val cardInfo = item as? MineContentCardInfo
                bindCardView(cardInfo, nativeBinding.viewDetail)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        // Removing before adding keeps a repeated attach from registering the listener twice.
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Partial rebind requested by onBindingChanged: only a native card's refresh-time text is
        // rewritten. Other bindings, or any other payload, get a full bind through super.
        if (payloads.getOrNull(0) == REFRESHED_TIME_CHANGED) {
            val item = getItem(position)
            when (val binding = DataBindingUtil.getBinding<ViewDataBinding>(holder.itemView)) {
                is MineNativeCardBinding -> {
                    if (!item.refreshTime.isNullOrEmpty()) {
                        (binding).refreshTimeText.text = ContextProvider.getContext().getString(
                            com.hihonor.hiboard.feature_minepage.R.string.card_refreshed_time,
                            item.refreshTime
                        )
                    } else {
                        (binding).refreshTimeText.text = ""
                    }
                }
                else -> {
                    super.onBindViewHolder(holder, position, payloads)
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnScrollListener(scrollListener)
    }

    override fun getItemViewType(position: Int): Int {
        val isMinePageDefault = MineUtils.isMinePageDefault()
        return when {
            // The bubble layout depends only on position 0 and the flags, not on the item there.
            // E.g. with the bubble enabled and the list [bubble, memory, A], positions 0, 1 and 2
            // get the bubble, memory and native layouts.
            position == 0 && privacyBubbleEnabled && isMinePageDefault -> {
                com.hihonor.hiboard.feature_minepage.R.layout.layout_mine_privacy_bubble
            }

            items.getOrNull(
                position
            )?.moduleCode() == MEMORY_MODULE_CODE -> {
                com.hihonor.hiboard.feature_minepage.R.layout.layout_mine_memory
            }

            else -> com.hihonor.hiboard.feature_minepage.R.layout.layout_mine_native_card
        }
    }

    override fun getFloorName(): String = floorCode

    /**
     * Copies the list and moves the memory card to index 0. Every current item whose module code
     * is missing from the new list, or matches an entry that is not a MineContentCardInfo, is
     * destroyed. A matching new item without a cardView inherits the old cardView and contentCard.
     * A null list destroys all current items.
     */
    override fun setItems(list: List<IMineCard>?) {
        Logger.d(TAG, "setResource %s", list)
        var resourceList = list?.toMutableList()
        //记忆卡放置顶部
        val memoryCard = resourceList?.firstOrNull { it.moduleCode() == MEMORY_MODULE_CODE }
        if (memoryCard != null) {
            resourceList?.remove(memoryCard)
            resourceList?.add(0, memoryCard)
        }
        val noGoneItems = items.toList()
        noGoneItems.forEach { oldItem ->
            val findItem = resourceList?.find { it.moduleCode() == oldItem.moduleCode() } as? MineContentCardInfo
            val isUnbindItem = findItem == null
            if (isUnbindItem) {
                (ContentCardFloorHandler.destroyView("MINE_FLOOR", oldItem))
            }
            val needUpdateView = findItem?.cardView == null
            if (needUpdateView) {
                val oldCardInfo = oldItem as? MineContentCardInfo
                findItem?.cardView = oldCardInfo?.cardView
                findItem?.contentCard = oldCardInfo?.contentCard
            }
        }
        updateCards(resourceList)
        if (isFromWelcomeOrPrivacy) {
            checkTrackStart()
        }
        // The loading list is rebuilt for the new list before any bind, so reportLoadDone waits
        // for exactly these cards.
        loadingList.clear()
        resourceList?.forEach {
            loadingList.add(it.moduleCode())
            // The callback's declared parameter type is IMineCard, and the cast only matches the
            // signature bindView expects.
            @Suppress("UNCHECKED_CAST")
            ContentCardFloorHandler.bindView(
                "PERMANENT",
                it,
                itemChangeCallback as (CardInfo4, String, View?) -> Unit
            )
        }
    }

    /**
     * A double click is dropped; otherwise the click is tracked with event type "1" and the card
     * dialog opens.
     */
    private fun onCardClick(item: IMineCard, holder: RecyclerView.ViewHolder, view: View) {
        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }
        trackCardEvent(item, "1", holder.bindingAdapterPosition)
        cardDialogManager?.showDialog(item)
    }

    /**
     * Inserts a placeholder card carrying the bubble's module code at index 0, unless it is
     * disabled, the page is not the default one, or the bubble is already first.
     */
    private fun addPrivacyBubbles() {
        Logger.d(TAG, "addPrivacyBubbles")
        if (!privacyBubbleEnabled || !MineUtils.isMinePageDefault()) {
            return
        }
        val currentList = getImmutableItems()
        if (currentList.firstOrNull()?.moduleCode() == MINE_PRIVACY_BUBBLE_MODULE_CODE) {
            Logger.d(TAG, "addPrivacyBubbles first item is Privacy")
            return
        }
        val cachedList = currentList.toMutableList()
        cachedList.add(0, MineContentCardInfo(MINE_PRIVACY_BUBBLE_MODULE_CODE))
        updateCards(cachedList)
    }

    private fun trackCardEvent(card: IMineCard, eventType: String, position: Int) {
        val params = LinkedHashMap<String, String>()
        params[MINE_HIBOARD_TP_ID] = PageIdentity.getInstance().getPageCode()
        // Positions are reported 1-based: adapter position 0 is sent as "1".
        params[MINE_HIBOARD_POSITION] = (position + 1).toString()
        params[MINE_HIBOARD_MODULE_ID] = card.moduleCode()
        params[MINE_HIBOARD_EVENT_TYPE] = eventType
        MineTrackManager.getInstance().trackEvent(0, TP_ON_FUNC_HIBOARD, params)
    }

    /**
     * Does nothing when the RecyclerView is detached or absent. The listener removes itself on its
     * first callback, so each call yields a single report.
     */
    private fun addGlobalLayoutListener() {
        if (recyclerView?.isAttachedToWindow == false) {
            Logger.d(TAG, "onGlobalLayout isAttachedToWindow false")
            return
        }
        val viewTreeObserver = recyclerView?.viewTreeObserver
        Logger.d(TAG, "onGlobalLayout addListener viewTreeObserver = $viewTreeObserver")
        viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val observer = recyclerView?.viewTreeObserver
                Logger.d(TAG, "onGlobalLayout viewTreeObserver = $observer")
                observer?.removeOnGlobalLayoutListener(this)
                reportVisibleCards("onGlobalLayoutListener onChanged")
            }
        })
    }

    fun onBindingChanged(position: Int) {
        // Payload routes this to the partial rebind in onBindViewHolder.
        notifyItemChanged(position, REFRESHED_TIME_CHANGED)
    }

    fun onSelectedChanged(actionState: Int) {
        Logger.d(TAG, "onSelectedChanged: $actionState")
    }

    fun onShowPopWindows(isShow: Boolean) {
        Logger.d(TAG, "onShowPopWindows: $isShow")
    }

    /**
     * Slide states other than sliding, in and out are ignored.
     */
    private fun dispatchSlideState(state: SlideState, from: String?) {
        when (state) {
            SlideState.STATE_SLIDING -> {
                onSliding()
            }
            SlideState.STATE_SLIDE_IN -> {
                onSlideIn(from)
            }
            SlideState.STATE_SLIDE_OUT -> {
                onSlideOut()
            }
            else -> {}
        }
    }

    /**
     * Same keys as trackCardEvent, but with event type "0" and handed to the card's exposure
     * layout rather than sent at once.
     */
    private fun bindExposureData(binding: ViewDataBinding, card: IMineCard, position: Int) {
        val params: MutableMap<String, String> = mutableMapOf()
        params[MINE_HIBOARD_TP_ID] = PageIdentity.getInstance().getPageCode()
        params[MINE_HIBOARD_POSITION] = (position + 1).toString()
        params[MINE_HIBOARD_MODULE_ID] = card.moduleCode()
        params[MINE_HIBOARD_EVENT_TYPE] = "0"
        when (binding) {
            is PrivacyBubbleBinding -> binding.bubbleLayout.setExposureBindData(params)
            is MineNativeCardBinding -> binding.exposeLayout.setExposureBindData(params)
            is MineMemoryBinding -> binding.exposeLayout.setExposureBindData(params)
        }
    }

    /**
     * Refuses a drag that touches the bubble or the memory card, or that is out of range.
     * Otherwise it shifts the item by swapping adjacent entries; e.g. from 4 to 2 swaps (4,3) then
     * (3,2), moving the others down by one. The new order of the movable cards is then sent to
     * MineCardManager.
     */
    fun onItemMove(viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val fromPosition = viewHolder.absoluteAdapterPosition
        val toPosition = target.absoluteAdapterPosition
        val isFixedPosition = isFixedPosition(fromPosition, toPosition)
        if (isFixedPosition) {
            return false
        }
        if (fromPosition >= items.size || toPosition >= items.size) {
            return false
        }

        if (fromPosition > toPosition) {
            IntRange(toPosition + 1, fromPosition).reversed()
                .forEach {
                    Collections.swap(items, it, it - 1)
                }
        } else {
            for (i in fromPosition until toPosition) {
                Collections.swap(items, i, i + 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
        val moduleCodes = mutableListOf<IMineCard>()
        items.forEach {
            if (!(it.moduleCode() == MINE_PRIVACY_BUBBLE_MODULE_CODE
                || it.moduleCode() == MEMORY_MODULE_CODE)) {
                moduleCodes.add(it)
            }
        }
        Logger.d(TAG, "onItemMove moduleCodes: $moduleCodes")
        MineCardManager.getInstance().notifyDataMoved(moduleCodes)
        return true
    }

    /**
     * True when either end of the move holds the privacy bubble or the memory card, which stay
     * pinned at the top.
     */
    private fun isFixedPosition(fromPosition: Int, toPosition: Int): Boolean {
        val fromModuleCode = items.getOrNull(fromPosition)?.moduleCode()
        val toModuleCode = items.getOrNull(toPosition)?.moduleCode()
        return fromModuleCode == MINE_PRIVACY_BUBBLE_MODULE_CODE || toModuleCode == MINE_PRIVACY_BUBBLE_MODULE_CODE
                || fromModuleCode == MEMORY_MODULE_CODE || toModuleCode == MEMORY_MODULE_CODE
    }

    private fun onSlideIn(from: String?) {
        Logger.i(TAG, "onSlideIn isFromWelcomeOrPrivacy $isFromWelcomeOrPrivacy isFirstTrack $isFirstTrack")
        // A non-null source marks entry from the welcome or privacy flow; tracking is then started
        // from setItems instead.
        if (from != null) {
            isFromWelcomeOrPrivacy = true
        }
        if (!hasSlidIn) {
            hasSlidIn = true
        }
        slideState = SlideState.STATE_SLIDE_IN
        // Starts cold-start tracking only on the first track of a default mine page not entered
        // from the welcome or privacy flow.
        if (!isFromWelcomeOrPrivacy && isFirstTrack && MineUtils.isMinePageDefault()) {
            Logger.d(TAG, "trackLoadStart track onSlideIn start")
            checkTrackStart()
        }
    }

    /**
     * Sliding cancels a pending cold-start event.
     */
    private fun onSliding() {
        Logger.d(TAG, "onSliding")
        slideState = SlideState.STATE_SLIDING
        if (trackPending) {
            finishTrack()
        }
    }

    private fun onSlideOut() {
        Logger.i(TAG, "onSlideOut")
        slideState = SlideState.STATE_SLIDE_OUT
        if (isFromWelcomeOrPrivacy) {
            isFromWelcomeOrPrivacy = false
        }
        // A slide-out before any slide-in leaves a pending event untouched.
        if (!hasSlidIn) {
            Logger.i(TAG, "still not slide in")
            return
        }
        if (trackPending) {
            finishTrack()
        }
    }

    /**
     * Needs a LinearLayoutManager (GridLayoutManager is one). With nothing visible both finds
     * return NO_POSITION (-1); the range -1..-1 matches no item, and an empty list is still
     * reported.
     */
    fun reportVisibleCards(logString: String) {
        val cardList = mutableListOf<IMineCard>()
        val layoutManager: LinearLayoutManager? = recyclerView?.layoutManager as? LinearLayoutManager
        layoutManager?.let {
            val first = it.findFirstVisibleItemPosition()
            val last = it.findLastVisibleItemPosition()
            IntRange(first, last).forEach { index ->
                val item = items.getOrNull(index)
                item?.let { itItm -> cardList.add(itItm) }
            }
        }
        ExposeController.moduleExpose(cardList, logString = logString)
    }

    /**
     * Rebuilds the list without the bubble's module code and diffs it in.
     */
    private fun removePrivacyBubble() {
        val currentList = mutableListOf<IMineCard>()
        getImmutableItems().forEach {
            if (it.moduleCode() != MINE_PRIVACY_BUBBLE_MODULE_CODE) {
                currentList.add(it)
            }
        }
        updateCards(currentList)
    }

    fun setPrivacyBubbleEnabled(privacyEnabled: Boolean) {
        // The flag is set first, because addPrivacyBubbles and getItemViewType both read it.
        privacyBubbleEnabled = privacyEnabled
        if (privacyEnabled) {
            addPrivacyBubbles()
            // Scrolls to the top so the new bubble at index 0 is in view.
            recyclerView?.scrollToPosition(0)
        } else {
            removePrivacyBubble()
        }
    }

    /**
     * Receives DiffUtil's result. By then updateCards has already stored the new list, so
     * getImmutableItems here returns the new items.
     */
    private val updateCallback = object : ListUpdateCallback {
        override fun onChanged(position: Int, count: Int, payload: Any?) {
            Logger.d(TAG, "onChanged position = $position ,count = $count ,payload = $payload")
            notifyItemRangeChanged(position, count, payload)
        }

        override fun onInserted(position: Int, count: Int) {
            Logger.d(TAG, "onInserted position = $position ,count = $count")
            notifyItemRangeInserted(position, count)
            // Any insertion scrolls to the top when the memory card is first; an insertion means
            // the list is not empty, so first() has an item.
            val memoryCard = getImmutableItems().first()
            //如果是记忆卡 ，置顶
            if (memoryCard.moduleCode() == MEMORY_MODULE_CODE) {
                recyclerView?.smoothScrollToPosition(0)
            }
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            Logger.d(TAG, "onMoved fromPosition = $fromPosition ,toPosition = $toPosition")
            // Goes through moveItem so the viewport stays put.
            moveItem(fromPosition, toPosition)
        }

        override fun onRemoved(position: Int, count: Int) {
            Logger.d(TAG, "onRemoved position = $position ,count = $count")
            // Hides the card menu so it does not stay over a removed card.
            cardHelper.hideMenu()
            notifyItemRangeRemoved(position, count)
        }

    }

    /**
     * Assumes a GridLayoutManager. It remembers the first visible position, notifies the move,
     * then scrolls back there, so the list does not follow a moved item.
     */
    private fun moveItem(fromPosition: Int, toPosition: Int) {
        recyclerView?.let {
            val layoutManager = it.layoutManager as GridLayoutManager
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            Logger.d(TAG, "firstVisiblePosition:$firstVisiblePosition")
            notifyItemMoved(fromPosition, toPosition)
            it.scrollToPosition(firstVisiblePosition)
        }
    }

    private fun showPrivacyTips(binding: PrivacyBubbleBinding) {
        if (!MineUtils.isMinePageDefault()) {
            return
        }
        var animation = true
        // Tips already showing are closed and rebuilt without animation; otherwise they are shown
        // with animation.
        if (HiBoardState.privacyTipsShownLive.value == true) {
            MineDependencies.privacyTipsHelper.closeTips()
            animation = false
        }
        val view = binding.bubbleLayout
        if (!view.isVisible()) {
            view.visibility = View.VISIBLE
        }
        MineDependencies.privacyTipsHelper.buildAndShowTipsLayout(view, animation)
    }

    /**
     * true ends the cold-start event with its parameters, only on the default mine page; false
     * cancels it.
     */
    private fun trackColdStart(start: Boolean) {
        if (start) {
            if (!MineUtils.isMinePageDefault()) {
                return
            }
            val params = LinkedHashMap<String, String>()
            params["region"] = "home_coldstart"
            params["type"] = "minus_mine_rtt"
            if (LiteOsUtil.isLiteOs()) {
                params["is_lite_os"] = "0"
            } else {
                params["is_lite_os"] = "1"
            }
            AnalyticsDelegate.trackEndHa(
                1,
                "880502108",
                "HOME_COLDSTART_KEY",
                params
            )
        } else {
            AnalyticsDelegate.cancelEventHa(
                1,
                "880502108",
                "HOME_COLDSTART_KEY"
            )
        }
    }

    /**
     * Cancels the pending event and marks the first track as used, so onSlideIn will not start
     * another.
     */
    private fun finishTrack() {
        trackColdStart(false)
        trackPending = false
        isFirstTrack = false
    }

    /**
     * Returns until every card bound in setItems has called back, then ends the event and clears
     * the tracking flags.
     */
    private fun reportLoadDone() {
        if (loadingList.isNotEmpty()) {
            return
        }
        Logger.d(TAG, "trackLoadDone $trackPending")
        trackColdStart(true)
        trackPending = false
        isFirstTrack = false
        isFromWelcomeOrPrivacy = false
    }

    private fun checkTrackStart() {
        // Outside a cold start the first track is consumed at once and no event is pending.
        if (ClosePolicy.isColdStart()) {
            trackPending = true
        } else {
            isFirstTrack = false
        }
    }

    /**
     * The order matters: the old list is snapshotted, the new list is stored, and only then is the
     * diff dispatched, so callbacks see the new items.
     */
    private fun updateCards(list: List<IMineCard>?) {
        Logger.d(TAG, "updateResource %s", list)
        oldList = items.toMutableList()
        super.setItems(list)
        val diffResult =
            DiffUtil.calculateDiff(MineCardDiffCallback(oldList, list))
        diffResult.dispatchUpdatesTo(updateCallback)
    }

    /**
     * A card view has one parent at a time. It is detached from its previous holder before being
     * added, since addView rejects a view that already has a parent. Without a cardView the
     * container is left as is.
     */
    private fun bindCardView(item: MineContentCardInfo?, detailView: FrameLayout) {
        Logger.d(
            TAG,
            "onBindCardItem: ${item?.moduleCode()} view: ${item?.cardView != null}"
        )
        val cardView = item?.cardView
        if (cardView != null) {
            val view = cardView
            detailView.removeAllViews()
            val parentView = (view.parent as? ViewGroup)
            parentView?.removeView(view)
            detailView.addView(view)
        }
    }

    /**
     * Re-shows or closes the privacy tips to match the current state, reports all items as hidden,
     * and passes the change to the content-card handler.
     */
    private fun handleDarkModeChanged(configuration: Configuration) {
        if (HiBoardState.privacyTipsShownLive.value == true) {
            showPrivacyTips(privacyBinding)
        } else {
            MineDependencies.privacyTipsHelper.closeTips()
        }
        ExposeController.moduleExpose(items, "MINE_HIDE", "onDarkModeChanged")
        ContentCardFloorHandler.onConfigurationChanged(configuration)
    }

    private fun dispatchConfigurationChanged(
        configuration: Configuration,
        sourceFrom: Int
    ) {
        Logger.d(
            TAG,
            "dispatchConfigurationChangedEvent newConfig:" + configuration + " sourceFrom:" + sourceFrom
        )
        // Every content card receives the change, even while the RecyclerView is detached.
        items.forEach { dataList ->
            val contentCard = (dataList as? MineContentCardInfo)?.contentCard
            contentCard?.dispatchConfigurationChangedEvent(configuration, sourceFrom)
        }
        // Only the visible-card report is skipped when detached.
        if (recyclerView?.isAttachedToWindow == false) {
            Logger.d(TAG, "dispatchConfigurationChangedEvent isAttachedToWindow false")
            return
        }
        recyclerView?.removeCallbacks(configChangeRunnable)
        recyclerView?.postDelayed(configChangeRunnable, 250)
    }

    companion object {
        private const val TAG = "MineFloorAdapter"
        private const val MEMORY_MODULE_CODE = "memory_module"
        private const val MINE_PRIVACY_BUBBLE_MODULE_CODE = "Privacy_Changes"
        private const val REFRESHED_TIME_CHANGED = "RefreshedTime"
        private const val TP_ON_FUNC_HIBOARD = "880503010033"
        private const val MINE_HIBOARD_POSITION = "position"
        private const val MINE_HIBOARD_MODULE_ID = "module_id"
        private const val MINE_HIBOARD_EVENT_TYPE = "event_type"
        private const val MINE_HIBOARD_TP_ID = "tp_id"
        private val STATE_SLIDE_INIT = SlideState.STATE_SLIDE_INIT
    }
}

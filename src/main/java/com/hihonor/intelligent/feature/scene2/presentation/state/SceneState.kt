/*
 * Keeps the card list that the stack view shows for one panel state and decides which state comes
 * next when an event arrives. Each state fills itemList (the current cards) and oldList (the
 * previous snapshot) from the shared SceneDataViewModel data. CLOSE uses the close items, OPEN and
 * SCROLL use the open items, and any other code leaves both lists empty. syncData reloads oldList
 * and then itemList under a lock. Subclasses supply layout, scrolling, touch and refresh
 * behaviour, and refreshUI passes the stack view's adapter to notifyRefreshUI.
 */
package com.hihonor.intelligent.feature.scene2.presentation.state

import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.hihonor.intelligent.contract.scene.common.ISceneState
import com.hihonor.intelligent.feature.scene2.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.scene2.presentation.adapter.HiBoardStackViewAdapter
import com.hihonor.intelligent.feature.scene2.presentation.adapter.TouchBarAdapter2
import com.hihonor.intelligent.feature.scene2.presentation.layoutmanager.HiBoardStackViewLayoutManager
import com.hihonor.intelligent.feature.scene2.presentation.menu.CardMenuManager
import com.hihonor.intelligent.feature.scene2.presentation.view.HiBoardStackView

import unnamed.CardPresenter
import unnamed.DebugLogUtils
import unnamed.EventPayload
import unnamed.HiBoardItemView
import unnamed.HiBoardSceneLogger
import unnamed.PanelAction
import unnamed.SceneCardManager
import unnamed.SceneDataViewModel
import unnamed.SceneInitializer
import unnamed.SceneTransition

/**
 * sceneStateCode is fixed at construction; it selects which data lists are loaded and how
 * positions map to cards in getItemViewForPosition.
 */
abstract class SceneState(val sceneStateCode: PanelAction) : ISceneState {
    /**
     * Resolved on first use, so SceneInitializer.sceneFloorClient must be ready before either
     * adapter property below is first read.
     */
    private val floorClient by lazy {
        SceneInitializer.sceneFloorClient
    }
    internal val cardListAdapter: CardListAdapter by lazy {
        floorClient.sceneAdapter.getCardListAdapter()
    }
    val touchBarAdapter: TouchBarAdapter2 by lazy {
        floorClient.sceneAdapter.getTouchBarAdapter()
    }

    val sceneCardManager: SceneCardManager by lazy {
        SceneCardManager.getInstance()
    }

    private val cardMenuManager: CardMenuManager by lazy {
        CardMenuManager.getInstance()
    }

    /**
     * Logs the move only when the previous state is not OPEN, then delegates to the subclass; for
     * example, SCROLL to CLOSE logs "SCROLL to CLOSE" before enter runs.
     */
    fun notifyEnter(lastSceneStateCode: PanelAction) {
        if (lastSceneStateCode != PanelAction.OPEN) {
            getStackView()?.getAdapter()?.logStateChange(lastSceneStateCode.name + " to " + sceneStateCode.name)
        }
        enter(lastSceneStateCode)
    }

    abstract fun enter(lastSceneStateCode: PanelAction)

    abstract fun onViewRecycled(viewHolder: RecyclerView.ViewHolder)

    // 状态转移本质是遍历所有注册的transition，合轮就响应；
    private val transitions = mutableListOf<SceneTransition>()
    fun addTransition(transition: SceneTransition) {
        transitions.add(transition)
    }

    fun execute(sceneEvent: EventPayload): PanelAction? {
        HiBoardSceneLogger.debugAdapter("execute Scene= $sceneStateCode, sceneEvent= ${sceneEvent.eventCode}")
        // Only the first registered transition with a matching event code is used, so registration
        // order decides between duplicates; with no match the result is null.
        val target = transitions.firstOrNull { it.eventCode == sceneEvent.eventCode }
        HiBoardSceneLogger.debugAdapter("execute target= $target")
        return target?.resolveNextState(sceneEvent)
    }

    val viewModel by lazy {
        SceneDataViewModel.getInstance()
    }

    val itemList by lazy {
        mutableListOf<HiBoardItemView>()
    }

    /**
     * Holds the previous data snapshot, filled by refreshOldList; removeItem does not touch it.
     */
    val oldList by lazy {
        mutableListOf<HiBoardItemView>()
    }
    abstract fun exit()

    /**
     * Read anew on each access and null while the card list adapter holds no RecyclerView.
     */
    val mainRv: RecyclerView?
        get() = cardListAdapter.mainRecyclerView.value


    open fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        DebugLogUtils.logDebug("onScrolled")
    }
    abstract fun onLayoutChildren(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
        layoutMg: HiBoardStackViewLayoutManager,
        adapter: HiBoardStackViewAdapter
    )

    open fun layoutItem(
        itemView: View,
        position: Int
    ) {
        DebugLogUtils.logDebug("layoutItem")
    }

    /**
     * scene中适配器数据列表
     */
    fun getAdapterList(): List<HiBoardItemView> {
        HiBoardSceneLogger.debugAdapter("getAdapterList sceneCode= $sceneStateCode")
        return itemList
    }

    /**
     * scene中适配器数据大小
     */
    open fun getItemCount(): Int {
        val itemCount = itemList.size
        HiBoardSceneLogger.debugAdapter("getItemCount= $itemCount")
        return itemCount
    }

    /**
     * 获取状态下视图
     */
    open fun getItemViewForPosition(position: Int): HiBoardItemView? {
        // In CLOSE, with 5 items position 4 gives itemList[4] and position 5 gives null. With 2
        // items position 1 gives itemList[1] through the else branch and position 2 gives null.
        // With 1 item only position 0 gives a card. An empty list gives null for every position.
        val cardView = when (sceneStateCode) {
            PanelAction.CLOSE ->
                when {
                    position >= itemList.size && position >= 3 -> {
                        null
                    }
                    // 数据列表有3个或以上
                    itemList.size >= 3 -> {
                        itemList[position]
                    }
                    // 数据列表只有1个时
                    itemList.size == 1 && position == 0 -> {
                        itemList[0]
                    }
                    // position大于当前数据列表
                    itemList.size == 1 && position > 0 || position >= itemList.size -> {
                        null
                    }

                    else -> {
                        itemList[position]
                    }
                }
            // Indexes with no bounds check, so callers must pass a position below getItemCount()
            // or the list access throws.
            PanelAction.OPEN, PanelAction.SCROLL -> itemList[position]
            else -> {
                null
            }
        }

        DebugLogUtils.logDebug(
            "HIBOARD_SCENE_ADAPTER %s getViewForPosition position=%s cardViewSize=%s cardType=%s",
            sceneStateCode.name,
            position,
            itemList.size,
            cardView?.getCardEntity()?.getServiceName(),
        )

        return cardView
    }

    fun getStackView(): HiBoardStackView? {
        // Null when no stack view is registered or the registered view is not a HiBoardStackView.
        return CardListAdapter.getStackView() as? HiBoardStackView
    }

    abstract fun getCloseStartAndEndY(scrollView: RecyclerView): Pair<Int, Int>
    abstract fun getOpenStartAndEndY(
        scrollView: RecyclerView,
        sceneStateCode: PanelAction
    ): Pair<Int, Int>

    abstract fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
        layoutMg: HiBoardStackViewLayoutManager,
        adapter: HiBoardStackViewAdapter
    ): Int

    open fun onLongPressed(view: View, itemView: HiBoardItemView?, cardEntity: CardPresenter) {
        HiBoardSceneLogger.debugAnimation("now state is $sceneStateCode")

        // The card menu opens only when an item view is present; cardEntity alone is not enough.
        itemView?.run {
            cardMenuManager.onItemLongPress(view, this, cardEntity)
        }
    }

    abstract fun dispatchTouchEvent(
        motionEvent: MotionEvent,
        hiBoardStackView: HiBoardStackView
    ): Boolean

    open fun setLayoutType(type: Int) {
        DebugLogUtils.logDebug("setLayoutType")
    }

    abstract fun notifyRefreshUI(adapter: HiBoardStackViewAdapter)

    /**
     * Private and called only from syncData, under its lock; the list is cleared first, so any
     * state code other than CLOSE, OPEN or SCROLL leaves it empty.
     */
    private fun refreshListData() {
        HiBoardSceneLogger.debugData("refresh list start")
        itemList.clear()
        when (sceneStateCode) {
            PanelAction.CLOSE -> {
                itemList.addAll(viewModel.sceneData().closeItems())
            }

            PanelAction.OPEN, PanelAction.SCROLL -> {
                itemList.addAll(viewModel.sceneData().openItems())
            }

            else -> {
            }
        }
        HiBoardSceneLogger.debugData("refresh list end")
    }

    /**
     * A given nList takes precedence over the view model, and an empty nList leaves oldList empty;
     * with no argument the old close or old open items are loaded, depending on the state.
     */
    fun refreshOldList(nList: List<HiBoardItemView>? = null) {
        HiBoardSceneLogger.debugData("refresh old list start")
        oldList.clear()

        if (nList != null) {
            oldList.addAll(nList)
        } else {
            when (sceneStateCode) {
                PanelAction.CLOSE -> {
                    oldList.addAll(viewModel.sceneData().oldCloseItems())
                }

                PanelAction.OPEN, PanelAction.SCROLL -> {
                    oldList.addAll(viewModel.sceneData().oldOpenItems())
                }

                else -> {
                }
            }
        }

        HiBoardSceneLogger.debugData("refresh old list end")
    }

    open fun refreshUI(stackView: HiBoardStackView) {
        HiBoardSceneLogger.debugAdapter("start refreshUI")

        val isComputingLayout = stackView.isComputingLayout
        HiBoardSceneLogger.debugAdapter("refreshUI scroll state= ${stackView.getScrollState()}")
        // RecyclerView throws IllegalStateException if an adapter is notified while it computes a
        // layout, so the refresh is dropped here rather than postponed.
        if (isComputingLayout) {
            HiBoardSceneLogger.errorAdapter("Exception isComputingLayout= $isComputingLayout")

            return
        }
        HiBoardSceneLogger.debugAdapter("start refreshUI1")
        val adapter = stackView.getAdapter()
        if (adapter != null) {
            notifyRefreshUI(adapter)
        } else {
            HiBoardSceneLogger.errorAdapter("Exception adapter is null")
        }
    }

    /**
     * Removes the card from the shared scene data, reloads itemList for this state's code and
     * refreshes the view model; the result is whatever removeItem on the scene data returned.
     */
    fun removeItem(deleteItem: HiBoardItemView): Boolean {
        HiBoardSceneLogger.debugData("refresh remove item start")
        val flag = viewModel.sceneData().removeItem(deleteItem)
        when (sceneStateCode) {
            PanelAction.CLOSE -> {
                itemList.clear()
                itemList.addAll(viewModel.sceneData().closeItems())
            }

            PanelAction.OPEN, PanelAction.SCROLL -> {
                itemList.clear()
                itemList.addAll(viewModel.sceneData().openItems())
            }

            else -> {
            }
        }
        viewModel.refresh()
        HiBoardSceneLogger.debugData("refresh remove item end")
        return flag
    }

    fun syncData() {
        HiBoardSceneLogger.debugData("SyncData $sceneStateCode")
        // Locks on this state object so that two syncData calls on the same state cannot
        // interleave their clear-and-fill steps; oldList is loaded before itemList.
        synchronized(this) {
            HiBoardSceneLogger.debugData("syncData start")
            refreshOldList()
            refreshListData()

            HiBoardSceneLogger.debugData("syncData end")
        }
    }

    /**
     * Suspending subclass hook for removing a card through the adapter; its result reports success
     * to the caller.
     */
    abstract suspend fun handleRemoveCard(removeItem: HiBoardItemView, adapter: HiBoardStackViewAdapter): Boolean
}

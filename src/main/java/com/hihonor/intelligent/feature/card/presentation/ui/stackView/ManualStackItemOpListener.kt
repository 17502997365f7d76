/*
 * Keeps a manual stack view's on-screen form in step with item updates and deletions reported by
 * the stack widget. Depending on how many items remain, it tears the stack down, swaps it for the
 * single remaining card's view inside the same parent container, or refreshes the margins and
 * outline of the expanded group. A separate delete effect (startDelete) flags each item view as
 * dragging for a fixed window. The flag is cleared by a delayed main-thread task, or earlier by
 * the next active-delete callback, using the shared suppressedItemViews list and
 * lastDeleteStartTime. Deleted cards are released from CardCache, and in the open or collapsed
 * states the deletion is reported after the collapse finishes.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.stackView

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.ViewGroup
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.presentation.factory.StackViewFactory
import com.hihonor.intelligent.feature.card.presentation.ui.widget.CardContainerLayout
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackItem
import com.hihonor.uikit.hnmanualstackview.widget.listener.HnStackViewItemsOpListener
import unnamed.CardCache
import unnamed.MainMenuManager
import unnamed.ManualStackDragHelper
import unnamed.ManualStackManager
import unnamed.PermanentOperateManager
import unnamed.StackViewCache
import unnamed.findHonorCardViewRoot
import unnamed.findPermanent
import unnamed.isClosed
import unnamed.isCollapsed
import unnamed.isOpen
import unnamed.scheduleCollapseTask
import unnamed.toSimpleString

/**
 * 负责处理侧滑列表的增删动画
 *
 */
internal class ManualStackItemOpListener(
    private val stackId: String,
    private val stackView: HiBoardManualStackView,
) : HnStackViewItemsOpListener {

    companion object {
        private const val LOG_TAG = "ManualStackItemOpListener"
        /**
         * Milliseconds; it sets both the length of the layout-suppression window and the threshold
         * used by isDeleteWindowExpired.
         */
        private const val DELETE_EFFECT_TIME = 600L
    }

    /**
     * Holds the per-stack current card, last card and exposure time maps, which are written only
     * on a delete in the closed state.
     */
    private val cardCache by lazy { StackPermanentManager.getInstance() }

    private val dragCheck by lazy { MainMenuManager.getInstance() }

    /**
     * Posts to the main looper; recoverSuppressedLayout clears everything pending on this handler,
     * so only the recovery task is posted here.
     */
    private val delayHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Zero means no delete window is active; startDelete sets it and recoverSuppressedLayout
     * resets it.
     */
    private var lastDeleteStartTime: Long = 0

    /**
     * For example, with a start at 10000 ms, the window is not expired at 10500 (500 is not > 600)
     * but is expired at 10601. After a reset to 0 it reads as expired.
     */
    val isDeleteWindowExpired: Boolean
        get() = (SystemClock.elapsedRealtime() - lastDeleteStartTime > DELETE_EFFECT_TIME)

    // 删除特效屏蔽组件显示和隐藏效果动画的窗口
    private val suppressedItemViews = mutableListOf<HiBoardManualStackViewItemView>()

    /**
     * Update completion is acted on only in the open state; the closed and collapsed states ignore
     * it.
     */
    override fun onCardQuitUpdate() {
        Logger.d(LOG_TAG, "onCardQuitUpdate")
        if (stackView.isOpen()) {
            onCardUpdateInOpen()
        }
    }

    /**
     * 打开态侧滑视图的更新,目前只在卡片更新完成时才会存在
     */
    private fun onCardUpdateInOpen() {
        // This is the adapter's list after the update, so its size is the number of items that
        // remain.
        val newItemList = stackView.adapter?.stackViews
        if (newItemList == null) {
            Logger.e(LOG_TAG, "hiboard_drag onCardUpdateInOpen, itemList empty!")
            return
        }

        val inDrag = dragCheck.isMenuVisible
        val newSize = newItemList.size
        val updateSource = stackView.lastUpdateSource
        Logger.i(
            LOG_TAG,
            "hiboard_drag onCardUpdateInOpen, newSize=$newSize, inDrag=$inDrag, source=$updateSource"
        )
        // While the main menu drag is visible, the stack is left untouched so the drag is not
        // disturbed.
        if (inDrag) {
            return
        }
        // No items remain: the stack view, its cache entry, the expand group, the manager binding
        // and the drag helper state are all cleared.
        if (newItemList.isEmpty()) {
            Logger.d(LOG_TAG, "hiboard_drag onCardUpdateInOpen, stackView empty, destroy")
            stackView.destroyStackView()
            StackViewCache.removeStackView(stackId)
            stackView.removeExpandGroupFromParent()
            ManualStackManager.getInstance().bindStackView(null)

            // 手动侧滑栈隐藏,则释放缓存
            ManualStackDragHelper.resetStackState()
        } else if (newItemList.size == 1) {
            val permanent = newItemList.singleOrNull()?.findPermanent()
            Logger.d(
                LOG_TAG,
                "hiboard_drag onCardUpdateInOpen, left single card: ${permanent.toSimpleString()}"
            )
            // 有1个组件没有移除,将剩下的组件,替换为1个普通组件, 先收起,收起后再替换,减少跳变
            stackView.closeManualStackCustom(true)
            // The swap to a plain card is scheduled only for the "update" source; other sources
            // only close the stack.
            if (updateSource == "update") {
                stackView.scheduleCollapseTask { replaceToSingleCard(stackView) }
            }
        } else {
            // Two or more items remain, so the expanded container only needs its margins and
            // outline refreshed.
            stackView.expandGroup?.correctContainerMargin()
            stackView.expandContainer?.updateOutline(stackView, true)
        }
    }

    /**
     * This runs after a collapse, so it checks the item count, attachment and closed state again,
     * because any of them may have changed during the animation.
     */
    private fun replaceToSingleCard(sourceView: HiBoardManualStackView) {
        val newItemList = sourceView.originStackViews ?: emptyList()
        val attached = sourceView.isAttachedToWindow
        if (newItemList.size == 1 &&
            attached &&
            sourceView.isClosed()
        ) {
            // 目前是只有1个的时候,必须替换为有子卡的视图
            val permanent = newItemList.singleOrNull()?.findPermanent()
            // A null key or a missing cache entry leaves sourceCardView null, which ends the swap
            // with an error log.
            val sourceCard = CardCache.get(permanent?.cardKey)
            val sourceCardView = sourceCard?.view
            Logger.d(LOG_TAG, "hiboard_drag replaceToSingleCard, card=${permanent.toSimpleString()}")
            if (sourceCardView == null) {
                Logger.e(LOG_TAG, "hiboard_drag replaceToSingleCard, card view is null")
                return
            }

            // 此处要同时设置到 parent 中
            (sourceCardView?.parent as? ViewGroup)?.removeView(sourceCardView)
            val parent = sourceView.parent as? ViewGroup
            // Clearing the parent removes the stack view, and the card takes its place; the
            // permanent is copied over only when the parent is a CardContainerLayout.
            parent?.removeAllViews()
            parent?.addView(sourceCardView)
            if (permanent != null) {
                (parent as? CardContainerLayout)?.permanent = permanent
            }
            // The stack is destroyed only after the swap, so the container is never left empty.
            sourceView.destroyStackView()
            StackViewCache.removeStackView(stackId)
        } else {
            // 此种场景无法处理
            val state = sourceView.state
            val outputList = newItemList.map { it.findPermanent().toSimpleString() }
            Logger.e(
                LOG_TAG,
                "hiboard_drag replaceToSingleCard fail, state=${state}, attach=${attached}, list=${outputList}"
            )
        }
    }

    /**
     * Clears any delete-effect suppression before branching, so every item view is back to not
     * dragging. Every state except closed goes to the open handler.
     */
    override fun onCardViewActiveDeleted(stackItem: HnStackItem?) {
        if (stackItem == null) {
            Logger.e(LOG_TAG, "onCardViewActiveDeleted stackItem is null!")
            return
        }
        recoverSuppressedLayout()
        if (!stackView.isClosed()) {
            onActiveDeleteForOpen(stackItem)
        } else {
            onActiveDeleteForClose(stackItem)
        }
    }

    /**
     * 已关闭态的删除处理
     */
    private fun onActiveDeleteForClose(stackItem: HnStackItem) {
        val simpleCard = stackItem.findPermanent()
        val newItemList = stackView.adapter?.stackViews
        Logger.d(
            LOG_TAG,
            "onActiveDeleteForClose delete %s, newSize=%s, cardKey=%s",
            simpleCard?.cardName(),
            newItemList?.size,
            simpleCard?.cardKey
        )

        val firstAfterDel = newItemList?.firstOrNull()?.findPermanent()
        // Records the first remaining card as current, the deleted card as last, and the current
        // time as the exposure time for this stack.
        cardCache.currentCardMap.put(stackId, firstAfterDel?.cardId())
        cardCache.lastCardMap.put(stackId, simpleCard?.cardId())
        cardCache.updateExposureTime(stackId, System.currentTimeMillis())
        // A single remaining card is moved out of the stack into the stack's parent instead of
        // staying stacked.
        if (newItemList != null && newItemList.size == 1) {
            // size==1 则删除后将原始的组件复原,不再走动画堆叠添加卡片的逻辑
            val manualCardView =
                newItemList.singleOrNull()?.manualCardView?.findHonorCardViewRoot()
            // Without a root view, only the deleted card's cache entry is released.
            if (manualCardView == null) {
                simpleCard?.cardKey?.let { CardCache.release(it, false) }
                return
            }
            val parent = manualCardView.parent as? ViewGroup
            parent?.removeView(manualCardView)
            val destGroup = stackView.parent as? ViewGroup
            destGroup?.removeAllViews()
            destGroup?.addView(manualCardView)
            if (firstAfterDel != null) {
                (destGroup as? CardContainerLayout)?.permanent = firstAfterDel
            }
            stackView.destroyStackView()
            StackViewCache.removeStackView(stackId)
            simpleCard?.cardKey?.let { CardCache.release(it, false) }
        } else {
            // 删除后组件不止1个时,加载最后一张与第二张卡片中尚未加载的
            val last = newItemList?.lastOrNull()?.findPermanent()
            val beforeLast = newItemList?.getOrNull(1)?.findPermanent()
            // Only cards missing from CardCache are loaded.
            val needReload = hashSetOf<IPermanent>().apply {
                if (last != null && !CardCache.contains(last.cardKey)) {
                    add(last)
                }
                if (beforeLast != null && !CardCache.contains(beforeLast.cardKey)) {
                    add(beforeLast)
                }
            }
            needReload.forEach {
                StackViewFactory.instance.loadCard(it)
            }
            // The deleted card's cache entry is released on every path of this method.
            simpleCard?.cardKey?.let { CardCache.release(it, false) }
        }
    }

    /**
     * 已打开态的动画
     *
     */
    private fun onActiveDeleteForOpen(stackItem: HnStackItem) {
        val simpleCard = stackItem.findPermanent()
        // Unlike the closed path, this reads originStackViews rather than the adapter list.
        val newItemList = stackView.originStackViews
        val inDrag = MainMenuManager.getInstance().isMenuVisible
        val lastSource = stackView.lastUpdateSource
        Logger.d(
            LOG_TAG,
            "hiboard_drag onActiveDeleteForOpen inDrag=%s, lastUpdateSource=%s, delete %s, newSize=%s, cardKey=%s",
            inDrag,
            lastSource,
            simpleCard?.cardName(),
            newItemList?.size,
            simpleCard?.cardKey
        )
        // During a drag, only a "delete" source is handled.
        if (lastSource != "delete" && inDrag) {
            // 拖拽中且不是删除来源时,不处理侧滑栈动画
            return
        }
        // 若最后一个组件删除,必须将打开状态的侧滑栈消失
        val delayAction = simpleCard?.let { Runnable { reportManualDelete(it) } }
        if (stackView.isOpen()) {
            // With one card left, the stack is closed and the report waits until the collapse has
            // finished.
            if (newItemList != null && newItemList.size == 1) {
                // 若新的堆叠要切换为单卡,则侧滑栈要直接关闭不要保留打开状态
                stackView.closeManualStackCustom(true)
                stackView.scheduleCollapseTask { delayAction?.run() }
            } else {
                // Otherwise the layout is corrected and the report is sent at once.
                stackView.expandGroup?.correctContainerMargin()
                stackView.expandContainer?.updateOutline(stackView, true)
                delayAction?.run()
            }
        } else if (stackView.isCollapsed()) {
            // In the collapsed state the report also waits for the collapse; in any other state
            // nothing is reported, but the cache release still runs.
            stackView.scheduleCollapseTask { delayAction?.run() }
        }
        simpleCard?.cardKey?.let { CardCache.release(it, false) }
    }

    override fun onCardViewUpdateAdded() {
        Logger.d(LOG_TAG, "onCardViewUpdateAdded")
    }

    override fun onCardViewUpdateDeleted() {
        Logger.d(LOG_TAG, "onCardViewUpdateDeleted")
    }

    /**
     * 删除效果特殊处理动画
     */
    @SuppressLint("NewApi")
    fun startDelete() {
        // The effect applies only in the open state. Any earlier window is ended first, and then
        // the timestamp and the list of suppressed views are rebuilt.
        if (!stackView.isOpen()) {
            Logger.w(LOG_TAG, "hiboard_drag startDelete but state=${stackView.state}")
            return
        }
        recoverSuppressedLayout()
        lastDeleteStartTime = SystemClock.elapsedRealtime()
        suppressedItemViews.clear()
        // Items that are null, or whose card view is not a HiBoardManualStackViewItemView, are
        // skipped.
        suppressedItemViews.addAll(stackView.originStackViews.mapNotNull { it?.manualCardView as? HiBoardManualStackViewItemView })
        Logger.d(LOG_TAG, "hiboard_drag suppress layout for ${suppressedItemViews.size} container")
        suppressedItemViews.forEach { itemView ->
            itemView.setDragging(true)
        }
        // This is a fallback that clears the flag after 600 ms if no delete callback has arrived
        // first.
        delayHandler.postDelayed(
            {
                recoverSuppressedLayout()
            },
            DELETE_EFFECT_TIME
        )
    }

    /**
     * 恢复被屏蔽 layout 的组件
     */
    @SuppressLint("NewApi")
    private fun recoverSuppressedLayout() {
        // The method can be called repeatedly: with an empty list it only resets the timestamp and
        // drops pending handler posts.
        lastDeleteStartTime = 0
        if (suppressedItemViews.isNotEmpty()) {
            Logger.d(
                LOG_TAG,
                "hiboard_drag recover layout for ${suppressedItemViews.size} container"
            )
            suppressedItemViews.forEach { itemView ->
                itemView.setDragging(false)
            }
            suppressedItemViews.clear()
        }
        delayHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The subtype is "card_from_group_delete" when cardSetId is null or empty, and
     * "card_from_set_delete" otherwise. The drag helper's log is then flushed.
     */
    private fun reportManualDelete(it: IPermanent) = PermanentOperateManager.getInstance()
        .deleteCards(
            "manual_delete_card",
            if (it.cardSetId().isNullOrEmpty()) {
                "card_from_group_delete"
            } else {
                "card_from_set_delete"
            },
            listOf(it)
        ).also {
            // 手动侧滑栈卡片删除,上报移动埋点
            ManualStackDragHelper.getInstance().logFlush("drop after delete finish")
        }
}

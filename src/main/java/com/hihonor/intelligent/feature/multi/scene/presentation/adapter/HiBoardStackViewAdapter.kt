/*
 * Keeps the stack view's HiBoardStackItem list in step with the scene card lists in
 * SceneDataHolder, and rebuilds it each time CardStateProvider's update callback fires. refreshUI
 * reads the scene state and picks a path. handleCloseRefresh and handleOpenRefresh reuse stack
 * items whose cards match and create the rest, then wait on a CountDownLatch for item content,
 * capped at 3000 ms. After the wait they check the state again, and either push the new list
 * through updateStackViewsByState or cancel the items, roll the data holder back and pause
 * updates. Deletion runs deleteCardByState, then deleteCard, then performDelete, while the preload
 * checks load items in the background and hand failures to dealFailItemList. StatusParams flags
 * and the pendingRunnable field link delayed destroys, touch handling and later view updates.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.adapter

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.multi.scene.presentation.MultiSceneFloorClient
import com.hihonor.intelligent.feature.multi.scene.presentation.item.ItemPressHelper
import com.hihonor.intelligent.feature.multi.scene.presentation.item.CardItemView
import com.hihonor.intelligent.feature.multi.scene.presentation.view.HiBoardStackView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewAdapter
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewLayoutManager
import com.hihonor.uikit.hnmultistackview.widget.StackItem
import com.hihonor.uikit.hnmultistackview.widget.StackItemPosition
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CardCacheHolder
import unnamed.CardEntity2
import unnamed.CardItem2
import unnamed.HiBoardStackItem
import unnamed.CardStateProvider
import unnamed.DispatcherHolder
import unnamed.PanelAction
import unnamed.PermanentFactory
import unnamed.CardUpdateCallback
import unnamed.SceneAnimationManager
import unnamed.SceneDataHolder
import unnamed.SceneStateController
import unnamed.SceneViewModel
import unnamed.StatusParams
import unnamed.TouchHelper
import unnamed.countCards
import unnamed.describeCards
import unnamed.getMiniCardViews
import unnamed.describe
import unnamed.getCardKeyList
import unnamed.TrackHelper
import unnamed.CardFactoryRegistry
import unnamed.getCardIdList
import unnamed.getStackCardIdList
import unnamed.getItemViewIds
import unnamed.logSceneCards
import unnamed.logStackItems
import unnamed.resolveCardList

/**
 * Stack view adapter of the HiBoard multi-scene floor.
 */
class HiBoardStackViewAdapter(context: Context, private val lifecycleOwner: LifecycleOwner?) :
    HnStackViewAdapter(context) {
    /**
     * Holds the destroy action that refreshUI schedules when the scene list becomes empty. It is
     * cleared when it runs, or when updateStackViews or updateWithOutAnimation withdraw it from
     * TouchHelper, so a newer update is never followed by a stale destroy.
     */
    private var pendingRunnable: Runnable? = null

    /**
     * The layout manager callback is registered only if getHiBoardView returns a view while this
     * adapter is being constructed; otherwise the ?. chain skips it.
     */
    init {
        // Every data update from the provider re-enters refreshUI, which is the single entry point
        // for rebuilding the stack items.
        CardStateProvider.getInstance().setCardUpdateCallback(object : CardUpdateCallback {
            override fun onUpdate() {
                Logger.d(TAG, "HIBOARD_SCENE_DATA onRefreshUI")
                refreshUI()
            }
        })

        // Track size changes of the hiboard scene stack view
        getStackLayoutManager()?.setStackSizeChangedCallback(object :
            HnStackViewLayoutManager.StackSizeChangedCallback {
            override fun onAnimationEnd(animationType: Int) {
                Logger.i(
                    TAG,
                    "HIBOARD_SCENE_ANIMATION StackSizeChangedCallback onAnimationEnd " +
                        "animationType=$animationType"
                )
            }

            override fun onInsert() {
                Logger.i(TAG, "HIBOARD_SCENE_ANIMATION setStackSizeChangedCallback onInsert")
                // Both insert and removal set the same flag, so any change in stack size is
                // recorded for the hide animation.
                StatusParams.hideAnimationPending = true
            }

            override fun onRemoved() {
                Logger.i(TAG, "HIBOARD_SCENE_ANIMATION setStackSizeChangedCallback onRemoved")
                StatusParams.hideAnimationPending = true
            }

            override fun onAnimationStart(animationType: Int) {
                Logger.i(
                    TAG,
                    "HIBOARD_SCENE_ANIMATION StackSizeChangedCallback onAnimationStart " +
                        "animationType=$animationType"
                )
                // Only these two animation type values trigger the height animation check; other
                // types are just logged.
                if (animationType == 0 || animationType == 1) {
                    SceneAnimationManager.getInstance()
                        .checkChangeHeightAnimation(getHiBoardView())
                }
            }
        })
    }

    /**
     * Finds the stack item holding wc and passes it to performDelete. It returns Pair(null, empty
     * list) when an update animation is playing or no HiBoardStackItem holds the card, so callers
     * must read a null first value as nothing deleted.
     */
    fun deleteCard(wc: CardEntity2, isClose: Boolean): Pair<CardItem2?, List<CardEntity2>> {
        // 只有当 isClose=true 时，才走顶层堆栈项优化；open 状态不走该分支
        var findItem: StackItemPosition? = if (isClose) {
            // The top position is kept only if its card id list contains wc.cardId; otherwise
            // findItem stays null and the full search below runs.
            getHiBoardView()?.getTopStackItemPosition()?.takeIf { pos ->
                pos.stackItem.getStackCardIdList().contains(wc.cardId)
            }
        } else {
            null
        }
        if (isClose && findItem == null) {
            Logger.e(TAG, "HIBOARD_SCENE_ADAPTER closeState, topStackItem is not the target")
        }
        // The fold replaces acc on every match, so the last matching index wins. For example, if
        // items at indexes 1 and 3 both contain the id, position 3 is used.
        if (!isClose || findItem == null) {
            // 非 close，或 close 但顶层找不到：走遍历堆栈项
            findItem = getStackViews().foldIndexed<StackItem, StackItemPosition?>(null) { index, acc, item ->
                if (item.getStackCardIdList().contains(wc.cardId)) StackItemPosition(index, item) else acc
            }
        }

        Logger.i(
            TAG,
            "HIBOARD_SCENE_ADAPTER deleteCard, card=${wc.serviceName}/${wc.getLogCardId()} " +
                "position=${findItem?.position}"
        )
        // This check comes after the lookup, so the position is still logged when the delete is
        // skipped.
        if (StatusParams.updateAnimationPlaying) {
            Logger.w(TAG, "HIBOARD_SCENE_ADAPTER deleteCard, isUpdateAnimationPlaying, return")
            return Pair(null, emptyList())
        }
        // A match that is not a HiBoardStackItem fails this cast and is handled as not found.
        val targetItem = findItem?.stackItem as? HiBoardStackItem
        if (targetItem == null) {
            Logger.e(TAG, "HIBOARD_SCENE_ADAPTER targetItem is null, isClose=$isClose")
            logStackItems(TAG + ", " + LOG_PREFIX, getStackViews())
            return Pair(null, emptyList())
        }
        return performDelete(wc, isClose, targetItem, findItem)
    }

    /**
     * Rebuilds the item list for CLOSE, HIDE and HC_SCROLL. checkStateAndPause runs before any
     * item is built, and the state is checked again after the latch wait. The latch is passed only
     * to the top item, so only the top item's content is awaited, while items at index 1 onward
     * are reused or created without it.
     */
    suspend fun handleCloseRefresh() {
        val newItemList = mutableListOf<HiBoardStackItem>()
        val newSceneCardList = SceneDataHolder.getInstance().sceneList
        val oldSceneCardList = SceneDataHolder.getInstance().rollbackList
        val hasUpdatedCards = hasUpdatedCards(newSceneCardList)
        val newTopCard = newSceneCardList.firstOrNull()
        val oldTopCard = oldSceneCardList.firstOrNull()
        // refreshUI handles an empty rollback list before calling this method, so this exit covers
        // an empty list arriving by another route.
        if (newTopCard == null || oldTopCard == null) {
            Logger.e(TAG, "HIBOARD_SCENE_ADAPTER newTopCard or oldTopCard null")
            return
        }
        val reusedIndexes = mutableListOf<Int>()
        // The count is the number of cards in the new top entry. For example, a top entry holding
        // 3 cards needs 3 count-downs before lockAndWait returns early.
        val countDownLatch = CountDownLatch(newTopCard.countCards())
        if (checkStateAndPause()) {
            Logger.i(TAG, "HIBOARD_SCENE_ADAPTER handleCloseRefresh terminate")
            return
        }
        // With the same layout, dealSameTopCard decides whether the existing top item can be
        // reused. Index 0 is added to reusedIndexes only when it reports reuse.
        if (oldTopCard.isSameLayout(newTopCard)) {
            // 相同 stackitem ， 处理顶部卡片
            if (dealSameTopCard(oldTopCard, newTopCard, newItemList, countDownLatch)) {
                reusedIndexes.add(0)
            }
        } else {
            // top is not same, create diff item
            val findItem1 = findStackItem(newTopCard)
            val viewIds = findItem1?.getItemViewIds()
            // If the same card is already shown in some item, its view ids are reused and the last
            // create argument is false. If it is not, a new top item is built with that argument
            // true.
            val isSameCard = findItem1 != null && findItem1.sceneCardInfo.isSameCard(newTopCard)
            val topItem = HiBoardStackItem.create(
                newTopCard,
                viewIds,
                true,
                countDownLatch,
                !isSameCard
            )
            if (isSameCard) {
                reusedIndexes.add(0)
            }
            newItemList.add(topItem)
            Logger.i(
                TAG,
                "HIBOARD_SCENE_ADAPTER closeRefresh, not same card, top new, reuse " +
                    "viewId=$viewIds find=$findItem1"
            )
        }
        // The old top card's stack item supplies the id mapping for the remaining cards and is
        // linked to the new first item before the update.
        val findItem = findStackItem(oldTopCard)
        val cardIdMapping = buildStackViewIdMap(findItem)
        val newSize = newSceneCardList.size
        // 遍历剩余的 stackItem
        for (i in 1 until newSize) {
            // For example, with 6 cards, indexes 1, 2, 3 and 5 are created visible and index 4 is
            // not.
            val isVisible = i < 4 || i == newSceneCardList.size - 1
            val newCard = newSceneCardList[i]
            // The remapped view ids are used only when a new item is created below; a reused item
            // keeps its own views.
            val oldViewIds = remapCardIds(newCard, cardIdMapping)
            val findItem2 = findStackItem(newCard)
            // An item already showing the same card is updated in place and kept, which avoids
            // creating a new view for it.
            if (findItem2 != null && findItem2.sceneCardInfo.isSameCard(newCard)) {
                findItem2.updateInnerView(newCard)
                newItemList.add(findItem2)
                reusedIndexes.add(i)
            } else {
                newItemList.add(
                    HiBoardStackItem.create(newCard, oldViewIds, isVisible)
                )
            }
        }

        // The blocking await runs on the default dispatcher rather than the calling coroutine's
        // thread. Once it returns, whether by count-down or by timeout, execution continues the
        // same way.
        withContext(DispatcherHolder.defaultDispatcher) {
            Logger.i(TAG, "HIBOARD_SCENE_ADAPTER closeRefresh,oldItemList:")
            logStackItems(TAG + ", " + LOG_PREFIX, getStackViews())
            Logger.i(
                TAG,
                "HIBOARD_SCENE_ADAPTER closeRefresh,newItemList: $reusedIndexes of which are reused"
            )
            logStackItems(TAG + ", " + LOG_PREFIX, newItemList)
            val start = SystemClock.elapsedRealtime()
            lockAndWait(countDownLatch, 3000L, TimeUnit.MILLISECONDS)
            Logger.i(
                TAG,
                "HIBOARD_SCENE_ADAPTER closeRefresh, lockAndWait " +
                    "costTime=${SystemClock.elapsedRealtime() - start}"
            )
        }

        val currentState = SceneStateController.getSceneStateCode()
        val originState = SceneViewModel.getInstance().getScrollState()
        val isForeground = MultiSceneFloorClient.isSceneEnabled()
        val isUpdatePlaying = StatusParams.updateAnimationPlaying
        val isTransitionAllowed = SceneStateController.isTransitionAllowed(originState)
        val isMenuShown = StatusParams.menuShown
        // This repeats checkStateAndPause's conditions and also requires that no transition is
        // running, because the state may have changed during the wait of up to 3000 ms.
        if (isTransitionAllowed &&
            isForeground &&
            !isUpdatePlaying &&
            !isMenuShown &&
            !StatusParams.transitionRunning
        ) {
            if (findItem != null) {
                // Only the old top item is linked to the new first item, which matches the close
                // path handling just the top entry in detail.
                linkCardItemViews(
                    listOf(findItem),
                    newItemList.firstOrNull()?.let { listOf(it) } ?: emptyList()
                )
            }
            newItemList.forEach { it.setCardShown(SceneStateController.isOpen()) }
            Logger.i(
                TAG,
                "HIBOARD_SCENE_ADAPTER handleCloseRefresh finish, " +
                    "updateStackViews size=${newItemList.size}"
            )
            // The animation flag comes from hasUpdatedCards, computed before any item was built.
            updateStackViewsByState(newItemList.toList(), hasUpdatedCards)
            SceneViewModel.getInstance().resetTempList()
        } else {
            Logger.i(
                TAG,
                "HIBOARD_SCENE_ADAPTER handleCloseRefresh terminate, originState=" +
                    "$originState, isMenuShown=$isMenuShown" +
                    "current=$currentState, isForeground=$isForeground, " +
                    "isAnimPlaying=$isUpdatePlaying"
            )
            // The abort path cancels the items currently shown, restores the previous scene list
            // and pauses updates, so the next refresh starts again from a consistent state.
            cancelAllItems()
            SceneDataHolder.getInstance().rollBack()
            SceneViewModel.getInstance().pauseUpdate()
        }
    }

    /**
     * Rebuilds every item while the panel is open. The latch is sized by getTotalHeight, and
     * prepareOpenItems passes it to each new or updated item. An extra 50 ms delay follows the
     * wait. The final check requires the current state to equal the stored scroll state and the
     * stack view to be idle, which is stricter than the close path.
     */
    suspend fun handleOpenRefresh() {
        val newItemList = mutableListOf<HiBoardStackItem>()
        val newSceneCardList = SceneDataHolder.getInstance().sceneList
        val reusedIndexes = arrayListOf<Int>()
        val countDownLatch = CountDownLatch(SceneDataHolder.getInstance().getTotalHeight())
        if (checkStateAndPause()) {
            Logger.i(TAG, "HIBOARD_SCENE_ADAPTER handleOpenRefresh terminate")
            return
        }
        // prepareOpenItems iterates a copy made by toList, so later changes to sceneList do not
        // affect this pass.
        prepareOpenItems(
            newSceneCardList.toList(),
            newItemList,
            reusedIndexes,
            countDownLatch
        )
        withContext(DispatcherHolder.defaultDispatcher) {
            Logger.i(TAG, "HIBOARD_SCENE_ADAPTER openRefresh,oldItemList:")
            logStackItems(TAG + ", " + LOG_PREFIX, getStackViews())
            Logger.i(
                TAG,
                "HIBOARD_SCENE_ADAPTER openRefresh,newItemList: " +
                    "$reusedIndexes of which are reused"
            )
            logStackItems(TAG + ", " + LOG_PREFIX, newItemList)
            val start = SystemClock.elapsedRealtime()
            lockAndWait(countDownLatch, 3000L, TimeUnit.MILLISECONDS)
            delay(50)
            val delayCost = SystemClock.elapsedRealtime() - start
            Logger.i(TAG, "HIBOARD_SCENE_ADAPTER handleOpenRefresh, lockAndWait costTime=$delayCost")
        }

        val currentState = SceneStateController.getSceneStateCode()
        val originState = SceneViewModel.getInstance().getScrollState()
        // isLayoutFinish is only logged; it does not take part in the decision below.
        val isLayoutFinish = getStackLayoutManager()?.getIsLayoutFinished() == true
        val isForeground = MultiSceneFloorClient.isSceneEnabled()
        val isStackViewIdle = CardListAdapter.isStackViewIdle()
        val isUpdateAnimationPlaying = StatusParams.updateAnimationPlaying
        val isMenuShown = StatusParams.menuShown
        // Unlike the close path, transitionRunning is not checked here, and the scene state must
        // be unchanged rather than merely allowed.
        if (currentState == originState &&
            isForeground && isStackViewIdle && !isUpdateAnimationPlaying && !isMenuShown
        ) {
            SceneViewModel.getInstance().resetTempList()
            // Every current item is linked to the new list, not just the top one as in the close
            // path.
            linkCardItemViews(
                getStackViews().mapNotNull { it as? HiBoardStackItem },
                newItemList
            )
            newItemList.forEach { it.setCardShown(SceneStateController.isOpen()) }
            Logger.i(
                TAG,
                "HIBOARD_SCENE_ADAPTER handleOpenRefresh finish, " +
                    "updateStackViews size=${newItemList.size}"
            )
            // The open path always updates with animation.
            updateStackViewsByState(newItemList.toList(), true)
        } else {
            Logger.i(
                TAG,
                "HIBOARD_SCENE_ADAPTER handleOpenRefresh terminate, originState=" +
                    "$originState, isMenuShown=$isMenuShown" +
                    ", current=$currentState, isLayoutFinish=$isLayoutFinish, " +
                    "isForeground=$isForeground, isStackViewIdle=$isStackViewIdle, " +
                    "isAnimPlaying=$isUpdateAnimationPlaying"
            )
            cancelAllItems()
            SceneDataHolder.getInstance().rollBack()
            SceneViewModel.getInstance().pauseUpdate()
        }
    }

    /**
     * CLOSE and HIDE delete with top-item lookup first, OPEN searches all items, and the scroll
     * states only set requiresRefresh and return an empty pair. pendingHide is true only while a
     * delete and its recording run.
     */
    fun deleteCardByState(cardEntity: CardEntity2): Pair<CardItem2?, List<CardEntity2>> {
        // This when is an expression with no else branch, so every PanelAction value must
        // have a branch here.
        val waitEntity: Pair<CardItem2?, List<CardEntity2>> = when (SceneStateController.getSceneStateCode()) {
            // When closing, the locked delete process is executed directly
            PanelAction.CLOSE, PanelAction.HIDE -> {
                // Scenarios where cards are deleted when closing
                StatusParams.pendingHide.set(true)
                val entity = deleteCard(cardEntity, true)
                // The result is recorded even when its first value is null because nothing was
                // deleted.
                SceneViewModel.getInstance().addDelListBeforeUpdate(entity)
                StatusParams.pendingHide.set(false)
                entity
            }
            // When opening, delete through the open path
            PanelAction.OPEN -> {
                StatusParams.pendingHide.set(true)
                val entity = deleteCard(cardEntity, false)
                SceneViewModel.getInstance().addDelListBeforeUpdate(entity)
                StatusParams.pendingHide.set(false)
                entity
            }
            // during scroll state, only request a refresh
            PanelAction.HC_SCROLL, PanelAction.SCROLL,
            PanelAction.HO_SCROLL -> {
                StatusParams.requiresRefresh = true
                Pair(null, emptyList())
            }
        }
        return waitEntity
    }

    /**
     * Each item's loadItem is called, and filterNot evaluates every item even after a failure.
     * Items whose load returns false go to dealFailItemList. Exceptions from that step are logged
     * and not rethrown.
     */
    @MainThread
    suspend fun loadAndRemoveFailed(loadList: List<HiBoardStackItem>) {
        val waitDelList = loadList.filterNot { it.loadItem() }
        if (waitDelList.isEmpty()) return
        try {
            dealFailItemList(waitDelList)
        } catch (e: Exception) {
            Logger.e(TAG, "HIBOARD_SCENE_ADAPTER loadAndRemoveFailed error=$e")
        }
    }

    /**
     * Blocks the calling thread for up to the given time. Because the await result is ignored, a
     * timeout and a full count-down both just return. An interrupt is logged and also returns.
     */
    fun lockAndWait(countDownLatch: CountDownLatch, time: Long, unit: TimeUnit) {
        // lock the view update until all data update finish
        try {
            countDownLatch.await(time, unit)
        } catch (e: InterruptedException) {
            Logger.e(TAG, "HIBOARD_SCENE_ADAPTER lockAndWait, Interrupted")
        }
    }

    /**
     * Deletes the whole scene card held by lw1, not only the card wc, from the data holder and
     * from the view. It refreshes CardCacheHolder when open and sets pendingUpdate when closed,
     * then releases wc's permanent. The returned pair holds that scene card and the entities
     * produced by resolveCardList.
     */
    fun performDelete(
        wc: CardEntity2,
        isClose: Boolean,
        lw1: HiBoardStackItem,
        findItem: StackItemPosition?
    ): Pair<CardItem2?, List<CardEntity2>> {
        val dataWaitDelCard = lw1.sceneCardInfo
        Logger.i(
            TAG,
            "HIBOARD_SCENE_ADAPTER deleteId=${wc.getLogCardId()} " +
                "total=${dataWaitDelCard.getCardKeyList()}"
        )
        val waitEntity = Pair(dataWaitDelCard, mutableListOf<CardEntity2>())
        val hasDel = SceneDataHolder.getInstance().removeMatching(dataWaitDelCard)
        // The card count is decremented whether or not removeMatching reported a deletion.
        CardStateProvider.getInstance().decrementCardNumber()
        Logger.i(TAG, "HIBOARD_SCENE_ADAPTER DataHolder delete result=$hasDel")
        if (!isClose) {
            CardCacheHolder.refresh()
        } else {
            StatusParams.pendingUpdate.set(true)
        }
        deleteStackView2(findItem)

        // The second value is filled only after the view deletion, from the scene card's cards
        // resolved against wc.
        waitEntity.second.addAll(dataWaitDelCard.resolveCardList(wc))

        // 删除后需要清除卡片引用和callback
        val toDelete: IPermanent? = wc.getPermanent(wc.cardId)
        // The permanent found by wc's card id is released through PermanentFactory.
        toDelete?.let {
            Logger.i(TAG, "HIBOARD_SCENE_ADAPTER delete ${it.cardId()} and clear renderCallback")
            PermanentFactory.releaseItem(it)
        }
        return waitEntity
    }

    /**
     * Reads the scene state once and uses that value for every later decision, including inside
     * the launched coroutine. An empty new list schedules a delayed destroy. A non-empty list is
     * processed in lifecycleScope, so with a null lifecycleOwner that branch does nothing.
     */
    fun refreshUI() {
        Logger.i(TAG, "HIBOARD_SCENE_ADAPTER refresh UI")
        // 数据封板， 后续所有动作都在当前状态基础上执行
        val currentState = SceneStateController.getSceneStateCode()
        if (!SceneStateController.isTransitionAllowed(SceneViewModel.getInstance().getScrollState())) {
            Logger.i(TAG, "HIBOARD_SCENE_ADAPTER currentState != originState, return")
            SceneDataHolder.getInstance().rollBack()
            SceneViewModel.getInstance().pauseUpdate()
            return
        }
        val newSceneCardList = SceneDataHolder.getInstance().sceneList
        val oldSceneCardList = SceneDataHolder.getInstance().rollbackList
        if (newSceneCardList.isEmpty()) {
            SceneViewModel.getInstance().resetTempList()
            Logger.i(TAG, "HIBOARD_SCENE_ADAPTER newSceneCardList is empty, destroyStackView")
            // Going from OPEN with more than one old card to an empty list sets the hide flag
            // directly.
            if (currentState == PanelAction.OPEN && oldSceneCardList.size > 1) {
                Logger.i(
                    TAG,
                    "HIBOARD_SCENE_ADAPTER from open to empty, set hasItemAddOrRemove manually"
                )
                StatusParams.hideAnimationPending = true
            }
            // A new scope on delayDispatcher is created on each call and is not tied to the
            // lifecycle. After 300 ms the destroy runs at once, or is handed to TouchHelper while
            // a touch is in progress. Only the immediate branch clears delayedUpdatePending here.
            CoroutineScope(DispatcherHolder.delayDispatcher).launch {
                StatusParams.delayedUpdatePending = true
                // If updateStackViews or updateWithOutAnimation runs during the 300 ms delay,
                // pendingRunnable is already null and the ?. calls below skip the destroy.
                pendingRunnable = Runnable {
                    Logger.i(TAG, "HIBOARD_SCENE_ADAPTER destroyStackView execute")
                    destroyStackView()
                    pendingRunnable = null
                }
                delay(300L)
                val touch = TouchHelper.isTouching()
                if (touch) {
                    pendingRunnable?.let { TouchHelper.runAfterTouch(it) }
                } else {
                    pendingRunnable?.run()
                    StatusParams.delayedUpdatePending = false
                }
                // The animation lock is cleared in both branches, even when the destroy is
                // deferred until the touch ends.
                getHiBoardView()?.clearAnimationLock()
            }
        } else {
            this.lifecycleOwner?.lifecycleScope?.launch {
                // With no previous list there is nothing to diff, so display models are built
                // straight from the holder and shown with animation.
                if (oldSceneCardList.isEmpty()) {
                    val oldItemList =
                        SceneDataHolder.getInstance().toDisplayModels()
                    Logger.i(
                        TAG,
                        "HIBOARD_SCENE_ADAPTER oldSceneCardList is empty, " +
                            "updateStackViews size=${oldItemList.size}"
                    )
                    oldItemList.forEach { it.setCardShown(SceneStateController.isOpen()) }
                    updateStackViewsByState(oldItemList.toList(), true)
                    SceneViewModel.getInstance().resetTempList()
                    return@launch
                }
                // HC_SCROLL uses the close path. SCROLL and HO_SCROLL only pause, leaving the data
                // for a later refresh.
                when (currentState) {
                    PanelAction.CLOSE, PanelAction.HIDE,
                    PanelAction.HC_SCROLL -> {
                        handleCloseRefresh()
                    }

                    PanelAction.OPEN -> {
                        handleOpenRefresh()
                    }

                    PanelAction.SCROLL, PanelAction.HO_SCROLL -> {
                        SceneViewModel.getInstance().pauseUpdate()
                    }
                }
            }
        }
    }

    /**
     * Any Throwable from the view deletion is logged and swallowed, so performDelete continues to
     * collect and release the card afterwards.
     */
    fun deleteStackView2(findItem: StackItemPosition?) {
        try {
            getHiBoardView()?.deleteStackView(findItem, true, false)
        } catch (e: Throwable) {
            Logger.e(TAG, "HIBOARD_SCENE_ADAPTER deleteStackView error=$e")
        }
    }

    /**
     * CLOSE updates with the requested animation. OPEN does the same unless hasCardDisappeared
     * reports a card gone between the old and new lists, in which case the update is posted to the
     * view's message queue and delayedUpdatePending is set. HIDE and HC_SCROLL update without
     * animation. The scroll states are logged as errors but still updated without animation.
     */
    fun updateStackViewsByState(itemList: List<StackItem>, withAnimation: Boolean) {
        val currentState = SceneStateController.getSceneStateCode()
        when (currentState) {
            PanelAction.CLOSE -> updateStackViews(itemList, withAnimation)

            PanelAction.OPEN -> {
                val oldItems = getStackViews().mapNotNull { it as? HiBoardStackItem }
                val newItems = itemList.mapNotNull { it as? HiBoardStackItem }
                if (!hasCardDisappeared(oldItems, newItems)) {
                    updateStackViews(itemList, withAnimation)
                    return
                }
                Logger.i(
                    TAG,
                    "HIBOARD_SCENE_ADAPTER updateStackView when open, some card disappear, update after layout"
                )
                StatusParams.delayedUpdatePending = true
                // post queues the update to run later on the view's UI thread instead of within
                // the current call.
                getHiBoardView()?.post {
                    Logger.i(
                        TAG,
                        "HIBOARD_SCENE_ADAPTER updateStackView when open, do updateStackView"
                    )
                    updateStackViews(itemList, withAnimation)
                }
            }

            PanelAction.HIDE, PanelAction.HC_SCROLL -> {
                Logger.i(
                    TAG,
                    "HIBOARD_SCENE_ADAPTER currentState=$currentState, updateWithOutAnimation"
                )
                updateWithOutAnimation(itemList)
            }

            PanelAction.SCROLL, PanelAction.HO_SCROLL -> {
                Logger.e(TAG, "HIBOARD_SCENE_ADAPTER currentState=$currentState, state error")
                updateWithOutAnimation(itemList)
            }
        }
    }

    /**
     * Expects each item view to be a ViewGroup whose first child is a CardItemView; any other
     * shape is skipped after the base binding. An ItemPressHelper is bound to each mini card view.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val group = holder.itemView as? ViewGroup ?: return
        val cardItemView = group.getChildAt(0) as? CardItemView
        if (cardItemView == null) {
            Logger.e(TAG, "HIBOARD_SCENE_ADAPTER onBindViewHolder, cardItemView is null")
            return
        }
        val itemViews = cardItemView.getMiniCardViews()
        Logger.i(TAG, "HIBOARD_SCENE_ADAPTER onBindViewHolder, viewInfo: ${itemViews.joinToString { it.cardEntity.describe() }}")
        itemViews.forEach { ItemPressHelper(it).bindCallback() }
    }

    /**
     * Clearing each mini card view's callback keeps a recycled holder from carrying press handling
     * into its next binding.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        val group = holder.itemView as? ViewGroup ?: return
        val cardItemView = group.getChildAt(0) as? CardItemView
        cardItemView?.getMiniCardViews()?.forEach { it.callback = null }
    }

    /**
     * Collects every HiBoardStackItem that reports needPreload and loads them in a new coroutine
     * on delayDispatcher; failures go through loadAndRemoveFailed.
     */
    fun checkAllPreload() {
        val preloadList = getStackViews()
            .filter { (it as? HiBoardStackItem)?.needPreload() ?: false }
            .mapNotNull { it as? HiBoardStackItem }
        if (preloadList.isEmpty()) {
            Logger.i(TAG, "HIBOARD_SCENE_ADAPTER checkAllPreload, no need to preload")
            return
        }
        Logger.i(TAG, "HIBOARD_SCENE_ADAPTER checkAllPreload, ${preloadList.size} to preload")
        CoroutineScope(DispatcherHolder.delayDispatcher).launch {
            loadAndRemoveFailed(preloadList)
        }
    }

    /**
     * Calls cancel on each current HiBoardStackItem; other StackItem types are skipped.
     */
    fun cancelAllItems() {
        getStackViews().forEach { (it as? HiBoardStackItem)?.cancel() }
    }

    /**
     * Withdraws any pending destroy before updating, so a destroy scheduled by refreshUI cannot
     * clear the list this update installs.
     */
    override fun updateStackViews(itemList: List<StackItem>, withAnimation: Boolean) {
        pendingRunnable?.let {
            TouchHelper.removeAfterTouch(it)
            pendingRunnable = null
        }
        super.updateStackViews(itemList, withAnimation)
    }

    override fun updateWithOutAnimation(itemList: List<StackItem>) {
        pendingRunnable?.let {
            TouchHelper.removeAfterTouch(it)
            pendingRunnable = null
        }
        super.updateWithOutAnimation(itemList)
    }

    /**
     * Returns false when transition is allowed, the scene is enabled, no update animation is
     * playing and the menu is hidden. Otherwise it rolls the data back, pauses updates and returns
     * true, and callers then return at once.
     */
    fun checkStateAndPause(): Boolean {
        val currentState = SceneStateController.getSceneStateCode()
        val originState = SceneViewModel.getInstance().getScrollState()
        val isForeground = MultiSceneFloorClient.isSceneEnabled()
        val isUpdatePlaying = StatusParams.updateAnimationPlaying
        val isTransitionAllowed = SceneStateController.isTransitionAllowed(originState)
        val isMenuShown = StatusParams.menuShown
        if (isTransitionAllowed && isForeground && !isUpdatePlaying && !isMenuShown) {
            return false
        }
        SceneDataHolder.getInstance().rollBack()
        SceneViewModel.getInstance().pauseUpdate()
        Logger.i(
            TAG,
            "HIBOARD_SCENE_ADAPTER checkStateAndPause true, originState=$originState, " +
                "isMenuShown=$isMenuShown, current=$currentState, isForeground=$isForeground, " +
                "isAnimPlaying=$isUpdatePlaying"
        )
        return true
    }

    /**
     * Preloads only the current top item and its two neighbours, wrapping around the ends. For
     * example, with 5 items and top index 0, indexes 0, 4 and 1 are checked. With 1 item all three
     * indexes are 0, and the HashSet keeps one entry. Any exception is logged and not rethrown.
     */
    fun checkTopPreload() {
        try {
            val totalList = getStackViews().mapNotNull { it as? HiBoardStackItem }
            if (totalList.isEmpty()) {
                Logger.i(TAG, "HIBOARD_SCENE_ADAPTER checkTopPreload, empty stackViews, return")
                return
            }
            val size = totalList.size
            // The cast lets indexOf take the StackItem returned by getStackItem; a top layer not
            // in the list gives -1 and stops here.
            val topIndex = (totalList as List<StackItem>).indexOf(getStackItem(getCurrentLayer()))
            if (topIndex < 0) {
                Logger.i(TAG, "HIBOARD_SCENE_ADAPTER checkTopPreload, topItem not in totalList, return")
                return
            }
            // the top item and its neighbours on both sides
            val prevIndex = (topIndex - 1 + size) % size
            val nextIndex = (topIndex + 1 + size) % size
            val candidates = HashSet<HiBoardStackItem>()
            listOf(topIndex, prevIndex, nextIndex).forEach { index ->
                totalList.getOrNull(index)?.let { candidates.add(it) }
            }
            val preloadList = candidates.toList().filter { it.needPreload() }
            if (preloadList.isEmpty()) {
                Logger.i(TAG, "HIBOARD_SCENE_ADAPTER checkTopPreload, no need to preload")
                return
            }
            Logger.i(TAG, "HIBOARD_SCENE_ADAPTER checkTopPreload, ${preloadList.size} need preload")
            CoroutineScope(DispatcherHolder.delayDispatcher).launch {
                loadAndRemoveFailed(preloadList)
            }
        } catch (e: Exception) {
            Logger.i(TAG, "HIBOARD_SCENE_ADAPTER checkTopPreload, error=$e")
        }
    }

    /**
     * Works on copies of the stack items and scene cards. Each failed item and the first scene
     * card with the same layout are removed. If the item's next card yields a master card whose
     * "2x4" view can be created, that card is put back at the same positions with a placeholder.
     * The copies then replace the holder's list and the view, and the card number is decremented
     * once per call.
     */
    @MainThread
    suspend fun dealFailItemList(failList: List<HiBoardStackItem>) {
        Logger.w(TAG, "HIBOARD_SCENE_ADAPTER dealFailItemList: ")
        logStackItems(TAG + ", " + LOG_PREFIX, failList)
        val removedCards = ArrayList<CardEntity2>()
        val stackItems = getStackViews().toMutableList()
        val sceneCards = SceneDataHolder.getInstance().sceneList.toMutableList()
        for (failItem in failList) {
            val itemIndex = stackItems.indexOf(failItem)
            stackItems.removeAt(itemIndex)
            val cardIndex = sceneCards.indexOfFirst { it.isSameLayout(failItem.sceneCardInfo) }
            sceneCards.removeAt(cardIndex)
            val itemCards = failItem.sceneCardInfo.allCardInfos()
            val itemCardNames = failItem.sceneCardInfo.describeCards()
            removedCards.addAll(itemCards)
            val masterCard = failItem.sceneCardInfo.getNextCard()
            // The created view is used only to check that a master view can be built; it is not
            // attached here.
            val masterView: View? = masterCard?.getCardInfo()?.let { main ->
                main.getPermanent("2x4")?.let { CardFactoryRegistry.getCardAdapter(main)?.createView(it, "2x4") }
            }
            if (masterCard != null && masterView != null) {
                // the master card stays, so it is not counted as removed
                itemCards.firstOrNull { it.cardId == masterCard.getCardInfo().cardId }
                    ?.let { removedCards.remove(it) }
                sceneCards.add(cardIndex, masterCard)
                stackItems.add(itemIndex, HiBoardStackItem.create(masterCard, showPlaceHolder = true))
                Logger.w(TAG, "HIBOARD_SCENE_ADAPTER dealFailItemList, replace $itemCardNames to master")
            } else {
                Logger.w(TAG, "HIBOARD_SCENE_ADAPTER dealFailItemList, remove $itemCardNames")
            }
        }
        TrackHelper.getInstance().trackCardExposureFail(removedCards)
        SceneDataHolder.getInstance().replaceAll(sceneCards)
        Logger.i(
            TAG,
            "HIBOARD_SCENE_ADAPTER dealFailItemList finish, updateStackViews size=${stackItems.size}"
        )
        logSceneCards(TAG + ", " + LOG_PREFIX, sceneCards)
        updateStackViewsByState(stackItems.toList(), true)
        CardStateProvider.getInstance().decrementCardNumber()
        if (SceneStateController.isOpen()) {
            CardCacheHolder.refresh()
        }
    }

    /**
     * Every new or updated item gets the latch. A card with no item gets a new placeholder item.
     * An item with the same card is updated in place and counted as reused. An item with a
     * different card is re-pointed through updateSceneCard keeping its view ids, and is not
     * counted as reused.
     */
    fun prepareOpenItems(
        sceneCards: List<CardItem2>,
        newItemList: MutableList<HiBoardStackItem>,
        reusedIndexes: ArrayList<Int>,
        countDownLatch: CountDownLatch
    ) {
        sceneCards.forEachIndexed { index, card ->
            val findItem = findStackItem(card)
            if (findItem == null) {
                newItemList.add(HiBoardStackItem.create(card, showPlaceHolder = true, latch = countDownLatch))
            } else if (findItem.sceneCardInfo.isSameCard(card)) {
                findItem.updateInnerView(card, countDownLatch)
                newItemList.add(findItem)
                reusedIndexes.add(index)
            } else {
                findItem.updateSceneCard(card, findItem.getItemViewIds(), true, countDownLatch)
                newItemList.add(findItem)
            }
        }
    }

    /**
     * Returns true only in the reuse branch. An animated update with a changed card and no focus
     * animation gets a fresh placeholder item. A different card gets a new item built on
     * findItem's view ids. Otherwise findItem is updated in place.
     */
    fun dealSameTopCard(
        oldTopCard: CardItem2,
        newTopCard: CardItem2,
        newItemList: MutableList<HiBoardStackItem>,
        countDownLatch: CountDownLatch
    ): Boolean {
        val findItem = findStackItem(oldTopCard)
        var isReused = false
        if (findItem == null) {
            newItemList.add(HiBoardStackItem.create(newTopCard, showPlaceHolder = true, latch = countDownLatch))
            Logger.i(TAG, "HIBOARD_SCENE_ADAPTER dealSameTopCard, not found in UI, top new")
            return false
        }
        val viewIds = findItem.getItemViewIds()
        // A null LiveData value counts as no focus animation.
        val isFocusAnimation = SceneViewModel.getInstance().getAnimatingLiveData().value == true
        Logger.i(
            TAG,
            "HIBOARD_SCENE_ADAPTER dealSameTopCard, structure is same, isFocusAnimation=$isFocusAnimation"
        )
        // != compares with equals, so an equal but separate newTopCard object also falls through
        // to the later branches.
        if (newTopCard.hasAnimatedUpdate() && oldTopCard != newTopCard && !isFocusAnimation) {
            newItemList.add(HiBoardStackItem.create(newTopCard, showPlaceHolder = true, latch = countDownLatch))
            Logger.i(TAG, "HIBOARD_SCENE_ADAPTER dealSameTopCard, isUpdateWithAnim, top new")
        } else if (!oldTopCard.isSameCard(newTopCard) && oldTopCard != newTopCard) {
            newItemList.add(
                HiBoardStackItem.create(newTopCard, viewIds, true, countDownLatch, stackItem = findItem)
            )
            Logger.i(TAG, "HIBOARD_SCENE_ADAPTER dealSameTopCard, top silent update")
        } else {
            findItem.updateInnerView(newTopCard, countDownLatch)
            newItemList.add(findItem)
            isReused = true
            Logger.i(TAG, "HIBOARD_SCENE_ADAPTER dealSameTopCard, top reuse")
        }
        return isReused
    }

    /**
     * Returns null whenever getHiBoardView does, so the init callback registration and
     * isLayoutFinish both depend on a current stack view.
     */
    fun getStackLayoutManager(): HnStackViewLayoutManager? {
        return getHiBoardView()?.layoutManager
    }

    /**
     * Returns null when there is no current stack view, and callers using ?. then do nothing.
     */
    fun getHiBoardView(): HiBoardStackView? {
        return CardListAdapter.getStackView()
    }

    companion object {
        /**
         * TAG is joined with LOG_PREFIX for the logStackItems and logSceneCards calls.
         */
        private const val TAG = "HiBoardStackViewAdapter"
        private const val LOG_PREFIX = "HIBOARD_SCENE_ADAPTER"
    }
}

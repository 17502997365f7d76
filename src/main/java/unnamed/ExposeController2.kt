/*
 * Decides which scene cards are currently exposed and reports exposure start and end.
 * checkCardExpose snapshots the qualifying card views on the calling thread, then diffs them on a
 * single background thread against currentExposedCards by key (cardId_viewSize). Recorded cards
 * now missing get an end time, are removed and reported; newly seen cards get a start time, are
 * recorded and reported. Which views count depends on the scene state, and a view counts only if
 * shouldExpose finds at least half its height on screen. With includeWrapperExposure every
 * recorded card is ended and none started.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.children
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.multi.scene.presentation.item.CardItemView
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking

/**
 * 卡片曝光管理器
 * 根据当前页面状态判断当前need展示内容并进行上报
 */
@SuppressLint("NewApi")
object ExposeController2: CardExposeChecker {

    /**
     * Shared empty result for every no-card branch.
     */
    private val emptyCards: List<ExposeEntity> by lazy(LazyThreadSafetyMode.NONE) {
        emptyList()
    }

    /**
     * Cards whose start has been recorded but whose end has not; changed only inside the executor
     * task. Set membership uses ExposeEntity's data-class equality, which ignores the timestamps.
     */
    private val currentExposedCards: MutableSet<ExposeEntity> by lazy(LazyThreadSafetyMode.NONE) {
        Collections.synchronizedSet(mutableSetOf())
    }

    /**
     * One worker thread runs successive checks one at a time in submission order, so each diff
     * sees the previous check's adds and removals.
     */
    private val executor: ExecutorService by lazy {
        Executors.newSingleThreadExecutor()
    }

    override fun checkCardExpose(apiService: (() -> Unit)?, includeWrapperExposure: Boolean, string: String) {
        DebugLogUtils.logDebug("%s checkCardExpose：%s", "HIBOARD_SCENE_EXPOSURE", string)

        // Views are read here, before handing off, so the background task works only on this list
        // of entities.
        val currentExposeCards = getCurrentExposeCards()
        executor.execute {
            runBlocking {
                // A copy of the set is diffed, so removals and additions later in this task do not
                // change the comparison. Example: recorded {A_1, B_1}, current {B_1, C_1} gives
                // end [A_1] and start [C_1], leaving {B_1, C_1}.
                val originalCards = currentExposedCards.toList()
                val startExposeCards = getStartExposeCards(originalCards, currentExposeCards, includeWrapperExposure)
                val endExposeCards = getEndExposeCards(originalCards, currentExposeCards, includeWrapperExposure)
                // Ends are removed and reported before starts are added.
                reportExposeCards(endExposeCards, apiService)
                addExposedCards(startExposeCards)
            }
        }
    }

    // 辅助方法：收集卡片曝光条目
    private fun collectExposedCard(cardItemView: CardItemView?, result: MutableList<ExposeEntity>) {
        // Adds an entity only for a non-null view that passes shouldExpose with no bounding
        // rectangle.
        cardItemView?.takeIf { shouldExpose(it) }?.let {
            val cardEntity = it.cardEntity
            result.add(
                ExposeEntity(
                    cardId = cardEntity.cardId,
                    viewSize = it.cardViewSize,
                    cardItemView = it
                ))
        }
    }


    /**
     * 获取当前需要曝光的卡片
     */
    private fun getCurrentExposeCards(): List<ExposeEntity> {
        val stateCode = SceneStateController.getSceneStateCode()
        DebugLogUtils.logDebug("%s getCurrentExposeCards stateCode=%s", "HIBOARD_SCENE_EXPOSURE", stateCode)
        // Only OPEN and CLOSE can produce cards; HIDE and any other state give an empty list.
        return when (stateCode) {
            PanelAction.OPEN -> getOpenExposeCards()
            PanelAction.CLOSE -> getCloseExposeCards()
            PanelAction.HIDE -> getHideExposeCards()
            else -> getDefaultExposeCards()
        }
    }

    /**
     * 获取总览页曝光卡片
     */
    private fun getOpenExposeCards(): List<ExposeEntity> {
        val stackView = CardListAdapter.getStackView()
        if (stackView == null) {
            return emptyCards
        }
        val cards = mutableListOf<ExposeEntity>()
        // Each stack child is a ViewGroup whose first child is the card view; other children are
        // skipped.
        stackView.children.forEach { stackItemId ->
            // 每个子项的第一个子视图为卡片视图
            val stackItemView = (stackItemId as? ViewGroup)?.getChildAt(0) as? CardItemView?
            if (stackItemView != null && (stackItemView.containDoubleMiniCard || shouldExpose(stackItemId))) {
                if (stackItemView.containDoubleMiniCard) {
                    collectExposedCard(stackItemView.firstMiniView, cards)
                    collectExposedCard(stackItemView.secondMiniView, cards)
                } else {
                    val cardEntity = stackItemView.cardEntity
                    cards.add(
                        ExposeEntity(
                            cardId = cardEntity.cardId,
                            viewSize = stackItemView.cardViewSize,
                            cardItemView = stackItemView
                        )
                    )
                }
            }
        }
        return cards
    }

    /**
     * 获取收起页曝光卡片
     * @return List<ExposeEntity>
     */
    private fun getCloseExposeCards(): List<ExposeEntity> {
        val rootView: View? = CardListAdapter.getRootView()
        if (rootView == null) return emptyCards

        // In the collapsed state nothing counts unless the root container itself is at least half
        // visible.
        if (!shouldExpose(rootView)) {
            DebugLogUtils.logDebug(
                "%s getCloseExposeCards SceneContainer not expose",
                "HIBOARD_SCENE_EXPOSURE"
            )
            return emptyCards
        }
        val stackView = CardListAdapter.getStackView()
        if (stackView == null) {
            return emptyCards
        }
        var stackItem = stackView.getTopStackItemPosition().getStackItem()
        if (stackItem == null) return emptyCards
        val layoutRect = Rect()
        // The root's on-screen rectangle bounds the master card check, so only the part inside the
        // root counts toward the half-height rule.
        rootView.getGlobalVisibleRect(layoutRect)
        // 收起到分区时，如果主条目不曝光，则需要取pre卡片判断曝光
        val masterCardView = stackItem.masterCardView
        // The previous layer replaces the top item only when the top master fails and the previous
        // master passes; otherwise the top item is kept even if its master failed.
        if (!shouldExpose(masterCardView, layoutRect)) {
            val adapter = CardListAdapter.getStackView()?.adapter
            val preStackItem = adapter?.getStackItem(adapter.previousLayer)
            if (preStackItem != null && shouldExpose(preStackItem.masterCardView, layoutRect)
            ) {
                stackItem = preStackItem
                DebugLogUtils.logDebug(
                    "getCloseExposeCards pre card should expose, id=" +
                        (preStackItem.masterCardView as? CardItemView)?.cardEntity?.cardId
                )
            }
        }
        // Only a HiBoardStackItem supplies card views; any other item type yields no cards.
        val viewsToCheck: Iterable<CardItemView> =
            (stackItem as? HiBoardStackItem)?.collectCardViews() ?: emptyList()
        val exposeCards = mutableListOf<ExposeEntity>()

        // Each collected view is checked without the root bound.
        viewsToCheck.forEach { cardItemView ->
            if (shouldExpose(cardItemView)) {
                val cardEntity = cardItemView.cardEntity
                val exposeEntity = ExposeEntity(cardEntity.cardId, cardItemView.cardViewSize, cardItemView)
                DebugLogUtils.logDebug(
                    "%s getCloseExposeCards SceneContainer not expose,card title=%s",
                    "HIBOARD_SCENE_EXPOSURE",
                    cardEntity.cardTitle
                )
                exposeCards.add(exposeEntity)
            }
        }
        return exposeCards
    }


    /**
     *     隐藏态暂时不曝光
     * @return List<ExposeEntity>
     */
    private fun getHideExposeCards(): List<ExposeEntity> {
        return emptyCards
    }

    /**
     * 默认曝光卡片
     * @return List<ExposeEntity>
     */
    private fun getDefaultExposeCards(): List<ExposeEntity> {
        return emptyCards
    }

    /**
     * 获取结束曝光卡片
     * @param lastExposeCards List<ExposeEntity>
     * @param currentExposeCards List<ExposeEntity>
     * @param includeWrapperExposure Boolean
     * @return List<ExposeEntity>
     */
    private fun getEndExposeCards(
        lastExposeCards: List<ExposeEntity>,
        currentExposeCards: List<ExposeEntity>,
        includeWrapperExposure: Boolean
    ): List<ExposeEntity> {
        // Every recorded card is stamped and returned, whatever the current list holds.
        if (includeWrapperExposure) {
            lastExposeCards.forEach { lastCard ->
                val endExposeTime = SystemClock.elapsedRealtime()
                lastCard.setEndTime(endExposeTime)
                DebugLogUtils.logDebug(
                    "%s getEndExposeCards cardId=%s endExposeTime=%s",
                    "HIBOARD_SCENE_EXPOSURE", lastCard.getKey(), endExposeTime
                )

            }
            return lastExposeCards
        } else {
            val endExposeCards = mutableListOf<ExposeEntity>()
            lastExposeCards.forEach { lastCard ->
                val find = currentExposeCards.find { it.getKey() == lastCard.getKey() }
                if (find == null) {
                    val endExposeTime = SystemClock.elapsedRealtime()
                    lastCard.setEndTime(endExposeTime)
                    endExposeCards.add(lastCard)
                    DebugLogUtils.logDebug(
                        "%s getEndExposeCards cardId=%s endExposeTime=%s",
                        "HIBOARD_SCENE_EXPOSURE", lastCard.getKey(), endExposeTime
                    )
                }
            }
            return endExposeCards
        }
    }

    private fun getStartExposeCards(
        lastExposeCards: List<ExposeEntity>,
        currentExposeCards: List<ExposeEntity>,
        includeWrapperExposure: Boolean
    ): List<ExposeEntity> {
        if (includeWrapperExposure) {
            return emptyList()
        } else {
            val startExposeCards = mutableListOf<ExposeEntity>()
            currentExposeCards.forEach { currentCard ->
                val find = lastExposeCards.find { it.getKey() == currentCard.getKey() }
                // The start time is stamped on the new entity, which is the instance added to the
                // recorded set.
                if (find == null) {
                    val startExposeTime = SystemClock.elapsedRealtime()
                    currentCard.setStartTime(startExposeTime)
                    startExposeCards.add(currentCard)
                    DebugLogUtils.logDebug(
                        "%s getStartExposeCards cardId=%s startExposeTime=%s",
                        "HIBOARD_SCENE_EXPOSURE", currentCard.getKey(), startExposeTime
                    )
                }
            }
            return startExposeCards
        }
    }

    /**
     * 判断卡片是否应该曝光
     *
     * @param view
     * @param maxRect 可见区域限制，为空时不限制
     * @return true 卡片可曝光，false 卡片不可曝光
     */
    private fun shouldExpose(view: View, maxRect: Rect? = null): Boolean {
        // Hidden, detached or fully off-screen views are rejected before any measurement.
        val isVisible = view.visibility == View.VISIBLE
        val isAttachToWindow = ViewCompat.isAttachedToWindow(view)
        val localVisibleRect = Rect()
        val getLocalVisibleResult = view.getGlobalVisibleRect(localVisibleRect)
        val cardItemView = view as? CardItemView
        DebugLogUtils.logDebug(
            "%s shouldExpose isVisible=%s isAttachToWindow=%s getLocalVisibleResult=%s cardTitle=%s",
            "HIBOARD_SCENE_EXPOSURE",
            isVisible,
            isAttachToWindow,
            getLocalVisibleResult,
            cardItemView?.cardEntity?.cardTitle
        )
        var isShouldExpose = isVisible &&
                isAttachToWindow &&
                getLocalVisibleResult
        if (!isShouldExpose) { // 快速排除
            return false
        }
        // Clips the visible span to maxRect; without it the MIN/MAX defaults leave the span
        // unchanged. Example: visible 100..400 with bound 200..1000 gives 200..400, delta 200.
        val rangeTop = localVisibleRect.top.coerceAtLeast(maxRect?.top ?: Int.MIN_VALUE)
        val rangeBottom = localVisibleRect.bottom.coerceAtMost(maxRect?.bottom ?: Int.MAX_VALUE)
        val delta = rangeBottom - rangeTop
        // The threshold is half the view's full height, so with height 300 the 200 above passes
        // (200 >= 150).
        val threshHold = view.height * 0.5
        isShouldExpose = delta >= threshHold
        DebugLogUtils.logDebug(
            "%s shouldExpose top=%s bottom=%s delta=%s threshHold=%s,isShouldExpose=%s",
            "HIBOARD_SCENE_EXPOSURE",
            rangeTop,
            rangeBottom,
            delta,
            threshHold,
            isShouldExpose
        )
        return isShouldExpose
    }

    private fun addExposedCards(
        startExposeCards: List<ExposeEntity>
    ) {
        // Cards are recorded first, then reported one by one.
        currentExposedCards.addAll(startExposeCards)
        startExposeCards.forEach { card ->
            ExposeReporter.reportCard(card)
        }
    }


    /**
     * 上报要结束的卡片
     * @param endExposeCards List<ExposeEntity>
     * @param apiService (() -> Unit)?
     */
    private suspend fun reportExposeCards(
        endExposeCards: List<ExposeEntity>,
        apiService: (() -> Unit)?
    ) {
        // removeAll matches by cardId, viewSize and view object; the timestamps set just before do
        // not affect equality.
        currentExposedCards.removeAll(endExposeCards)
        // Called even when the end list is empty, and apiService is passed through unchanged.
        ExposeReporter.reportCards(endExposeCards, apiService)
    }

    /**
     * Equality and hashing use only the three constructor values; startTime and endTime are
     * mutable body fields outside equals.
     */
    data class ExposeEntity(
        val cardId: String?,
        val viewSize: String?,
        private val cardItemView: CardItemView?
    ) {
        private var startTime: Long = 0
        private var endTime: Long = 0

        fun getEndTime() = endTime
        fun getStartTime() = startTime
        fun getCardItemView() = cardItemView
        fun setEndTime(endTime: Long) {
            this.endTime = endTime
        }

        fun setStartTime(startTime: Long) {
            this.startTime = startTime
        }

        /**
         * Both times come from SystemClock.elapsedRealtime(), so start 1000 and end 4500 give 3500
         * ms; an unset time stays 0.
         */
        fun getDuration(): Long {
            return endTime - startTime
        }

        /**
         * Null parts render as "null", e.g. cardId "a" with null viewSize gives "a_null".
         */
        fun getKey(): String {
            return "${cardId}_${viewSize}"
        }

    }

}

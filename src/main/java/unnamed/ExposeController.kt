/*
 * Decides which Mine page cards count as shown, partly shown or gone, and notifies each card's
 * contentCard. moduleExpose measures the currently visible cards and compares them with a snapshot
 * of lastExposedModules. It then sends ratio and direction changes for partly visible cards,
 * onShow for cards that are newly fully visible, and onHide for recorded cards that are no longer
 * visible. lastExposedModules, keyed by moduleCode, is the shared record each step updates, so the
 * next call diffs against it. The MINE_HIDE type skips measuring and hides every recorded card.
 */
package unnamed

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.hihonor.intelligent.contract.minepage.IMineCard
import com.hihonor.intelligent.feature.minepage.domain.model.MineContentCardInfo
import com.hihonor.intelligent.feature.minepage.presentation.ui.widget.MineCardContainer
import com.hihonor.servicecore.utils.Logger
import java.util.Collections

object ExposeController {

    private const val TAG = "ExposeController:"

    /**
     * Direction codes sent with the visible ratio to each contentCard's onVisibilityStateChanged.
     */
    private const val VISIBLE_ALL = 0

    private const val VISIBLE_START = 1

    private const val VISIBLE_END = -1

    // 不可见或无法判断方向时的默认值
    private const val DEFAULT_DIRECTION = 2

    /**
     * Initialization is unsynchronized (NONE), but the map itself is synchronized; cards with the
     * same or a null moduleCode share one entry.
     */
    internal val lastExposedModules: MutableMap<String?, ExposeEntity> by lazy(LazyThreadSafetyMode.NONE) {
        Collections.synchronizedMap(LinkedHashMap<String?, ExposeEntity>())
    }

    fun moduleExpose(
        hostContainer: List<IMineCard>? = null,
        exposeType: String? = null,
        logString: String
    ) {
        Logger.d(TAG, "moduleExpose log is $logString")
        // Works on a copy because the start, end and change steps modify lastExposedModules during
        // the diff.
        val lastExposedCards = lastExposedModules.toMap()
        if (exposeType == "MINE_HIDE") {
            endExposes(lastExposedCards.map { it.value })
            return
        }
        val visibleExposeList = getCurrentExposeModules(hostContainer)
        // All three lists are computed from the same snapshot, so the calls below do not affect
        // each other's selection.
        onVisibilityStateChanged(getStartChangeExposeModules(lastExposedCards, visibleExposeList))
        startExposes(getStartExposeModules(lastExposedCards, visibleExposeList))
        endExposes(getEndExposeModules(lastExposedCards, visibleExposeList))
    }

    internal fun getStartExposeModules(
        lastExposedCards: Map<String?, ExposeEntity>,
        visibleExposeList: List<ExposeEntity>
    ): MutableList<ExposeEntity> {
        val filter = mutableListOf<ExposeEntity>()
        // Only items at exactly 1F can start, and only if the module's record is not already at
        // 1F. Example: recorded 0.6, now 1.0, so it is started; recorded 1.0, still 1.0, so it is
        // skipped.
        visibleExposeList.forEach { item ->
            if (item.visibleRatio != 1F) return@forEach
            val lastExposedCard =
                lastExposedCards.values.firstOrNull {
                    Logger.d("getStartExposeModules last: ${it.visibleRatio}, new: ${item.visibleRatio}")
                    it.moduleCode == item.moduleCode && it.visibleRatio == item.visibleRatio
                }
            if (lastExposedCard == null) {
                filter.add(item)
                Logger.d(TAG, "getStartExposeModules ModuleCode: ${item.moduleCode}")
            }
        }
        return filter
    }

    internal fun getStartChangeExposeModules(
        lastExposedCards: Map<String?, ExposeEntity>,
        visibleExposeList: List<ExposeEntity>
    ): MutableList<ExposeEntity> {
        val filter = mutableListOf<ExposeEntity>()
        // Picks every visible item that has no record or whose ratio or direction differs from its
        // record; onVisibilityStateChanged then drops the fully visible ones with its 0-to-1
        // filter.
        visibleExposeList.forEach { item ->
            val lastExposedCard =
                lastExposedCards.values.firstOrNull { it.moduleCode == item.moduleCode && it.visibleRatio == item.visibleRatio && it.direction == item.direction }
            if (lastExposedCard == null) {
                filter.add(item)
                Logger.d(TAG, "getStartChangeExposeModules ModuleCode: " + item.moduleCode)
            }
        }
        return filter
    }

    internal fun getEndExposeModules(
        lastExposedCards: Map<String?, ExposeEntity>,
        visibleExposeList: List<ExposeEntity>
    ): MutableList<ExposeEntity> {
        val filter = mutableListOf<ExposeEntity>()
        // A recorded card ends once its moduleCode is missing from the visible list, which holds
        // only items with a ratio above 0; a change in ratio alone never ends it.
        lastExposedCards.values.forEach { item ->
            val lastExposedCard =
                visibleExposeList.firstOrNull { it.moduleCode == item.moduleCode }
            if (lastExposedCard == null) {
                filter.add(item)
                Logger.d(TAG, "getEndExposeModules ModuleCode: %s", item.moduleCode)
            }
        }
        return filter
    }

    internal fun onVisibilityStateChanged(changedExposeList: List<ExposeEntity>) {
        // Recording the item makes the next diff compare against this ratio and direction, so the
        // callback fires only when either of them changes.
        changedExposeList.forEach { item ->
            if (item.visibleRatio > 0 && item.visibleRatio < 1) {
                //卡片状态发生改变后，只分发可见范围内的卡片
                Logger.d(TAG, "onVisibilityStateChanged visibleRatio: ${item.visibleRatio}, direction: ${item.direction}, moduleCode: ${item.moduleCode}")
                lastExposedModules[item.moduleCode] = item
                val cardBean = item.cardInfo
                cardBean.contentCard?.onVisibilityStateChanged(item.visibleRatio, item.direction)
            }
        }
    }

    internal fun startExposes(startExposeList: List<ExposeEntity>) {
        // put overwrites any partial record, so a later drop below 1 counts as a change.
        startExposeList.forEach { item ->
            lastExposedModules.put(item.moduleCode, item)
            val cardBean = item.cardInfo
            Logger.d(TAG, "startExposes ModuleCode: %s, contentCard: %s", item.moduleCode, cardBean.contentCard != null)
            cardBean.contentCard?.onShow()
        }
    }

    internal fun endExposes(endExposeList: List<ExposeEntity>) {
        // Removing the record lets the card start again the next time it becomes fully visible.
        endExposeList.forEach { item ->
            lastExposedModules.remove(item.moduleCode)
            val cardBean = item.cardInfo
            Logger.d(TAG, "endExposes ModuleCode: %s, contentCard: %s", item.moduleCode, cardBean.contentCard != null)
            cardBean.contentCard?.onHide()
        }
    }

    /**
     * 获取可视区域卡片的曝光数据
     * @param hostContainer Host容器
     */
    internal fun getCurrentExposeModules(hostContainer: List<IMineCard?>?): List<ExposeEntity> {
        if(hostContainer == null) return emptyList()
        val list = mutableListOf<ExposeEntity>()
        // Skips null entries and anything that is not a MineContentCardInfo.
        hostContainer.forEach { card ->
            val cardInfo = card as? MineContentCardInfo ?: return@forEach
            val exposePair = getVisibleRatioAndDirection(cardInfo.cardView, cardInfo.moduleCode)
            if (exposePair.first > 0) {
                Logger.d(TAG, "getCurrentExposeModules moduleCode: %s, visibleRatio: %s, direction: %s", cardInfo.moduleCode, exposePair.first, exposePair.second)
                list.add(ExposeEntity(cardInfo.moduleCode, cardInfo, exposePair.first, exposePair.second))
            }
            // isExposed is set above 0.5 and cleared below it, including for hidden cards at 0;
            // exactly 0.5 leaves it unchanged.
            if (exposePair.first > 0.5) {
                //获取可视区域卡片的曝光状态
                cardInfo.isExposed = true
            }
            if (exposePair.first < 0.5) {
                //获取可视区域卡片的曝光状态
                cardInfo.isExposed = false
            }
        }
        return list
    }

    /**
     * 获取卡片可见比率和可见方向
     * @param view 卡片view
     */
    internal fun getVisibleRatioAndDirection(
        view: View?,
        moduleCode: String?
    ): Pair<Float, Int> {
        //只处理Mine页的曝光状态
        val hostContainer = view?.parent as? MineCardContainer ?: return Pair(0f, DEFAULT_DIRECTION)
        // The measurement uses the parent MineCardContainer, not the card view; a view without
        // such a parent reports (0, DEFAULT_DIRECTION).
        val visibleRect = Rect()
        val isVisible = hostContainer.isVisible
        val isAttachToWindow = ViewCompat.isAttachedToWindow(hostContainer)
        val globalOffset = Point()
        // getGlobalVisibleRect returns false when no part is on screen, which also yields (0,
        // DEFAULT_DIRECTION).
        val globalVisibleRect = hostContainer.getGlobalVisibleRect(visibleRect, globalOffset)
        Logger.d(TAG, "getVisibleRatioAndDirection moduleCode: $moduleCode isVisible: $isVisible, isAttachToWindow: $isAttachToWindow, globalVisibleRect: $globalVisibleRect")
        return if (isVisible && isAttachToWindow && globalVisibleRect) {
            val height = hostContainer.height
            val visibleHeight = visibleRect.height()
            // Example: height 300 with 120 visible gives 0.4; a zero height gives 0 instead of
            // dividing by zero.
            val visibleRatio = if (height > 0) {
                visibleHeight * 1F / height
            } else {
                0F
            }
            Logger.d(TAG, "getVisibleRatioAndDirection moduleCode: %s, top: %s, bottom: %s, visibleHeight: %s", moduleCode, visibleRect.top, visibleRect.bottom, visibleHeight)
            // visibleRect and globalOffset share global coordinates. Example with height 300: a
            // card cut off at the top gives VISIBLE_END; one cut off at the bottom gives
            // VISIBLE_START.
            val direction = when {
                //全可见
                hostContainer.height == visibleHeight -> VISIBLE_ALL
                //部分移出屏幕顶端
                visibleRect.top > globalOffset.y + hostContainer.scrollY -> VISIBLE_END
                //部分移出屏幕底端
                visibleRect.bottom - visibleRect.top < height -> VISIBLE_START
                else -> DEFAULT_DIRECTION
            }
            Pair(visibleRatio, direction)
        } else {
            Pair(0f, DEFAULT_DIRECTION)
        }
    }

    /**
     * One measurement of a card, stored in lastExposedModules; matching in this object checks
     * fields explicitly rather than using the generated equals.
     */
    data class ExposeEntity(
        val moduleCode: String?,
        val cardInfo: MineContentCardInfo,
        val visibleRatio: Float,
        val direction: Int
    )
}

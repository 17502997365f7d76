/*
 * Hosts one memory card at a time, switching the shown card instance whenever the card-type
 * LiveData emits and refilling the current card when the data LiveData emits. Card instances are
 * cached per card type in `cardViews`. `currentCardType`, `currentShowCard` and `currentEntity`
 * record what is on screen, and each change to them is passed to `exposureHelper`. Exposure starts
 * add to counters in memory, which `onIncreaseExposureCount` later submits to `MemoryManager` and
 * then resets. The observers are registered with `observeForever` at construction, so `release()`
 * must be called to detach them and drop the cached views.
 */
package com.hihonor.intelligent.feature.memory.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Observer
import com.hihonor.contentcard.cardbase.common.CardStyle
import com.hihonor.contentcard.cardbase.exposure.ExposeChangeListener
import com.hihonor.contentcard.cardbase.ui.CardBaseContainer
import com.hihonor.intelligent.feature.memory.data.dataBase.MemoryDataEntity
import com.hihonor.intelligent.feature.memory.view.stackview.MemoryStackCardView
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.ConcurrentHashMap
import unnamed.CardTimeChecker
import unnamed.CardTypeMapper
import unnamed.CardViewFactory2
import unnamed.LiveDataObserver
import unnamed.MainThreadUtils
import unnamed.MemoryExposureHelper
import unnamed.MemoryManager
import unnamed.MemoryMmkvManager
import unnamed.MemorySwitchHelper
import unnamed.ReportCallback

/**
 * MemoryView 作为 CardBaseContainer，按 cardType 变化切换展示的卡片实例。
 * 职责：
 * 1. dataLiveData → setData；cardLiveData → getCardView、exposure 状态维护
 * 2. 全局开关 allSwitchState 观察；监听 cardType 变化来切换显示 Card / StackCard
 * 3. StackView 切换卡片；曝光埋点 startExpose/endExpose/onCardExposeChange
 */
@Suppress("TooManyFunctions")
class MemoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CardBaseContainer(context, attrs, defStyleAttr), ExposeChangeListener, ReportCallback {

    /**
     * Type last accepted by `dealCardDataChange`. While it is null, data updates are ignored.
     */
    private var currentCardType: String? = null
    /**
     * Can differ from `currentCardType`: for a stacked card it is the type mapped from the entity
     * on top of the stack.
     */
    private var currentShowCard: String? = null
    /**
     * Entity whose `exposureCount` `recordExposureCount` increments. It is replaced on every card
     * switch, data refresh or stack swipe.
     */
    private var currentEntity: MemoryDataEntity? = null
    private val cardViews = ConcurrentHashMap<String, View>() // 缓存每个 cardType 对应的卡片实例，避免重复创建
    /**
     * The observers are kept as fields so `release()` can remove the exact instances that `init`
     * registered.
     */
    private val allSwitchObserver = Observer<Boolean> { onAllSwitchChanged(it) }
    private val dataObserver = Observer<List<MemoryDataEntity>> { onDataChanged(it) }
    private val cardTypeObserver = Observer<String> { onCardTypeChanged(it) }
    /**
     * Created once and handed to every stack card that `getCardView` creates. A swipe moves the
     * shown type and entity to the new top, so later exposure counts go to that entity.
     */
    private val stackSwipeCallback: (oldTopInStack: MemoryDataEntity?, newTopInStack: MemoryDataEntity) -> Unit by lazy { { oldEntity, newTopData ->
        Logger.d(TAG, "My_Memory stackView swipe, oldShowCard=%s, oldTopInStack=%s, newTopInStack=%s", currentShowCard, oldEntity?.type, newTopData.type)
        val topStack = CardTypeMapper.toCardType(newTopData.type)

        setCurrentShowCard(topStack)
        currentEntity = newTopData
        exposureHelper.updateExposure(topStack, newTopData)
    } }

    // 展示次数上报
    private var guideExposureCount = 0
    /**
     * Keyed by session ID. Each value is the entity's running total, not a delta, so repeated
     * exposures overwrite the entry instead of adding to it.
     */
    private var exposureCounts = hashMapOf<String, Int>()
    private val exposureHelper by lazy { MemoryExposureHelper(this) }

    /**
     * Registration is posted to the main thread, where LiveData observers must be added.
     */
    init {
        MainThreadUtils.runOnMainThread {
            // 全局开关观察
            LiveDataObserver.register(MemorySwitchHelper.getAllSwitchState(), allSwitchObserver)
            // dataLiveData 变化时 setData = 对应 cardType 的 Card
            MemoryManager.memoryDataCacheLiveData.observeForever(dataObserver)
            // cardLiveData 变化时 getCardView + exposure 状态维护
            MemoryManager.cardLiveData.observeForever(cardTypeObserver)
        }
    }

    private fun setCurrentShowCard(newStack: String?) {
        if (newStack != currentShowCard) {
            Logger.d(TAG, "My_Memory currentShowCard change from $currentShowCard to $newStack")
        }
        currentShowCard = newStack
    }

    /**
     * The emitted list itself is not used. The card is refilled by looking up its own card type in
     * `MemoryManager`, then the shown info and exposure are refreshed from the card. Nothing
     * happens if the cached view for the current type is missing or is not a `MemoryCard`.
     */
    private fun onDataChanged(data: List<MemoryDataEntity>) {
        val cardType = currentCardType ?: return
        val cardView = cardViews[cardType]
        Logger.d(TAG, "My_Memory dataObserver cardType: $cardType, cardView: ${cardView != null}")
        val card = cardView as? MemoryCard ?: return
        setDataForCard(cardType, card)
        val showCard = card.getShowInfo()
        setCurrentShowCard(showCard.first)
        currentEntity = showCard.second
        exposureHelper.updateExposure(showCard.first, showCard.second)
    }

    override fun getCardStyle(): CardStyle = CardStyle.STYLE_3

    /** 汇总的展示次数逐条提交给 MemoryManager，提交完成后清空 */
    suspend fun onIncreaseExposureCount() {
        // The guide count is submitted even when it is zero. The early return below only skips the
        // per-session loop.
        MemoryManager.addBeginnerGuideNum(guideExposureCount)
        guideExposureCount = 0
        if (exposureCounts.size == 0) {
            return
        }
        exposureCounts.forEach {
            MemoryManager.increaseExposureCount(it.key, it.value)
        }
        exposureCounts.clear()
    }

    /**
     * Only the combined daily/weekly/monthly type is a stack card, so any other current type is
     * left alone.
     */
    fun refreshStackCard() {
        if (currentCardType == "DAILY_WEEKLY_MONTHLY_CARD") {
            (cardViews[currentCardType!!] as? MemoryStackCardView)?.showIndicatorIfMultiple()
        }
    }

    /**
     * Guide exposures only bump `guideExposureCount`. Daily, weekly and monthly exposures bump the
     * current entity, and all other types are ignored. Example: an entity with `exposureCount` 2
     * becomes 3, and 3 is stored under its session ID. A second exposure stores 4 over it.
     */
    fun recordExposureCount(cardType: String) {
        when (cardType) {
            "GUIDE_CARD_VIEW" -> {
                guideExposureCount++
                return
            }

            "DAILY_CARD" -> {}
            "WEEKLY_CARD" -> {}
            "MONTHLY_CARD" -> {}
            else -> return
        }
        var exposureCount = (currentEntity?.exposureCount ?: 0) + 1
        currentEntity?.exposureCount = exposureCount
        exposureCounts[currentEntity?.sessionID ?: ""] = exposureCount
        Logger.d(TAG, "My_Memory recordExposureCount " + cardType + ", sessionID: " + currentEntity?.sessionID + ", exposureCount=" + exposureCount)
    }

    /** 释放：结束曝光，注销观察者并清空当前卡片状态与缓存 */
    fun release() {
        // Exposure is ended at once, while observer removal and state reset are posted to the main
        // thread.
        exposureHelper.endExpose()
        MainThreadUtils.runOnMainThread {
            LiveDataObserver.unregister(MemorySwitchHelper.getAllSwitchState(), allSwitchObserver)
            MemoryManager.memoryDataCacheLiveData.removeObserver(dataObserver)
            MemoryManager.cardLiveData.removeObserver(cardTypeObserver)
            currentCardType = null
            setCurrentShowCard(null)
            currentEntity = null
            exposureHelper.reset()
            // Clearing the cache means the next card type received after registering again creates
            // new instances.
            cardViews.clear()
            MemoryManager.postClearCard()
        }
    }

    private fun setDataForCard(cardType: String, card: MemoryCard) {
        Logger.d(TAG, "My_Memory setDataForCard cardType: $cardType, card: $card")
        card.setData(MemoryManager.getMemoryDataByCardType(cardType))
    }


    // ExposeChangeListener：容器曝光状态变化时通知曝光帮助类
    override fun onExposeChange(widgetScene: Int, focus: Boolean) {
        // Only scene 1 changes the exposing state. Other scenes are ignored.
        if (widgetScene == 1) {
            Logger.d(TAG, "My_Memory onExposeChange $focus")
            exposureHelper.setExposing(focus)
        }
    }

    /** 当前为 DAILY_WEEKLY_MONTHLY_CARD 时，让堆叠卡片切换展示的卡片 */
    fun switchStackCard() {
        // A missing or non-stack cached view is only logged as a warning.
        if (currentCardType == "DAILY_WEEKLY_MONTHLY_CARD") {
            (cardViews[currentCardType!!] as? MemoryStackCardView)?.switchCard()
                ?: Logger.w(TAG, "My_Memory stackView find null")
        } else {
            Logger.d(TAG, "My_Memory currentCard=$currentCardType, no need to switch")
        }
    }

    /**
     * The start of an exposure adds to the counters. The end of an exposure is only logged with
     * its duration.
     */
    override fun report(cardType: String, isExpose: Boolean, duration: Long?) {
        if (isExpose) {
            Logger.d(TAG, "My_Memory onCardExposeChange $cardType startExpose")
            recordExposureCount(cardType)
        } else {
            Logger.d(TAG, "My_Memory onCardExposeChange $cardType endExpose, duration=$duration")
        }
    }

    /** 根据 cardType 获取卡片实例：有缓存则复用并更新数据，无缓存则通过 CardViewFactory 创建并缓存，再 setData */
    private fun getCardView(cardType: String): View? {
        // A cached card is reused and given fresh data. Otherwise a new one is created, cached if
        // it is a `View` and filled. A created object that is not a `View` is not cached, and null
        // is returned for it.
        val cardView = cardViews[cardType]?.let { card ->
            if (card is MemoryCard) {
                setDataForCard(cardType, card)
            }
            card
        } ?: run {
            val card = CardViewFactory2.createCardView(cardType, context)
            (card as? View)?.let { cardViews[cardType] = it }
            card?.let {
                setDataForCard(cardType, it)
            }
            // 若是堆叠卡，设置滑动回调，卡片滑动时通过 callback 通知 MemoryView 更新当前显示信息
            (card as? MemoryStackCardView)?.swipeCallback = stackSwipeCallback
            card as? View
        }
        Logger.d(TAG, "My_Memory getCardView cardType=$cardType, view=$cardView")
        return cardView
    }

    /** 卡片切换：更新 currentCardType、cardView、当前展示信息，并驱动 exposureHelper.updateExposure */
    private fun dealCardDataChange(cardType: String) {
        Logger.d(TAG, "My_Memory dealCardDataChange -> type = $cardType")
        // An empty type keeps the current card and state unchanged.
        if (cardType.isEmpty()) return
        val targetView = getCardView(cardType)
        // The type is recorded even when no view could be obtained, so later data updates for it
        // return early in `onDataChanged`.
        currentCardType = cardType
        targetView?.let {
            cardViews[cardType] = it
        }
        // The view is replaced before the show info is read, so exposure is updated for the card
        // actually placed in the container.
        replaceView(targetView, 1)

        (targetView as? MemoryCard)?.let { currentCard ->
            currentCard.getShowInfo().also {
                setCurrentShowCard(it.first)
                currentEntity = it.second
                exposureHelper.updateExposure(it.first, currentEntity)
            }
        }
    }

    private fun onCardTypeChanged(cardType: String) {
        // Once the stored beginner-guide count reaches 6, guide types are dropped and the current
        // card stays. For example, a count of 6 with `GUIDE_CARD_VIEW` returns here.
        if (MemoryMmkvManager.getBeginnerGuideCount() >= 6 && cardType == "GUIDE_CARD_VIEW") {
            Logger.d(TAG, "My_Memory changeObserver cardType is GUIDE_CARD_VIEW")
            return
        }
        dealCardDataChange(cardType)
    }

    companion object {
        private const val TAG = "MemoryView"

        @Suppress("TooGenericExceptionCaught", "TooGenericExceptionThrown")
        private fun onAllSwitchChanged(allSwitchState: Boolean) {
            Logger.d(TAG, "allSwitchState Boolean: %s", allSwitchState)
            // 运行时变更开关刷新 Guide
            if (!allSwitchState) {
                val timeChecker = CardTimeChecker
                // 由各时间窗口状态决定 shouldShowHistory
                val shouldShowHistory = timeChecker.getNightState().first ||
                    timeChecker.getWeekWindowState().first ||
                    timeChecker.getMonthWindowState().first
                MemoryManager.refreshGuide(shouldShowHistory)
            }
        }
    }
}

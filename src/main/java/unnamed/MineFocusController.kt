/*
 * Drives one focus flow on the mine page after a jump. It waits for the module list to refresh,
 * scrolls the target module into view if needed, plays a focus animation on its container, and
 * then flashes the inner card at the position that card reports. All flow state lives in this
 * singleton's fields and in processState, which only moves forward through the phases until
 * finishFocus resets it. The inner-card request is sent in parallel with scrolling, so its
 * callback races the end of the module animation, and whichever finishes second starts the flash.
 * Callers start with onJumpArrived and then report dispatchModuleRefreshed, plus
 * onRecyclerViewInit if the list was not ready.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.contentcard.cardbase.contract.MyCardBase
import com.hihonor.contentcard.cardbase.entity.CardFocusParam
import com.hihonor.contentcard.cardbase.ui.CardBaseContainer
import com.hihonor.contentcard.cardbase.uitls.CardConfigUtil
import com.hihonor.intelligent.contract.minepage.IMineCard
import com.hihonor.intelligent.feature.minepage.adapter.MineFloorAdapter
import com.hihonor.intelligent.feature.minepage.domain.model.MineContentCardInfo
import com.hihonor.intelligent.feature.minepage.presentation.ui.widget.MineCardContainer
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView

/**
 * 跳转到我的页后，将目标模块滚动到可见位置并播放模块聚焦动画，再让模块内的卡片定位并播放闪烁动画
 *
 * 流程状态：IDLE -> MODULE_REFRESH -> MODULE_SCROLLING -> MODULE_FOCUS -> INNER_CARD_FOCUS
 * 有弹窗、用户触摸、滚动被打断或5000ms内未完成时结束流程
 */
internal class MineFocusController {

    /**
     * Raw storage behind processState, so every write goes through the logging setter; IDLE means
     * no flow is active.
     */
    private var focusProcessState = IDLE

    /**
     * Holds only the overall 5000ms timeout, separate from delayHandler so clearing one never
     * drops the other's message.
     */
    private val timeoutHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Carries the 1000ms wait for the inner card's callback; it is cleared when the flash starts
     * early or the flow ends.
     */
    private val delayHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * One listener instance is reused across scrolls and is removed before each add, so it is
     * never registered twice.
     */
    private val scrollListener by lazy { ScrollStateListener() }

    /**
     * observeFocus(true) is called only when no popup was queued on arrival; finishFocus always
     * turns it off.
     */
    private val windowManager by lazy { MineCardFocusObserver() }

    /**
     * May be null on arrival; onRecyclerViewInit fills it in later.
     */
    private var recyclerView: HwRecyclerView? = null

    /**
     * Source of serviceKey and moduleCode; it is null outside a flow, so both getters then return
     * "".
     */
    private var jumpTrackParam: JumpTrackParams? = null

    /**
     * Limits the inner card to one dispatch per flow, because dispatchFocusToInnerCard is public
     * and can be called again.
     */
    private var dispatched = false

    /**
     * Set when a refresh arrived before the list had an adapter and layout manager, so
     * onRecyclerViewInit can replay it.
     */
    private var pendingRefresh = false

    /**
     * True once the inner card answered, even with invalid data; combined with innerCardPosition
     * it separates "card not found" from "card update timeout".
     */
    private var innerCardCalledBack = false

    /**
     * Non-null only after a callback that reported valid data; the flash plays at this position.
     */
    private var innerCardPosition: Int? = null

    /**
     * Kept so cancellation can set isCancel on it, which makes a late callback from an older
     * dispatch return early.
     */
    private var focusParam: CardFocusParam? = null

    /**
     * Container of the current module animation, used for cancelling it and by onTouchedContainer.
     */
    private var focusContainer: MineCardContainer? = null

    /**
     * A running flow is cancelled without reporting a result, and then the inner card is
     * dispatched at once if its card info is already known. With popups queued, the flow goes on
     * only if FocusHelper2.canContinueFocus() and exactly one popup is queued; for example, two
     * queued popups end it with "window popUp". Popup observation starts only when the queue is
     * empty. Every path that survives arms the 5000ms timeout.
     */
    fun onJumpArrived(jumpTrackParam: JumpTrackParams, rv: HwRecyclerView?) {
        Logger.d(
            TAG,
            "MINE_CARD_FOCUS dispatchJumpArrived, jumpTrackParam=%s, recyclerView exist=%s",
            jumpTrackParam,
            rv != null,
        )
        if (isFocusing) {
            cancelPreviousFocus()
        }
        this.jumpTrackParam = jumpTrackParam.copy()
        recyclerView = rv
        // The state must leave IDLE before the dispatch below, because dispatchFocusToInnerCard
        // returns early while nothing is focusing.
        processState = MODULE_REFRESH
        // These are reset here because cancelPreviousFocus leaves dispatched and
        // innerCardCalledBack unchanged.
        innerCardCalledBack = false
        dispatched = false
        val info = MineDependencies.contentCardManager.cardInfos[moduleCode]
        info?.let { dispatchFocusToInnerCard(it) }
        val popUpSize = PopupManager3.getPopupQueue().size
        if (popUpSize > 0) {
            // 已有弹窗时，只有允许继续且仅有一个弹窗才继续流程
            if (!(FocusHelper2.canContinueFocus() && popUpSize == 1)) {
                Logger.i(TAG, "MINE_CARD_FOCUS already has pop-up window when jumpArrived, stop immediately")
                finishFocus("window popUp")
                return
            }
        } else {
            windowManager.observeFocus(true)
        }
        scheduleFocusTimeout()
    }

    /**
     * 向目标模块内的卡片派发焦点任务，每次流程只派发一次
     */
    fun dispatchFocusToInnerCard(info: MineContentCardInfo?) {
        // The callback can come before or after the module animation ends. While the animation
        // runs, the callback only stores its results, and checkCardFocusStatus reads them when the
        // animation ends. After the animation has ended, the callback starts the flash itself.
        val card = info?.contentCard as? MyCardBase
        // 卡片未加载、模块不匹配、不在流程中、没有目标内部卡片或已派发时不处理
        if (info == null || card == null || info.moduleCode != moduleCode || !isFocusing ||
            serviceKey.isEmpty() || dispatched
        ) {
            return
        }
        val cardType = CardConfigUtil.getCardTypeByServiceKey(serviceKey)
        Logger.d(TAG, "MINE_CARD_FOCUS dispatchFocusToInnerCard moduleCode=$moduleCode, card=$cardType")
        // Set before dispatching, so a second call in the same flow returns at the guard.
        dispatched = true
        innerCardCalledBack = false
        innerCardPosition = null
        val beforeDispatchTime = System.currentTimeMillis()
        val param = CardFocusParam(serviceKey)
        focusParam = param
        // The lambda captures param rather than focusParam, so once a cancel flips isCancel, this
        // dispatch's callback is ignored even if a newer flow is running.
        card.dispatchCardFocus(param) { position, dataValid ->
            val costTime = System.currentTimeMillis() - beforeDispatchTime
            Logger.d(
                TAG,
                "MINE_CARD_FOCUS received %s callback, position=%s, success=%s, costTime=%s, isCancel=%s",
                cardType,
                position,
                dataValid,
                costTime,
                param.isCancel,
            )
            if (param.isCancel) {
                return@dispatchCardFocus
            }
            innerCardCalledBack = true
            if (dataValid) {
                innerCardPosition = position
            }
            // 模块聚焦动画已结束、正在等待回调时，直接开始内部卡片聚焦
            if (processState == MODULE_FOCUS && focusContainer?.focusAnim == null) {
                // If the animation ended before this callback, checkCardFocusStatus found no
                // answer and queued the 1000ms check; removing that check here stops it from
                // running startInnerCardFocus a second time.
                delayHandler.removeCallbacksAndMessages(null)
                startInnerCardFocus(info)
            }
        }
    }

    /**
     * Finds the target module's adapter position by moduleCode and posts the visibility check to
     * the list's queue rather than running it inline. A refresh that comes while the list lacks an
     * adapter or a LinearLayoutManager is remembered instead of dropped. A module that is missing,
     * or is not a MineContentCardInfo, ends the flow with "module not found".
     */
    fun dispatchModuleRefreshed() {
        // 只在等待模块刷新的阶段处理
        if (processState != MODULE_REFRESH) {
            return
        }
        val rv = recyclerView
        val adapter = rv?.adapter as? MineFloorAdapter
        val layoutManager = rv?.layoutManager as? LinearLayoutManager
        if (rv == null || adapter == null || layoutManager == null) {
            Logger.e(TAG, "MINE_CARD_FOCUS dispatchModuleRefreshed but rv null!")
            // 等待recyclerView初始化完成
            pendingRefresh = true
            return
        }
        // Advancing the state before posting makes a repeated refresh return at the guard.
        processState = MODULE_SCROLLING
        val items = adapter.getImmutableItems()
        val targetCard = items.find { it.moduleCode() == moduleCode }
        // When nothing matches, targetCard is null and indexOf yields -1, which the check below
        // treats as not found.
        val position = items.indexOf(targetCard)
        val info = targetCard as? MineContentCardInfo
        val serviceKey = serviceKey.let { CardConfigUtil.getCardTypeByServiceKey(it) ?: it }
        Logger.i(TAG, "MINE_CARD_FOCUS module refresh finish, module=$moduleCode, cardType=$serviceKey")
        if (info != null && position != -1) {
            rv.post {
                checkCardVisibleAndScroll(rv, targetCard, info, position)
            }
            return
        }
        Logger.w(TAG, "MINE_CARD_FOCUS module refresh finish, $targetCard not found")
        finishFocus("module not found")
    }

    /**
     * The state is checked again because the flow may have ended between the post and this run. A
     * view from findViewByModuleCode skips scrolling; otherwise a smooth scroll starts and its
     * outcome comes back through ScrollStateListener.
     */
    private fun checkCardVisibleAndScroll(
        rv: HwRecyclerView,
        info: IMineCard?,
        cardInfo: MineContentCardInfo,
        position: Int,
    ) {
        if (processState != MODULE_SCROLLING) {
            return
        }
        val view = FocusHelper2.findViewByModuleCode(rv, moduleCode)
        if (view != null) {
            Logger.d(TAG, "MINE_CARD_FOCUS $info already full visible, continue")
            focusModuleContainer(view, cardInfo)
        } else {
            smoothScrollToCard(rv, position) { focusView, visible ->
                if (focusView != null && visible) {
                    rv.scrollBy(0, 1)
                    Logger.d(TAG, "MINE_CARD_FOCUS $moduleCode scrollToVisible success, continue")
                    focusModuleContainer(focusView, cardInfo)
                } else {
                    Logger.w(TAG, "MINE_CARD_FOCUS $moduleCode scrollToVisible fail, interrupted")
                    finishFocus("interrupt scroll")
                }
            }
        }
    }

    /**
     * Finds the MineCardContainer by its tag inside the module's item view and starts its
     * animation. The end block clears focusAnim before it calls checkCardFocusStatus, and that
     * null is how the inner-card callback can tell the animation is over. A missing container, or
     * a content card that is not a MyCardBase, ends the flow.
     */
    private fun focusModuleContainer(
        view: View?,
        info: MineContentCardInfo,
    ) {
        val card = info.contentCard as? MyCardBase
        val container = (view as? ViewGroup)?.findViewWithTag<MineCardContainer>("MineCardContainer")
        if (container == null || card == null) {
            Logger.e(TAG, "MINE_CARD_FOCUS ${info.moduleCode} container=$container, card=$card")
            finishFocus("module not found")
            return
        }
        focusContainer = container
        processState = MODULE_FOCUS
        container.focusAnim = FocusAnimation(container) {
            Logger.d(
                TAG,
                "MINE_CARD_FOCUS module %s focusAnim end, hasInnerCardCalledBack=%s",
                info.moduleCode,
                innerCardCalledBack,
            )
            container.focusAnim = null
            // 模块动画结束后，继续内部卡片的聚焦
            checkCardFocusStatus(info)
        }
        container.focusAnim?.startFocusAnim()
    }

    /**
     * Runs when the module animation ends. With no serviceKey, the flow succeeds here. If the card
     * has not answered yet, the code waits MODULE_CHECK_INTERVAL and then tries the flash anyway;
     * an answer inside that window starts the flash early through the dispatch callback.
     */
    private fun checkCardFocusStatus(info: MineContentCardInfo) {
        // Does nothing when no flow is active, so an end block that runs late has no effect.
        if (!isFocusing) return
        val serviceKey = serviceKey
        if (serviceKey.isEmpty()) {
            // 没有目标内部卡片时，模块动画结束即成功
            Logger.i(TAG, "MINE_CARD_FOCUS ${info.moduleCode} focusAnim end, process success")
            finishFocus("module focus success")
            return
        }
        val targetCard = CardConfigUtil.getCardTypeByServiceKey(serviceKey) ?: serviceKey
        if (innerCardPosition == null && !innerCardCalledBack) {
            Logger.d(TAG, "MINE_CARD_FOCUS $targetCard not callback, delay $MODULE_CHECK_INTERVAL to check")
            delayHandler.postDelayed({
                onCardTimeout(targetCard, info)
            }, MODULE_CHECK_INTERVAL)
        } else {
            Logger.d(TAG, "MINE_CARD_FOCUS $targetCard already callback")
            startInnerCardFocus(info)
        }
    }

    /**
     * If the card still has not answered, innerCardPosition is null, so startInnerCardFocus ends
     * the flow with "card update timeout".
     */
    private fun onCardTimeout(targetCard: String, info: MineContentCardInfo) {
        Logger.d(TAG, "MINE_CARD_FOCUS 1000 time is up for $targetCard")
        startInnerCardFocus(info)
    }

    /**
     * Flashes only when a valid position is known and the card view is a CardBaseContainer, and
     * the flash's end block reports success. Otherwise the result depends on the answer: a
     * callback with dataValid false sets innerCardCalledBack but no position, giving "card not
     * found", while no callback at all gives "card update timeout".
     */
    private fun startInnerCardFocus(targetCardInfo: MineContentCardInfo) {
        if (!isFocusing || serviceKey.isEmpty()) {
            return
        }
        val cardType = CardConfigUtil.getCardTypeByServiceKey(serviceKey) ?: serviceKey
        val m = "${targetCardInfo.moduleCode}-$cardType-$serviceKey"
        var picWallDisplay = false
        val position = innerCardPosition
        if (position != null) {
            Logger.d(TAG, "MINE_CARD_FOCUS $m flashAnim start")
            // In INNER_CARD_FOCUS, the 5000ms timeout reports success instead of "unknown
            // timeout".
            processState = INNER_CARD_FOCUS
            val card = targetCardInfo.cardView as? CardBaseContainer
            if (card != null) {
                card.playFlashAnimation(position) {
                    Logger.d(TAG, "MINE_CARD_FOCUS $m flashAnim success")
                    finishFocus("card focus success")
                }
                picWallDisplay = true
            }
        }
        if (!picWallDisplay) {
            if (innerCardCalledBack) {
                Logger.w(TAG, "MINE_CARD_FOCUS $m not exist, process end")
                finishFocus("card not found")
            } else {
                Logger.i(TAG, "MINE_CARD_FOCUS $m timeout, process end")
                finishFocus("card update timeout")
            }
        }
    }

    /**
     * Touches during MODULE_REFRESH or MODULE_SCROLLING do not end the flow here; a drag during
     * the smooth scroll ends it through ScrollStateListener.
     */
    fun onTouchCancel(touchModule: Boolean) {
        if (processState == MODULE_FOCUS || processState == INNER_CARD_FOCUS) {
            Logger.w(TAG, "MINE_CARD_FOCUS touchCancelAnim due to touch, touchModule=$touchModule")
            finishFocus("touch cancel")
        }
    }

    /**
     * Stores the new list whenever a flow is active, but replays dispatchModuleRefreshed only if
     * an earlier refresh was deferred.
     */
    fun onRecyclerViewInit(recyclerView: HwRecyclerView) {
        if (!isFocusing) {
            return
        }
        this.recyclerView = recyclerView
        if (processState == MODULE_REFRESH && pendingRefresh) {
            Logger.i(TAG, "MINE_CARD_FOCUS recyclerView init finish after module refreshed, continue process")
            dispatchModuleRefreshed()
        }
    }

    /**
     * Empty means the jump targets only the module, so there is no inner card to flash.
     */
    private val serviceKey: String
        get() = jumpTrackParam?.serviceKey ?: ""

    // 跳转参数没有模块时，按serviceKey查找模块
    private val moduleCode: String
        get() {
            // Returns "" outside a flow. An empty moduleCode is resolved from serviceKey on every
            // read, and a failed lookup also returns "".
            val value = jumpTrackParam?.moduleCode ?: return ""
            return (if (value.isEmpty()) CardConfigUtil.getModuleByServiceKey(serviceKey) else value) ?: ""
        }

    /**
     * Silent reset used when a new jump arrives mid-flow. It stops the scroll, the animations, the
     * pending card wait and the old dispatch's callback, but reports nothing, and leaves
     * jumpTrackParam and the timeout for onJumpArrived to replace.
     */
    private fun cancelPreviousFocus() {
        // Going IDLE first lets callbacks from the cancellations below return at their guards.
        processState = IDLE
        scrollListener.reset()
        recyclerView?.let {
            it.removeOnScrollListener(scrollListener)
            if (it.layoutManager?.isSmoothScrolling == true) {
                it.stopScroll()
            }
        }
        focusContainer?.apply {
            focusAnim?.cancel(true)
            focusAnim = null
            (getChildAt(0) as? CardBaseContainer)?.cancelFlashAnimation()
        }
        focusContainer = null
        focusParam?.isCancel = true
        focusParam = null
        innerCardPosition = null
        pendingRefresh = false
        delayHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Clearing first keeps a single 5000ms timer per flow.
     */
    private fun scheduleFocusTimeout() {
        timeoutHandler.removeCallbacksAndMessages(null)
        timeoutHandler.postDelayed(::onFocusTimeout, FIVE_SECONDS)
    }

    /**
     * A flow still in INNER_CARD_FOCUS has already started the flash, so it counts as a success;
     * any other phase reports "unknown timeout".
     */
    private fun onFocusTimeout() {
        if (!isFocusing) return
        if (processState == INNER_CARD_FOCUS) {
            val msg = "push focus not finished in $FIVE_SECONDS, flashAnim has done"
            Logger.e(TAG, "MINE_CARD_FOCUS $msg")
            finishFocus("card focus success")
        } else {
            val msg = "push focus not finished in $FIVE_SECONDS, cancel!"
            Logger.e(TAG, "MINE_CARD_FOCUS $msg")
            finishFocus("unknown timeout")
        }
    }

    /**
     * Because of the isFocusing guard, only the first ending is reported and later calls (from the
     * timeout, a touch, an interrupted scroll or the flash end) do nothing. It then returns every
     * field to its starting value and detaches the handlers, the scroll listener and popup
     * observation.
     */
    fun finishFocus(focusResult: String) {
        if (!isFocusing) {
            return
        }
        FocusHelper2.reportFocusResult(jumpTrackParam, focusResult)
        // IDLE is set before the animations are cancelled below, so any callback they trigger sees
        // isFocusing as false and returns.
        processState = IDLE
        jumpTrackParam = null
        recyclerView?.let {
            if (it.layoutManager?.isSmoothScrolling == true) {
                it.stopScroll()
            }
        }
        // 结束还没完成的模块动画和卡片闪烁动画
        focusContainer?.apply {
            focusAnim?.cancel(true)
            focusAnim = null
            val cardBaseContainer = getChildAt(0) as? CardBaseContainer
            cardBaseContainer?.cancelFlashAnimation()
        }
        focusContainer = null
        scrollListener.apply {
            reset()
            recyclerView?.removeOnScrollListener(this)
        }
        dispatched = false
        innerCardCalledBack = false
        innerCardPosition = null
        focusParam?.isCancel = true
        focusParam = null
        pendingRefresh = false
        timeoutHandler.removeCallbacksAndMessages(null)
        windowManager.observeFocus(false)
        delayHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Starts a slow smooth scroll to position and hands block to the shared ScrollStateListener,
     * which calls it once. If the list is already moving or HiBoardStatus.isInTouch() is true,
     * block is called at once with (null, false), and the flow ends as an interrupted scroll.
     */
    private fun smoothScrollToCard(recyclerView: RecyclerView, position: Int, block: (View?, Boolean) -> Unit) {
        // 正在滚动或用户正在触摸时不能滚动，视为失败
        if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE || HiBoardStatus.isInTouch()) {
            block(null, false)
            return
        }
        Logger.d(TAG, "MINE_CARD_FOCUS $moduleCode not full visible, smoothScrollTo $position")
        val context = recyclerView.context
        val smoothScroller = CenteringSmoothScroller(context)
        smoothScroller.targetPosition = position
        recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
        recyclerView.let {
            // Removing before adding keeps a single registration when an earlier scroll's listener
            // was never detached.
            it.removeOnScrollListener(scrollListener)
            scrollListener.scrollCallback = block
            scrollListener.targetModuleCode = moduleCode
            it.addOnScrollListener(scrollListener)
        }
    }

    /**
     * True only during the module animation phase and only for this exact container; it becomes
     * false once the flash phase starts.
     */
    fun onTouchedContainer(touchContainer: MineCardContainer): Boolean {
        return processState == MODULE_FOCUS && touchContainer == focusContainer
    }

    val isFocusing get() = processState != IDLE

    /**
     * The setter logs only real changes, but it stores the value every time.
     */
    private var processState: String
        get() = focusProcessState
        set(value) {
            if (value != focusProcessState) {
                Logger.d(TAG, "MINE_CARD_FOCUS focusProcessState is set from $focusProcessState to $value")
            }
            focusProcessState = value
        }

    /**
     * getInstance() and the instance property both return the same Holder.instance, which is
     * created on first access.
     */
    companion object {
        @JvmStatic
        fun getInstance(): MineFocusController = instance

        private const val TAG = "MineFocusController"
        private const val MODULE_CHECK_INTERVAL = 1000L
        private const val FIVE_SECONDS = 5000L

        private const val IDLE = "IDLE"
        private const val MODULE_REFRESH = "MODULE_REFRESH"
        private const val MODULE_SCROLLING = "MODULE_SCROLLING"
        private const val MODULE_FOCUS = "MODULE_FOCUS"
        private const val INNER_CARD_FOCUS = "INNER_CARD_FOCUS"

        @get:JvmName("instanceValue")
        val instance: MineFocusController
            get() = Holder.instance
    }

    private object Holder {
        val instance = MineFocusController()
    }

    /**
     * 33 instead of the library's default 25 makes the scroll slower; for example, at 440 dpi each
     * pixel takes 33 / 440 = 0.075 ms.
     */
    private class CenteringSmoothScroller internal constructor(context: Context) : LinearSmoothScroller(context) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return 33F / displayMetrics.densityDpi
        }
    }

    /**
     * Turns the next idle or dragging state into one callback. On idle it looks up the module's
     * view again and reports whether it was found; on dragging it reports failure. It then
     * detaches and resets, so later changes and settling states are ignored.
     */
    private class ScrollStateListener : RecyclerView.OnScrollListener() {
        var scrollCallback: ((View?, Boolean) -> Unit)? = null

        var targetModuleCode = ""

        fun reset() {
            scrollCallback = null
            targetModuleCode = ""
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // 滚动停止后回调目标View，用户拖动则视为中断；只回调一次
            if (scrollCallback == null) {
                return
            }
            Logger.d(TAG, "MINE_CARD_FOCUS recyclerView state changed to $newState")
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                recyclerView.removeOnScrollListener(this)
                val trackView = FocusHelper2.findViewByModuleCode(recyclerView, targetModuleCode)
                scrollCallback?.invoke(trackView, trackView != null)
                reset()
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                recyclerView.removeOnScrollListener(this)
                scrollCallback?.invoke(null, false)
                reset()
            }
        }
    }

}

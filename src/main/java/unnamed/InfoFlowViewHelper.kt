/*
 * Handles the nested container's view callbacks for the info-flow page and passes mode-specific
 * scrolling and layout to one of three helpers: card mode, float news mode or classic news mode,
 * as FeedSettings reports. Construction hands the container to the shared AppDiModule objects,
 * then registers observers and a drag-state listener on the main thread. onMeasured compares the
 * container size with the last recorded size: a change records it and resets the content position,
 * while an unchanged size may set shouldReset, which the next layoutBottomView consumes.
 * layoutBottomView tracks the main page height in lastRvHeight; during a drag it defers that
 * layout, and delayContentLayout replays it on the next drag-state change.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.feature.informationFlow.presentation.nested.InfoFlowContainerManager
import com.hihonor.intelligent.feature.informationFlow.presentation.nested.ObserverHelper
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger

class InfoFlowViewHelper(host: Any?) : HiBoardNestedContainer.IView {
    /**
     * Set when a layout or state update happens during a drag; delayContentLayout clears it and
     * lays out the nested layout once.
     */
    private var isIgnoreContentLayout = false
    /**
     * Together with lastMeasuredHeight, this is changed only by recordMeasuredSize, so onMeasured
     * and checkSizeChanged compare against the size of the last detected change.
     */
    private var lastMeasuredWidth = 0
    private var lastMeasuredHeight = 0
    /**
     * Main page height last passed to layoutNestedLayout; the difference from the new height sizes
     * the nested layout animation.
     */
    private var lastRvHeight = 0
    /**
     * Last mainPageScrollY accepted by checkSizeChanged; it is only updated once content is ready,
     * so an earlier change is reported again later.
     */
    private var lastScrollRange = 0
    /**
     * Set by onMeasured when the size is unchanged but the container can still scroll; cleared and
     * acted on by the next layoutBottomView.
     */
    private var shouldReset = false
    private var isDragging = false
    val container = (host as? HiBoardNestedContainer)
    private val observerHelper = ObserverHelper(container)

    /**
     * Stays true while the scene is locked outside a transition, so every checkSizeChanged retries
     * updateLayoutState until it can actually run.
     */
    private var isLayoutEnabled = true


    /**
     * Each drag-state change first replays any deferred layout and only then updates the drag
     * flag, so the replay sees the state from before the change.
     */
    class DragStateListener(viewHelper: InfoFlowViewHelper): (Boolean) -> Unit {
        private var viewHelper: InfoFlowViewHelper

        init {
           this.viewHelper = viewHelper
        }

        override fun invoke(isInDrag: Boolean) {
            Logger.d(TAG, "dragState change inDrag=$isInDrag")
            viewHelper.delayContentLayout()
            viewHelper.onDragStateChanged(isInDrag)
        }

    }


    private val scrollHelper = MainPageBackgroundController(host)
    private val rvLayoutHelper = FloatNewsViewHelper(host, scrollHelper)
    private val contentHelper = CardViewHelper(host)
    private val floorHelper = ClassicNewsViewHelper(host, scrollHelper)
    private val minSizeToReact by lazy {
        DensityUtils.dp2px(45f)
    }

    /**
     * The container is handed over synchronously, while observer registration is posted, so it
     * runs after the constructor returns.
     */
    init {
        (AppDiModule.infoFlowContainerManager as? InfoFlowContainerManager)?.nestedContainer = container
        AppDiModule.helper.setScrollContainer(container)
        AppDiModule.stateHolder.container = container
        MainThreadUtils.postToMain {
            observerHelper.registerObservers()
            val dragStateLiveData = DragStateHolder.getDragStateLiveData()
            val dragStateListener = DragStateListener(this)
            LiveDataUtils.observeForeverSafely(dragStateLiveData) { dragStateListener(it) }
        }
    }

    /**
     * Card mode is checked first and wins over float mode; otherwise either the float news setting
     * or feedHelper.isFloatMode() selects the float helper, and scope is not used.
     */
    override fun clampScrollY(scope: Int, curY: Int): Int {
        return if (FeedSettings.isCardMode(AppContext.getGlobalContext())) {
            contentHelper.computeScrollTarget(curY)
        } else if (FeedSettings.isFloatNewsMode(AppContext.getGlobalContext()) || AppDiModule.feedHelper.isFloatMode()) {
            rvLayoutHelper.scrollToPosition(curY)
        } else {
            floorHelper.onInfoFlowFullScreenTop(curY)
        }
    }

    /**
     * Runs layoutBottomView on every layout pass, whether or not the bounds changed.
     */
    override fun onLayoutChanged(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayoutChanged(changed, left, top, right, bottom)
        layoutBottomView()
    }

    /**
     * shouldReset is cleared first so only the latest measure pass decides it, and
     * checkSizeChanged runs before recordMeasuredSize so it still sees the old height. For
     * example, a height going from 2000 to 1800 records 1800 and calls resetContentLocation(true,
     * 0).
     */
    override fun onMeasured(width: Int, height: Int) {
        shouldReset = false
        checkSizeChanged()
        var widthChange = false
        var heightChange = false
        val preWidth = lastMeasuredWidth
        if (preWidth != (container?.measuredWidth ?: 0)) {
            widthChange = true
        }
        val preHeight = lastMeasuredHeight
        if (preHeight != (container?.measuredHeight ?: 0)) {
            heightChange = true
        }
        // With an unchanged size, shouldReset is set only when no animation or drag is running,
        // the container can scroll in direction 1, the mode helper does not ask to ignore the
        // layout, and the mode is not float news.
        if (!widthChange && !heightChange) {
            if (!AppDiModule.helper.isAnimating() && !DragStateHolder.isDragging()) {
                if (container.canScrollDirection(1)) {
                    if (shouldIgnoreLayout()) {
                        return
                    }
                    if (FeedSettings.isFloatNewsMode(AppContext.getGlobalContext())) {
                        return
                    }
                    shouldReset = true
                    return
                }
                return
            }
            return
        }
        recordMeasuredSize()
        resetContentLocation(true, 0)
    }


    /**
     * While the scene is locked and no transition is running, this only re-enables itself;
     * otherwise it disables itself and scrolls the mode helper to the main page height.
     */
    fun updateLayoutState() {
        if (container.isSceneLocked
            && !AppDiModule.infoFlowStateDispatcher.isInTransition()
        ) {
            isLayoutEnabled = true
            return
        }
        isLayoutEnabled = false

        // Marks the content layout as deferred so that the drag-state listener replays it through
        // delayContentLayout.
        if (DragStateHolder.isDragging()) {
            isIgnoreContentLayout = true
        }

        // 更新内容大小
        var mainPageHeight: Int = AppDiModule.manager.getMainPageHeight(container)

        // Unlike clampScrollY, classic mode is checked first here and feedHelper.isFloatMode() is
        // not consulted.
        if (AppDiModule.infoFlowContainerManager.isContentReady()) {
            if (FeedSettings.isClassicNewsMode(AppContext.getGlobalContext())) {
                floorHelper.scrollTo(mainPageHeight)
            } else if (FeedSettings.isFloatNewsMode(AppContext.getGlobalContext())) {
                rvLayoutHelper.scrollNestedTo(mainPageHeight)
            } else {
                contentHelper.adjustContentScrollY(mainPageHeight)
            }
        }
    }

    fun checkSizeChanged() {
        var sizeChange = false
        val mainPageScrollY: Int = container.mainPageScrollY
        // A change in either the scroll range or the measured height counts as a size change.
        if (mainPageScrollY != lastScrollRange) {
            sizeChange = true
        } else if (lastMeasuredHeight != (container?.measuredHeight ?: 0)) {
            sizeChange = true
        }
        if (sizeChange && AppDiModule.infoFlowContainerManager.isContentReady()) {
            lastScrollRange = mainPageScrollY
            updateLayoutState()
        } else if (isLayoutEnabled) {
            updateLayoutState()
        }
    }

    /**
     * Acts only after a drag was seen to start, and only when the container is scrolled and has a
     * positive maximum scroll; the pending animation is cleared unless a touch is still in
     * progress.
     */
    fun onDragFinished() {
        if (!isDragging) {
            return
        }
        isDragging = false
        // container 内拖动结束时，重置定位
        val scrollY: Int = container?.scrollY ?: 0
        val bottomDistance: Int = container.mainPageMaxScroll
        Logger.d(
            TAG,
            "infoContainer drag finish, scrollY=%s, bottomDistance=%s",
            scrollY,
            bottomDistance
        )
        if (scrollY <= 0 || bottomDistance <= 0) {
            return
        }
        if (!HiBoardStatus.isInTouch()) {
            AppDiModule.feedHelper.setPendingAnim(false)
        }
        container?.let { it.resetMainPage() }
    }

    fun delayContentLayout() {
        Logger.d(TAG, "delayContentLayout mIsIgnoreContentLayout=$isIgnoreContentLayout")
        // Called on both drag start and drag end, but does work only when a layout was deferred.
        if (!isIgnoreContentLayout) {
            return
        }
        isIgnoreContentLayout = false
        // 更新内容大小
        lastRvHeight = if (HiBoardState.getGuideShownLive().value == true) {
            container.mainPageScrollX
        } else {
            container.mainPageScrollY
        }
        val nestedFrameLayout = container?.findViewWithTag<ViewGroup>("TAG_INFO_NESTED_LAYOUT")
        if (nestedFrameLayout == null) {
            return
        }
        // The flag is already cleared at this point, so a pending layout request on the nested
        // layout drops this replay.
        if (nestedFrameLayout.isLayoutRequested) {
            Logger.w(TAG, "delayContentLayout infoFlowNestedFrameLayout isLayoutRequested!")
            return
        }
        (AppDiModule.infoFlowContainerManager as? InfoFlowContainerManager)?.layoutNestedLayout(lastRvHeight)
    }

    fun layoutBottomView() {
        val isInDragState = DragStateHolder.isDragging()
        val mainPageHeight: Int = if (HiBoardState.getGuideShownLive().value == true) {
            container.mainPageScrollX
        } else {
            container.mainPageScrollY
        }
        // Consumes the flag from onMeasured and lays the content out against the container's
        // maximum scroll, without resetting the scroller.
        if (shouldReset) {
            shouldReset = false
            resetContentLocation(false, container.mainPageMaxScroll)
        }
        AppDiModule.feedHelper.setLayoutPending(false)
        val preRvHeight = lastRvHeight
        var mainPageHeightChange = false
        if (mainPageHeight > preRvHeight) {
            mainPageHeightChange = true
        }
        var everHeightChange = false
        // For example, previous 1000 and new 800 gives a change of 200, mainPageHeightChange false
        // and everHeightChange true. A previous value of 0 (nothing laid out yet) never counts as
        // a change, so no animation runs.
        if (preRvHeight != 0 && preRvHeight != mainPageHeight) {
            everHeightChange = true
        }
        val heightChange: Int = if (everHeightChange) {
            preRvHeight - mainPageHeight
        } else {
            preRvHeight
        }
        // During a drag that does not grow the page, lastRvHeight keeps the old height and the
        // nested layout stays at it until the drag state changes.
        if (isInDragState && !mainPageHeightChange) {
            isIgnoreContentLayout = true
        } else {
            lastRvHeight = mainPageHeight
        }

        Logger.d(
            TAG,
            "layoutBottomView isInDragState=%s, isManualCollapse=%s, mainPageHeightChange=%s, mainPageHeight=%s, mLastRVHeight=%s",
            isInDragState,
            HiBoardState.getGuideShownLive().value,
            mainPageHeightChange,
            mainPageHeight,
            lastRvHeight
        )
        (AppDiModule.infoFlowContainerManager as? InfoFlowContainerManager)?.layoutNestedLayout(lastRvHeight)
        // Animates by the height difference only when the container state is not "-1", the height
        // really changed, it is either outside a drag or growing, no transition is running, and
        // the info card may be laid out.
        if (getContainerState(container) != "-1"
            && everHeightChange && (!isInDragState || mainPageHeightChange)
            && !AppDiModule.infoFlowStateDispatcher.isInTransition() && canLayoutInfoCard()
        ) {
            (AppDiModule.infoFlowContainerManager as? InfoFlowContainerManager)?.startNestedLayoutAnim(heightChange)
        }
        refreshContainerState(container)
    }

    fun recordMeasuredSize() {
        lastMeasuredWidth = container?.measuredWidth ?: 0
        lastMeasuredHeight = container?.measuredHeight ?: 0
    }

    /**
     * Does nothing when the container is not scrolled or the main list is smooth scrolling. A size
     * change resets the scroller and restores the scroll position; otherwise content is laid out
     * only for a positive bottom distance.
     */
    fun resetContentLocation(sizeChange: Boolean, bottomDis: Int) {
        val containerScrollY: Int = container?.scrollY ?: 0
        Logger.d("resetContentLocation inTouch " + HiBoardStatus.isInTouch())
        if (containerScrollY <= 0) {
            return
        }
        val mainRvPendingAnim = AppDiModule.feedHelper.isPendingAnim()
        val mainRv = container?.findViewWithTag<RecyclerView>("TAG_MAIN_RV")
        val mainRvSmoothScrolling = mainRv?.layoutManager?.isSmoothScrolling() ?: false
        Logger.d(
            TAG,
            "resetContentLocation sizeChange=%s, containerScrollY=%s, bottomDis=%s, minSizeToReact=%s, mainRvPendingAnim=%s, mainRvSmoothScrolling=%s",
            sizeChange,
            containerScrollY,
            bottomDis,
            minSizeToReact,
            mainRvPendingAnim,
            mainRvSmoothScrolling
        )
        if (mainRvSmoothScrolling) {
            return
        }
        when {
            containerScrollY > 0 && sizeChange
                -> {
                AppDiModule.stateHolder.resetScroller()
                restoreScroll()
            }
            containerScrollY > 0 && bottomDis > 0
            -> {
                layoutContent(mainRvPendingAnim, bottomDis)
            }
        }
    }

    /**
     * When tips are shown, the restore target is the checked tips height instead of the top.
     */
    fun restoreScroll() {
        if (AppDiModule.infoFlowStateDispatcher.isTipsShown()) {
            val checkedTipsHeight = AppDiModule.manager.getCheckedTipsHeight(container)
            container?.scrollTo(0, checkedTipsHeight)
        } else {
            container?.scrollTo(0, 0)
        }
    }

    /**
     * The float news helper ignores both pendingAnim and bottomDis and returns to its saved
     * position.
     */
    fun layoutContent(pendingAnim: Boolean, bottomDis: Int) {
        if (FeedSettings.isFloatNewsMode(AppContext.getGlobalContext())) {
            rvLayoutHelper.scrollToSavedPosition()
        } else if (FeedSettings.isClassicNewsMode(AppContext.getGlobalContext())) {
            floorHelper.onScrollLister(pendingAnim, bottomDis)
        } else {
            contentHelper.scrollContent(pendingAnim, bottomDis)
        }
    }

    /**
     * A true result makes onMeasured skip setting shouldReset.
     */
    fun shouldIgnoreLayout(): Boolean {
        return if (FeedSettings.isFloatNewsMode(AppContext.getGlobalContext())) {
           rvLayoutHelper.onMeasureWhenAnimating()
        } else if (FeedSettings.isClassicNewsMode(AppContext.getGlobalContext())) {
           floorHelper.onMeasureWhenInfoFlowSceneAnimating()
        } else {
          contentHelper.onSceneAnimating()
        }
    }

    override fun onComputeScroll() {
        AppDiModule.stateHolder.computeScroll()
    }

    /**
     * Drag start only sets the flag; drag end goes through onDragFinished, which needs that flag.
     */
    fun onDragStateChanged(isInDrag: Boolean) {
        if (isInDrag) {
            isDragging = true
        } else {
            onDragFinished()
        }
    }

    override fun onDetachedFromWindow() {
        AppDiModule.stateHolder.resetScroller()
    }

    /**
     * Outside card mode this always allows the layout; in card mode a card tagged "TAG_INFO_CARD"
     * must exist.
     */
    private fun canLayoutInfoCard(): Boolean {
        return !FeedSettings.isCardMode(AppContext.getGlobalContext()) || AppDiModule.infoFlowContainerManager
            .hasCard(
                "TAG_INFO_CARD"
            )
    }

    companion object {
        private const val TAG = "InfoFlowViewHelper"
    }
}

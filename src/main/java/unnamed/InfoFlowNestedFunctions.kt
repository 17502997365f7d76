package unnamed

import android.app.Application
import android.util.DisplayMetrics
import android.view.WindowManager
import com.hihonor.intelligent.contract.base.IInfoFlowStateDispatcher
import com.hihonor.intelligent.widget.HiBoardNestedContainer

/*
 * The info flow's nested-scroll functions that its helpers (the Classic/Card/Float dispatch, nested,
 * view and scroller helpers) call. Values of the main page come from its floor function
 * (MainPageActionHandler: 2 the list height, 6 stop, 32 scrolling, 64 reset, 67 person offset and
 * alpha, 68 the pager's top padding, 69 the person offset, 71 the item flag); the info flow's own
 * state from the dispatcher, the state manager and the scroller.
 */

/** The person part's offset inside the container (the main page's person translation). */
fun getNestedScrollRange(container: HiBoardNestedContainer?): Int = getPersonOffset(container)

fun getPersonOffset(container: HiBoardNestedContainer?): Int = getMainPageInt69(container)

fun getNestedScrollOffset(container: HiBoardNestedContainer): Int = getPersonOffset(container)

fun getNestedOffset(container: HiBoardNestedContainer?): Int = getPersonOffset(container)

fun nestedScrollOffset(container: HiBoardNestedContainer?): Int = getPersonOffset(container)

fun getContainerOffset(container: HiBoardNestedContainer?): Int = getPersonOffset(container)

fun HiBoardNestedContainer?.innerScrollOffset(): Int = getPersonOffset(this)

fun HiBoardNestedContainer?.curScrollYOffset(): Int = getPersonOffset(this)

fun HiBoardNestedContainer?.mainPageOffset(): Int = getPersonOffset(this)

fun HiBoardNestedContainer?.getTopOffset(): Int = getPersonOffset(this)

fun scrollOffsetOf(container: HiBoardNestedContainer?): Int = getPersonOffset(container)

/** Moves the person part by [offset] with [alpha] (main page function 67). */
fun setNestedScrollAndAlpha(container: HiBoardNestedContainer?, offset: Int, alpha: Float) {
    sendMainPageAlpha67(container, offset, alpha)
}

fun applyNestedScroll(container: HiBoardNestedContainer?, offset: Int, alpha: Float) {
    setNestedScrollAndAlpha(container, offset, alpha)
}

/** Puts the person part back in place, fully shown. */
fun clearNestedScroll(container: HiBoardNestedContainer?) {
    setNestedScrollAndAlpha(container, 0, 1f)
}

fun syncNestedState(container: HiBoardNestedContainer?) {
    clearNestedScroll(container)
}

/** Resets the main list's scroll state (main page function 64). */
fun resetNestedState(container: HiBoardNestedContainer?) {
    requestMainPage64(container)
}

/** Stops the container's fling and the main list's scroll (main page function 6). */
fun stopScroll(container: HiBoardNestedContainer?) {
    container?.stopFling()
    container?.invokeFunction(FloorType.MAIN_PAGE, 6)
}

fun stopNestedScroll(container: HiBoardNestedContainer?) {
    stopScroll(container)
}

fun cancelNestedScroll(container: HiBoardNestedContainer?) {
    stopScroll(container)
}

fun HiBoardNestedContainer?.cancelNestedFling() {
    this?.stopFling()
}

fun HiBoardNestedContainer?.isMainRvScrolling(): Boolean =
    this?.invokeFunction(FloorType.MAIN_PAGE, 32) == true

/** Whether the news list under the container is still moving. */
fun HiBoardNestedContainer?.isNewsRvScrolling(): Boolean {
    val newsList = this?.findViewWithTag<androidx.recyclerview.widget.RecyclerView>("TAG_NEWS_RV")
    return newsList != null && newsList.scrollState != androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE
}

/** How far the pager shifts the content down (main page function 68). */
fun getMaxShiftHeight(container: HiBoardNestedContainer?): Int = getMainPageInt68(container)

fun HiBoardNestedContainer?.getResetMaxHeight(): Int = getMainPageInt68(this)

/** The main page's item flag, "-1" when none (main page function 71). */
fun getContainerState(container: HiBoardNestedContainer?): String = getMainPageString71(container)

/** Lets the main list finish its item animations once the content height is settled. */
fun refreshContainerState(container: HiBoardNestedContainer?) {
    requestMainPage70(container)
}

fun HiBoardNestedContainer?.refreshScrollState() {
    this?.updateDampPosition()
}

fun HiBoardNestedContainer?.requestNestedLayout() {
    this?.findViewWithTag<android.view.View>("TAG_INFO_NESTED_LAYOUT")?.requestLayout()
}

fun dispatchNestedScroll(container: HiBoardNestedContainer?, dx: Int, dy: Int, consumed: IntArray, type: Int) {
    sendInfoCardTouchDelta(container, dx, dy, consumed, type)
}

fun dispatchNestedPreScroll(container: HiBoardNestedContainer?, dx: Int, dy: Int, consumed: IntArray, type: Int) {
    sendInfoCardTouchDelta(container, dx, dy, consumed, type)
}

fun dispatchFling(container: HiBoardNestedContainer?, velocityY: Float): Boolean =
    container.sendScenePreFling(velocityY)

/** Scrolls by [dy] with the container's damping past its ends. */
fun HiBoardNestedContainer?.springScrollBy(dy: Int) {
    this?.dampingTouch(dy)
}

fun HiBoardNestedContainer?.scrollNestedBy(dy: Int) {
    this?.scrollBy(0, dy)
}

fun HiBoardNestedContainer?.canScrollWithVelocity(scrollY: Int, direction: Int): Boolean =
    scrollY >= 0 && canScrollDirection(direction)

fun canScrollDistance(container: HiBoardNestedContainer?, distance: Int): Boolean =
    distance > 0 && container.canScrollDirection(1)

/** Asks the info card to expand with [params] (info card function 43). */
fun HiBoardNestedContainer?.expandInfoCard(params: Map<String, Any>?) {
    sendInfoCard43(this, params)
}

fun HiBoardNestedContainer?.attachMainPage() {
    expandMainPage()
}

fun HiBoardNestedContainer?.detachMainPage() {
    collapseMainPage()
}

fun HiBoardNestedContainer?.closeFloatPage() {
    this?.scrollTo(0, 0)
}

fun HiBoardNestedContainer?.restoreFloatPage() {
    this?.scrollTo(0, AppDiModule.manager.getOpenScrollY(this))
}

fun HiBoardNestedContainer?.notifyScrollStart() {
    this?.invalidate()
}

fun hasNewsCard(container: HiBoardNestedContainer?): Boolean =
    container != null && AppDiModule.infoFlowContainerManager.isSelected("TAG_NEWS_LAYOUT")

fun isScrolled(container: HiBoardNestedContainer?): Boolean = (container?.scrollY ?: 0) > 0

fun hideNewsPage(container: HiBoardNestedContainer?) {
    container?.scrollTo(0, 0)
}

fun collapseInfoFlow(container: HiBoardNestedContainer) {
    AppDiModule.infoFlowStateDispatcher.setInfoFlowIsOpen(false)
    container.collapseMainPage()
}

fun countResetOffset(counter: BoardNestedCounter, container: HiBoardNestedContainer?, fromSmartSpace: Boolean): Int =
    counter.countGroupItems(container, fromSmartSpace)

/** The screen height less the system bars, as the window reports it. */
fun Application.getAvailableHeight(): Int {
    val windowManager = getSystemService(WindowManager::class.java) ?: return resources.displayMetrics.heightPixels
    val metrics = DisplayMetrics()
    @Suppress("DEPRECATION")
    windowManager.defaultDisplay.getMetrics(metrics)
    return metrics.heightPixels
}

/* The dispatcher's flags, read from its open, added and full-screen state. */

fun IInfoFlowStateDispatcher.isInfoFlowShown(): Boolean = hasInfoFlow() && isInfoFlowOpen

fun IInfoFlowStateDispatcher.isInfoFlowExpanded(): Boolean = isInfoFlowFullScreen

fun IInfoFlowStateDispatcher.isHidden(): Boolean = !isInfoFlowOpen

fun IInfoFlowStateDispatcher.isInfoFlowActive(): Boolean = hasInfoFlow()

fun IInfoFlowStateDispatcher.isEnabled(): Boolean = hasInfoFlow()

fun IInfoFlowStateDispatcher.isFloatShowing(): Boolean =
    isInfoFlowOpen && FeedSettings.isFloatNewsMode(AppContext.getGlobalContext())

fun IInfoFlowStateDispatcher.isInTransition(): Boolean = AppDiModule.stateHolder.isNewsAnimating()

fun IInfoFlowStateDispatcher.isSwitching(): Boolean = isInTransition()

fun IInfoFlowStateDispatcher.isInfoFlowMoving(): Boolean = isInTransition()

fun IInfoFlowStateDispatcher.isInfoFlowTouching(): Boolean = HiBoardStatus.instance.isInTouch()

fun IInfoFlowStateDispatcher.shouldDisallowIntercept(): Boolean = isInfoFlowFullScreen

fun IInfoFlowStateDispatcher.needDisallowIntercept(): Boolean = isInfoFlowFullScreen

fun IInfoFlowStateDispatcher.isTipsShown(): Boolean = HiBoardState.getGuideShownLive().value == true

fun IInfoFlowStateDispatcher.notifyFeedOpenChanged(open: Boolean) {
    setInfoFlowIsOpen(open)
}

/** At the start of a gesture: the state manager takes the current state as the one at touch down. */
fun IInfoFlowStateDispatcher.reset() {
    AppDiModule.feedHelper.updateTargetState()
}

fun IInfoFlowStateDispatcher.resetInfoFlow() {
    reset()
}

/* The content panel (InfoFlowContainerManager): isSelected tells whether a view is bound under a
 * tag, isVisible whether any content is there, setState/setOffset move the news layout. */

fun ContentPanel.hasCard(tag: String): Boolean = isSelected(tag)

fun ContentPanel.containsLayout(tag: String): Boolean = isSelected(tag)

fun ContentPanel.isCurrentInfoFlow(tag: String): Boolean = isSelected(tag)

fun ContentPanel.isInfoFlowExist(): Boolean = isVisible()

fun ContentPanel.isNestedEnabled(): Boolean = isVisible()

fun ContentPanel.isContainerActive(): Boolean = isVisible()

fun ContentPanel.isContentReady(): Boolean = isVisible()

fun ContentPanel.isInfoFlowEnabled(): Boolean = isVisible()

val ContentPanel.isShowing: Boolean
    get() = isVisible()

fun ContentPanel.setScrollPosition(scrollY: Int) {
    setState(scrollY)
}

fun ContentPanel.setAlpha(alpha: Int) {
    getContentView()?.findViewWithTag<android.view.View>("TAG_INFO_NESTED_LAYOUT")?.background?.alpha = alpha
}

/* The state manager's gesture flags. */

private object InfoFlowGestureFlags {
    var pendingAnim = false
    var layoutPending = false
}

fun InfoFlowStateManager.isOpen(): Boolean = getCurrentState() == InfoFlowStateManager.InfoFlowState.OPEN

fun InfoFlowStateManager.updateState(state: InfoFlowStateManager.InfoFlowState, reason: String) {
    setInfoFlowState(state, reason)
    updateTargetState()
}

fun InfoFlowStateManager.isFeedVisible(): Boolean = isOpen()

fun InfoFlowStateManager.isInfoFlowScrollable(): Boolean = isOpen()

fun InfoFlowStateManager.isClosedWhenActionDown(): Boolean = isClosed

fun InfoFlowStateManager.isFeedScrolling(): Boolean = AppDiModule.stateHolder.isNewsAnimating()

fun InfoFlowStateManager.isFeedAnimating(): Boolean = AppDiModule.stateHolder.isNewsAnimating()

fun InfoFlowStateManager.isActive(): Boolean = isDownInside

fun InfoFlowStateManager.setActive(active: Boolean) {
    isDownInside = active
}

/** Clears the flags of the last gesture. */
fun InfoFlowStateManager.resetTouchState() {
    isDownInside = false
    isDownOutside = false
    isUpInside = false
}

fun InfoFlowStateManager.setFeedLocked(locked: Boolean) {
    isShouldReactFlingUp = !locked
}

fun InfoFlowStateManager.setTouchIntercepted(intercepted: Boolean) {
    isDownOutside = intercepted
}

fun InfoFlowStateManager.setEnabled(enabled: Boolean) {
    isShouldReactFlingUp = enabled
}

fun InfoFlowStateManager.setTouchEnabled(enabled: Boolean) {
    isUpInside = enabled
}

fun InfoFlowStateManager.resetFeed() {
    resetTouchState()
}

fun InfoFlowStateManager.release() {
    resetTouchState()
}

fun InfoFlowStateManager.clear() {
    resetTouchState()
}

fun InfoFlowStateManager.collapse(animate: Boolean) {
    if (animate) AppDiModule.stateHolder.scrollClose() else AppDiModule.stateHolder.closeNews()
}

fun InfoFlowStateManager.isDragging(): Boolean = DragStateHolder.isDragging()

fun InfoFlowStateManager.isFloatMode(): Boolean = FeedSettings.isFloatNewsMode(AppContext.getGlobalContext())

fun InfoFlowStateManager.isNewsStyle(): Boolean = FeedSettings.isNewsPageStyle(AppContext.getGlobalContext())

fun InfoFlowStateManager.getFeedHeight(): Int = AppDiModule.infoFlowContainerManager.getContentHeight()

fun InfoFlowStateManager.setPendingAnim(pending: Boolean) {
    InfoFlowGestureFlags.pendingAnim = pending
}

fun InfoFlowStateManager.isPendingAnim(): Boolean = InfoFlowGestureFlags.pendingAnim

fun InfoFlowStateManager.setLayoutPending(pending: Boolean) {
    InfoFlowGestureFlags.layoutPending = pending
}

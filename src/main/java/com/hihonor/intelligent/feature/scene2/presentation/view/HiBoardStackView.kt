/*
 * Shows cards as a stacked RecyclerView and keeps its parent container and card backgrounds in
 * step with the panel state held by SceneManager. Construction builds the swipe, stack and
 * animation helpers and the rounded clip outline. setAdapter then passes the same adapter to every
 * helper and to the menu manager. A bus event on the card-height key resizes the parent, and
 * configuration changes reload remote-view cards and reset the shared ViewParams. The view reads
 * and writes the shared state in SceneManager, ViewParams and StatusParams2, and hands every touch
 * event to the current scene state.
 */
package com.hihonor.intelligent.feature.scene2.presentation.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Outline
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.Space

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.hihonor.intelligent.feature.scene2.presentation.adapter.HiBoardStackViewAdapter
import com.hihonor.intelligent.feature.scene2.presentation.layoutmanager.HiBoardStackViewLayoutManager
import com.hihonor.intelligent.feature.scene2.presentation.menu.CardMenuManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger

import kotlin.math.min

import unnamed.AdRenderType
import unnamed.AdapterHelper
import unnamed.AnimationListener
import unnamed.AnimationStackController
import unnamed.CardSwipeListener
import unnamed.CardView3
import unnamed.ChildVisibilityProvider
import unnamed.DebugLogUtils
import unnamed.DeviceConfig
import unnamed.FloorAnimationHelper
import unnamed.FoldableState
import unnamed.HiBoardItemView
import unnamed.HiBoardSceneLogger
import unnamed.HiBoardSwipeCallback
import unnamed.PanelAction
import unnamed.SceneDiRegistry
import unnamed.SceneManager
import unnamed.StackSwipeCallback
import unnamed.StackSwipeListener
import unnamed.StackSwipeTouchHelper
import unnamed.StatusParams2
import unnamed.UiUtils
import unnamed.ViewParams
import unnamed.setViewHeight
import unnamed.withNonNull

/**
 * Fills CardView3 and ChildVisibilityProvider with fixed answers: the background view is an empty
 * Space, there is no content view, color changes are ignored and every child counts as visible.
 */
class HiBoardStackView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), CardView3, ChildVisibilityProvider {
    /**
     * These helpers are created by initHelpers during init without an adapter, and each one gets
     * the adapter later in setAdapter.
     */
    private var swipeHelper: HiBoardSwipeCallback? = null
    private var stackController: StackSwipeTouchHelper? = null
    private var cardAdapter: HiBoardStackViewAdapter? = null
    private var layoutManager: HiBoardStackViewLayoutManager? = null
    private var cardBinder: StackSwipeListener? = null
    private var stackHelper: StackSwipeCallback? = null

    /**
     * Set from outside; while it is null, setIndicatorStatus and showIndicator do nothing.
     */
    var stackViewIndicator: HiBoardStackViewIndicator? = null

    var listener: CardSwipeListener? = null
    var animator: AnimationStackController? = null

    /**
     * May hold any value; setIndicatorStatus wraps it into 0 until count minus 1 before selecting
     * the page.
     */
    var curIndicatorPos: Int = 0

    var moveEventSend: Boolean = false
    var startY: Float = 0f

    /**
     * Forwards to the cached layout manager; it reads 0 and drops writes while no
     * HiBoardStackViewLayoutManager is set.
     */
    var layoutType: Int
        get() = layoutManager?.layoutType ?: 0
        set(value) {
            layoutManager?.layoutType = value
        }

    /**
     * setAdapter hands this singleton the same adapter as the helpers.
     */
    private val menuManager: CardMenuManager by lazy { CardMenuManager.getInstance() }

    /**
     * The posted Int is only logged. The parent is resized only when the panel is fully open or
     * closed, and events in any other state are dropped.
     */
    private val cardHeightResetObserver: Observer<Int> by lazy {
        Observer<Int> {
            val stateCode = SceneManager.stateCode
            DebugLogUtils.logDebug(
                "%s item card height change to %s & stateCode= %s",
                HIBOARD_SCENE_SIZE,
                it,
                stateCode
            )
            if (stateCode == PanelAction.CLOSE || stateCode == PanelAction.OPEN) {
                resetContainerHeight()
            }
        }
    }

    init {
        // The observer is registered at construction, removed on detach and registered again on
        // attach. The lazy observer is created here on first access.
        LiveEventBus.get(CARD_HEIGHT_RESET, Int::class.java).observeForever(cardHeightResetObserver)
        // Helpers are built before any adapter exists, so setAdapter must run afterwards to
        // connect them.
        initHelpers()
        initOutline()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The bus wraps each registration anew, so the one from init is removed before it is
        // added again; otherwise the observer runs twice and detach removes only one.
        LiveEventBus.get(CARD_HEIGHT_RESET, Int::class.java).removeObserver(cardHeightResetObserver)
        LiveEventBus.get(CARD_HEIGHT_RESET, Int::class.java).observeForever(cardHeightResetObserver)
    }

    /**
     * A forever observer stays registered until it is removed, so it is taken off here before the
     * view leaves the window.
     */
    override fun onDetachedFromWindow() {
        LiveEventBus.get(CARD_HEIGHT_RESET, Int::class.java).removeObserver(cardHeightResetObserver)
        super.onDetachedFromWindow()
    }

    /**
     * Created on first request and then returned every time as the background view.
     */
    private val emptyView: Space by lazy { Space(context) }

    override fun getBackgroundView(): View = emptyView

    override fun getCardContentView(): View? = null

    override fun changeBackgroundColor(color: Int) {}

    /**
     * Returns null when the adapter given to setAdapter was not a HiBoardStackViewAdapter.
     */
    override fun getAdapter(): HiBoardStackViewAdapter? {
        return cardAdapter
    }

    override fun getLayoutManager(): HiBoardStackViewLayoutManager? {
        return layoutManager
    }

    /**
     * The listener is stored on the animator, which init creates, so it is kept once construction
     * has finished.
     */
    fun setAnimatorListener(listener: AnimationListener) {
        animator?.animationCallback = listener
    }

    override fun isVisible(child: View) = true

    override fun isChildrenDrawingOrderEnabled(): Boolean {
        return true
    }

    /**
     * When open, the default order is used. Otherwise the order is reversed so the first child is
     * drawn last and sits on top. For example, with childCount 3, index 0 draws child 2 and index
     * 2 draws child 0.
     */
    override fun getChildDrawingOrder(childCount: Int, index: Int): Int {
        return if (SceneManager.stateCode == PanelAction.OPEN) {
            super.getChildDrawingOrder(childCount, index)
        } else {
            childCount - index - 1
        }
    }

    /**
     * All dispatch goes through the current scene state with this view passed in;
     * resetFocusOnTouchUp is the path that reaches RecyclerView's own dispatch.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val sceneState = SceneManager.currentSceneState
        return sceneState.dispatchTouchEvent(event, this)
    }

    fun canScrollBack() = false

    /**
     * Remote-view cards are rebuilt on every configuration change, and cached sizes are reset only
     * on pads, tablets or a valid foldable configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        HiBoardSceneLogger.infoState("onConfigurationChanged sceneStateCode=${SceneManager.stateCode}")
        reloadRemoteViews()
        if (DeviceConfig.isPadOrTablet || FoldableState.isConfigValid) {
            handleOnFoldableDevice(newConfig)
        }
    }

    /**
     * The ViewParams reset always happens. Only landscape or portrait continue: open or closed
     * states get a delayed background update, and any other state sets isGuideShowing, which
     * resetContainerHeight clears later.
     */
    fun handleOnFoldableDevice(newConfig: Configuration?) {
        HiBoardSceneLogger.debugLayout("handleOnFoldableDevice")
        resetViewParams()
        val orient = newConfig?.orientation
        if (( orient == Configuration.ORIENTATION_LANDSCAPE) || ( orient == Configuration.ORIENTATION_PORTRAIT)) {
            if (SceneManager.isOpen || SceneManager.isClosed) {
                postBackgroundAlphaUpdate()
            } else {
                HiBoardSceneLogger.debugSize("state is SCROLL")
                StatusParams2.isGuideShowing = true
            }
        }
    }

    /**
     * The panel state is read again when the 150 ms delay ends, not when the update is posted.
     * With a dynamic wallpaper, colors are still set but alpha is left alone.
     */
    private fun postBackgroundAlphaUpdate() {
        postDelayed({
            setChildrenBackground()

            if (!UiUtils.dynamicWallpaper.get()) {
                if (SceneManager.isOpen) {
                    setChildrenBackgroundAlpha(1.0f)
                } else if (SceneManager.isClosed) {
                    setChildrenBackgroundAlpha(0.0f)
                }
            } else {
                HiBoardSceneLogger.debugBackground("wall paper is not static, do not set background alpha")
            }
        }, 150)
    }

    /**
     * Clears the shared ViewParams layout values: the two flags become false, the sizes become -1
     * and bottomSpace becomes 0. Other readers of ViewParams see these values until they are set
     * again.
     */
    private fun resetViewParams() {
        with(ViewParams) {
            HiBoardSceneLogger.infoSize("resetViewParams")
            compact = false
            fullScreen = false
            statusBarHeight = -1
            navBarHeight = -1
            ViewParams.cardTop = -1
            ViewParams.cardBottom = -1
            gridHeight = -1
            gridWidth = -1
            bottomSpace = 0
        }

    }

    /**
     * super runs first, then the cast result goes to each helper. An adapter of another type
     * leaves cardAdapter null, and every helper receives null.
     */
    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        super.setAdapter(adapter)
        cardAdapter = (adapter as? HiBoardStackViewAdapter)
        stackHelper?.setStackAdapter(cardAdapter)
        swipeHelper?.adapter = cardAdapter
        cardBinder?.setAdapter(cardAdapter)
        stackController?.adapter = cardAdapter
        animator?.adapter = cardAdapter
        menuManager.adapter = cardAdapter
    }

    /**
     * As with setAdapter, any other manager type leaves the cached field null, so layoutType falls
     * back to 0.
     */
    override fun setLayoutManager(layout: RecyclerView.LayoutManager?) {
        super.setLayoutManager(layout)
        layoutManager = layout as? HiBoardStackViewLayoutManager
    }

    /**
     * A count of zero or less returns before the dots are touched. Negative positions are raised
     * by whole counts, then reduced modulo count. For example, -4 with count 3 becomes -1, then 2,
     * and 7 with count 3 becomes 1.
     */
    fun setIndicatorStatus(count: Int) {
        stackViewIndicator?.let {
            if (count <= 0) {
                return
            }
            val pageNum = count
            it.setIndicatorDotsCount(pageNum)
            while (curIndicatorPos < 0) {
                curIndicatorPos += pageNum
            }
            curIndicatorPos %= pageNum
            it.setSelectedPage(curIndicatorPos)
        }
    }

    /**
     * While a height animation plays, the call retries every 50 ms until the flag clears. When
     * open, expand offsets are recomputed for the open items and the height is min(cardHeight +
     * bottomSpace + padding, containerHeight + padding). For example, 600, 40, 8 and 500 give
     * min(648, 508) = 508. When closed, the height is containerHeight. Any other state leaves the
     * parent unchanged.
     */
    fun resetContainerHeight() {
        Logger.d("HiBoardStackView", "resetContainerHeight")
        if (StatusParams2.isChangeHeightAnimationPlaying) {
            HiBoardSceneLogger.debugState("isChangeHeightAnimationPlaying is true")
            postResetContainerHeight()
            return
        }

        if (StatusParams2.isGuideShowing) {
            StatusParams2.isGuideShowing = false
        }

        // 恢复floor的最大高度
        FloorAnimationHelper.resetFloorMaxHeight()

        if (SceneManager.isOpen) {
            cardAdapter?.let {
                val cardViewModel = it.viewModel
                cardViewModel.sceneData().openItems().apply {
                    AdapterHelper.calculateViewExpendY(this)
                }
            }
            val cardTotalHeight = ViewParams.cardHeight + ViewParams.bottomSpace
            val viewGroupHeight = min(cardTotalHeight + ViewParams.paddingDp8, ViewParams.containerHeight + ViewParams.paddingDp8)
            DebugLogUtils.logDebug(
                "%s resetHeight cardTotalHeight=%s viewGroupHeight=%s",
                HIBOARD_SCENE_SIZE, cardTotalHeight, viewGroupHeight
            )
           // When the parent is not a ViewGroup, null is passed on.
           setViewHeight(parent as? ViewGroup, viewGroupHeight)
        } else if (SceneManager.isClosed) {
            HiBoardSceneLogger.debugSize("resetHeight floorOriginHeight=${ViewParams.containerHeight}")
            setViewHeight(parent as? ViewGroup, ViewParams.containerHeight)
        }
    }

    /**
     * Reschedules resetContainerHeight, which keeps posting itself while the animation flag is
     * set.
     */
    internal fun postResetContainerHeight() {
        postDelayed({
            resetContainerHeight()
        }, 50)
    }

    /**
     * Shows the indicator only with two or more cards; this method never hides it. The log prints
     * whether the indicator is null.
     */
    fun showIndicator() {
        HiBoardSceneLogger.debugAnimation("showIndicator stackViewIndicator=${stackViewIndicator == null}")
        if (( cardAdapter?.cardCount ?: 0) >= 2) {
            stackViewIndicator?.show()
        }
    }

    /**
     * Only pairs whose item view has a card entity survive the filter, so secondView is non-null
     * there and the false defaults are not reached.
     */
    private fun setChildrenBackground() {
        HiBoardSceneLogger.debugBackground("setChildrenBackground")
        cardAdapter?.holderViewList?.filterAttachedChildren()?.forEach {
            val (firstView, secondView) = it
            firstView?.let {
                DebugLogUtils.logDebug(
                    "HIBOARD_SCENE_BACKGROUND",
                    "view= %s isAttach= %s",
                    it.hashCode(),
                    it.isAttachedToWindow
                )
                cardAdapter?.setBackgroundColor(it, secondView?.getCardEntity(), secondView?.isJsType()?:false, secondView?.isWidgetType() ?: false)
            }
        }
    }

    /**
     * Does the same as the delayed update in postBackgroundAlphaUpdate but runs at once and keys
     * on stateCode: 1 when open, 0 when closed, nothing otherwise.
     */
    fun refreshChildrenBackground() {
        setChildrenBackground()
        if (UiUtils.dynamicWallpaper.get()) {
            HiBoardSceneLogger.debugBackground("wall paper is not static, do not set background alpha")
            return
        }
        when (SceneManager.stateCode) {
            PanelAction.OPEN -> setChildrenBackgroundAlpha(1.0f)
            PanelAction.CLOSE -> setChildrenBackgroundAlpha(0.0f)
            else -> {}
        }
    }

    /**
     * Keeps pairs whose item view is non-null and has a card entity, in their original order, as a
     * new list; it does not check window attachment.
     */
    fun List<Pair<CardContainer?, HiBoardItemView?>>.filterAttachedChildren(): List<Pair<CardContainer?, HiBoardItemView?>> {
        HiBoardSceneLogger.debugBackground("getAttachChildrenList: viewSize= $size")
        return asSequence().filter {
            it.second?.hasCardEntity() ?: false
        }.toList()
    }

    /**
     * Callers pass 1.0 when the panel is open and 0.0 when it is closed.
     */
    fun setChildrenBackgroundAlpha(
        alpha: Float
    ) {
        HiBoardSceneLogger.debugBackground("setChildrenBackgroundAlpha: ${SceneManager.currentSceneState.sceneStateCode}")
        cardAdapter?.holderViewList?.filterAttachedChildren()?.forEach {
            val (firstView, secondView) = it
            firstView?.let {
                cardAdapter?.setBackgroundAlpha(
                    it,
                    secondView?.getCardEntity(),
                    secondView?.isJsType()?:false,
                    secondView?.isWidgetType()?:false,
                    alpha
                )
            }
        }
    }

    /**
     * Children are clipped to the rounded rectangle built by OutlineUpdater.
     */
    fun initOutline() {
        outlineProvider = CardOutlineProvider()
        clipToOutline = true
    }

    /**
     * Runs from init. Both swipe callbacks share one StackSwipeListener, and the touch helper is
     * built from the two callbacks and pointed at this view.
     */
    fun initHelpers() {
        layoutType = 0

        setStaticTransformationsEnabled(true)

        stackHelper = StackSwipeCallback()
        swipeHelper = HiBoardSwipeCallback()
        // The block returns a lambda rather than running its statements directly, the same shape
        // CardOutlineProvider uses with OutlineUpdater.
        withNonNull(swipeHelper, stackHelper) { hiBoardSwipeCallback, stackSwipeCallback ->
            {
                stackController = StackSwipeTouchHelper(hiBoardSwipeCallback, stackSwipeCallback)
                stackController?.setStackView(this)
            }
        }

        animator = AnimationStackController()

        cardBinder = StackSwipeListener()

        stackHelper?.setSwipeListener(cardBinder)
        swipeHelper?.listener = cardBinder
    }

    /**
     * Attaches the stack touch handling to this view again; recycleStack is its counterpart.
     */
    fun resetStack() {
        stackController?.attachToStackView()
    }

    fun recycleStack() {
        stackController?.detachFromStackView()
    }

    /**
     * Leaves the outline untouched when either argument is null.
     */
    private class CardOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(
            view: View?,
            outline: Outline?
        ) {
            withNonNull(
                view,
                outline,
                ::OutlineUpdater
            )
        }
    }

    /**
     * The rectangle is inset by the horizontal padding and shifted down by the parent's scrollY
     * when the parent is a SceneContainer. For example, width 1000, padding 24 on each side,
     * height 800 and scrollY 100 give (24, 100, 976, 900).
     */
    private class OutlineUpdater(
        private val view: View,
        private val outline: Outline
    ) : () -> Unit {
        override fun invoke() {
            val parentScrollY = (view.parent as? SceneContainer)?.scrollY ?: 0
            DebugLogUtils.logDebug(
                "getOutline paddingStart=${view.paddingStart} paddingEnd=${view.paddingEnd} parentScrollY=${parentScrollY}"
            )
            outline.setRoundRect(
                view.paddingStart,
                0 + parentScrollY,
                view.width - view.paddingEnd,
                view.height + parentScrollY,
                ViewParams.cornerRadiusLarge.toFloat()
            )
        }
    }

    /**
     * While scrolling, this only sets isHighlightShowing and returns. Otherwise it clears the flag
     * and, for each remote-view card with an entity, stores the new inner view and makes it the
     * only child of the card item view. toList iterates a snapshot, so changes to adapterList2
     * during the loop are not seen.
     */
    fun reloadRemoteViews() {
        if (SceneManager.isScrolling) {
            StatusParams2.isHighlightShowing = true
            return
        }

        StatusParams2.isHighlightShowing = false
        cardAdapter?.adapterList2?.toList()
            ?.asSequence()
            ?.filter { it.hasCardEntity() && it.getViewType() == AdRenderType.REMOTE_VIEW }
            ?.forEach {
                val view = it.obtainInnerView(true)
                it.obtainCardItemView().apply {
                    HiBoardSceneLogger.infoAdapter(
                        "reload remote view: ${it.getCardEntity()?.cardInfo?.cardName} attached=${
                            this?.isAttachedToWindow
                        }"
                    )
                    // This only logs. A card item view that is non-null but detached still gets
                    // its child replaced below.
                    if (this == null || !this.isAttachedToWindow) {
                        HiBoardSceneLogger.debugAdapter("Not AttachedToWindow ${it.getCardEntity()?.cardInfo?.cardName}")
                    }
                    withNonNull(this, view) { cardItemView, remoteView ->
                        {
                            HiBoardSceneLogger.debugAdapter("isAttachedToWindow ${it.getCardEntity()?.cardInfo?.cardName}")
                            it.setInnerView(remoteView)
                            cardItemView.removeAllViews()
                            // The remote view fills the card item view in both directions.
                            cardItemView.addView(remoteView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                        }
                    }
                }
            }
    }

    /**
     * Always returns false.
     */
    fun isDragEnabled(): Boolean {
        return false
    }

    /**
     * On up or cancel, the stack-view focus flag is cleared through the registry when a floor
     * manager exists. The event then goes to RecyclerView's own dispatch, skipping the scene-state
     * override.
     */
    fun resetFocusOnTouchUp(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            SceneDiRegistry.sceneFloorManager?.sceneStatusParamsModule()
                ?.setHiBoardStackViewFocus(false)
        }
        return super.dispatchTouchEvent(event)
    }

    companion object {
        private const val HIBOARD_SCENE_SIZE = "HIBOARD_SCENE_SIZE"
        /**
         * Bus key shared by the registration in init, the re-registration on attach and the
         * removal on detach.
         */
        private const val CARD_HEIGHT_RESET = "card_height_reset"
    }
}

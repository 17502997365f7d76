package com.hihonor.intelligent.feature.multi.scene.presentation.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Outline
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.Space

import androidx.recyclerview.widget.RecyclerView

import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.HiBoardStackViewAdapter
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmultistackview.widget.HnMultiStackView
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewLayoutManager
import com.hihonor.uikit.hnmultistackview.widget.StackInfo

import kotlin.math.abs

import unnamed.CardView3
import unnamed.ChildVisibilityProvider
import unnamed.ExposeController2
import unnamed.HiBoardStackItem
import unnamed.HiBoardStackListener
import unnamed.CardCacheHolder
import unnamed.FloorHeightConfig
import unnamed.FloorSizeHelper
import unnamed.FoldableState2
import unnamed.AppContext
import unnamed.SceneServiceLocator
import unnamed.SceneStateController
import unnamed.StatusParams
import unnamed.getSceneCardHeight
import unnamed.spanCount as sceneSpanCount
import unnamed.DeviceConfig.isLandscapeTablet
import unnamed.DeviceConfig.isLargeScreen
import unnamed.DeviceConfig.isPadOrTablet
import unnamed.DeviceConfig.isShowMultiLine
import unnamed.setViewHeight
import unnamed.runIfNonNull

/**
 * A custom HnMultiStackView used on the home scene screen.
 *
 * Compared with [HnMultiStackView], this class mainly adds scene stack behavior:
 * 1. Update the displayed card height and card width.
 * 2. Manage the view height with the scene floor when the stack is open.
 * 3. Dispatch scene state changes to each stack item.
 * 4. Update the card items after day and night mode changes.
 * 5. Initialize the adapter and outline properties.
 */
class HiBoardStackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HnMultiStackView(context, attrs, defStyleAttr), CardView3, ChildVisibilityProvider {

    companion object {
        private const val LOG_TAG = "HiBoardStackView"

    }
    /**
     * Created on first request and then reused as the background view.
     */
    private val emptyView: Space by lazy { Space(context) }

    private var stackAdapter: HiBoardStackViewAdapter? = null

    var listener: HiBoardStackListener? = null

    /**
     * Starts at 0, so the first updateDimension call applies its width unless the animation is
     * playing and the new width is within 5 px of 0.
     */
    private var lastCardWidth = 0

    var moveEventSend = false

    var startY = 0f

    /**
     * Card views of the stack item currently on top, or an empty list when there is none.
     */
    val cardViewHolderList: List<CardView3>
        get() = (topStackItemPosition?.stackItem as? HiBoardStackItem)?.collectCardViews()?.mapNotNull { it.getCardView() }
            ?: emptyList()

    /**
     *  Calculates the card height and then applies the stack item layout.
     */
    fun stackViewWidthChange() {
        Logger.i(LOG_TAG, "HIBOARD_SCENE_SIZE stackViewWidthChange")
        updateDimension()
        // In the open state the container height and OPEN state are reapplied so the layout
        // manager uses the freshly computed dimensions.
        if (SceneStateController.isOpen()) {
            val stackLayoutManager = layoutManager as? HnStackViewLayoutManager
            stackLayoutManager?.setContainerHeight(FloorHeightConfig.getContainerHeight())
            stackLayoutManager?.setState(HnStackViewLayoutManager.State.OPEN)
            Logger.i(LOG_TAG, "HIBOARD_SCENE_SIZE open state stackViewWidthChange, set HiBoardStackView height=${FloorHeightConfig.getContainerHeight()}")
        }
    }


    /**
     * Calculates card width, card height, and stack offsets.
     * It also updates the scene floor origin height and resets the container height when needed.
     */
    fun updateDimension() {
        var cardWidth = FloorHeightConfig.getStackViewWidth()
        if (cardWidth == 0) {
            Logger.i(LOG_TAG, "HIBOARD_SCENE_SIZE updateDimension stackViewWidth=$cardWidth")
            // A zero configured stack width falls back to the last card size minus the side
            // padding on both sides (shl 1 doubles it). For example, 1000 - (24 shl 1) = 952.
            cardWidth = SceneServiceLocator.sceneMainPage.getLastCardSize() - (FloorHeightConfig.getSidePadding() shl 1)
        }
        val cardHeight = getSceneCardHeight(cardWidth)
        val stackViewWidth = cardWidth

        Logger.i(
            LOG_TAG,
            "HIBOARD_SCENE_SIZE updateDimension stackViewWidth=$stackViewWidth cardWidth=$cardWidth cardHeight=$cardHeight"
        )

        Logger.d(LOG_TAG,
            "%s updateDimension measure: %s, %s",
            "HIBOARD_SCENE_SIZE",
            !FloorHeightConfig.isCardHeightValid(), FloorHeightConfig.getCardHeight() != cardHeight
        )
        // Measure 结束之后再更新 layout.
        if (!FloorHeightConfig.isCardHeightValid() || FloorHeightConfig.getCardHeight() != cardHeight) {
            FloorHeightConfig.setCardHeight(cardHeight)
            FloorHeightConfig.setCardHeightValid(true)
            // Posted rather than called directly, so the layout request runs after the current
            // pass instead of inside it.
            post { requestLayout() }
            // The container height is reset only in the stable open and closed states, never while
            // scrolling.
            if (SceneStateController.isClose() || SceneStateController.isOpen()) {
                resetContainerHeight()
            }
        }
        // The floor origin is floorTop + cardHeight. For example, 100 + 600 = 700. It is rewritten
        // only when it is invalid or differs.
        if (!FloorHeightConfig.isFloorOriginValid() || FloorHeightConfig.getFloorOriginHeight() != (FloorHeightConfig.getFloorTop() + cardHeight)) {
            FloorHeightConfig.setFloorOriginHeight(FloorHeightConfig.getFloorTop() + cardHeight)
            FloorHeightConfig.setFloorOriginValid(true)
        }
        val largeCardWidth = if (isLargeScreen() && !isShowMultiLine()) {
            FloorHeightConfig.getLargeCardWidth()
        } else {
            FloorHeightConfig.getSmallCardWidth()
        }
        // Centres the card horizontally in the stack. For example, (952 - 800) / 2 = 76, used for
        // both the start and end offsets.
        val startX = (cardWidth - largeCardWidth) / 2
        Logger.d(LOG_TAG,
            "updateStackInfo isAnim=%s, newCardWidth=%s, lastCardWidth=%s",
            StatusParams.updateAnimationPlaying,
            cardWidth,
            lastCardWidth
        )
        // While the update animation plays, width changes of at most 5 px are ignored.
        // lastCardWidth is then left as is, so later drift is measured against the last width
        // actually applied, not against each small step.
        if (StatusParams.updateAnimationPlaying && abs(cardWidth - lastCardWidth) <= 5) {
            return
        }
        lastCardWidth = cardWidth
        updateStackInfo(StackInfo(startX, startX, largeCardWidth, cardHeight, false))
    }

    /**
     * Changes the background color of the cards in the top stack item.
     *
     * @param firstCardColor new background color.
     */
    override fun changeBackgroundColor(firstCardColor: Int) {
        cardViewHolderList.withIndex().forEach { (index, it) ->
            it.changeBackgroundColor(firstCardColor)
        }

    }

    /**
     * Checks whether a child view is visible.
     *
     * @param child view to check.
     * @return true when the stack is open or child is in the stack card view holder list.
     */
    override fun isVisible(child: View): Boolean {
        // && binds tighter than ||, so an open scene always reports true. Otherwise the child must
        // be one of the top stack item's card views.
        val isVisible = !SceneStateController.isOpen() && cardViewHolderList.map { it as? View }.contains(child) || SceneStateController.isOpen()
        Logger.d(LOG_TAG,"isVisible result=$isVisible, view:$child")
        return isVisible
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val sceneStateCode = SceneStateController.getSceneStateCode()
        val orientation = newConfig.orientation
        Logger.i(LOG_TAG, "HIBOARD_SCENE_SIZE onConfigurationChanged sceneStateCode=$sceneStateCode, orientation=$orientation")
        // Refresh card items after configuration changes.
        if(StatusParams.updateAnimationPlaying){
            Logger.i(LOG_TAG, "HIBOARD_SCENE_SIZE onConfigurationChanged isUpdateAnimationPlaying")
        }else{
            refreshCardItems()
        }
        updateCardItems()
        if (isPadOrTablet() || FoldableState2.isConfigValid()) {
            handleOnFoldableDevice(newConfig)
        }

        // The expose check runs 100 ms later on the view's handler, after this configuration pass
        // has returned.
        postDelayed({
            ExposeController2.checkCardExpose(null, false, "screen switching onConfigurationChanged()")
        },100)
    }

    /**
     * Refreshes the span count when the display mode changes.
     * It is currently not called from the configuration change path.
     */
    fun updateSpanCount() {
        // With a span count of zero there is nothing to compare, so dimensions are not
        // recalculated.
        if (sceneSpanCount == 0) {
            return
        }
        val spanCount = if (isShowMultiLine()) {
            // Multi-line mode uses 3 spans only on a landscape tablet. Single-line mode uses 3
            // only on a large screen. Every other case uses 2.
            if (isLandscapeTablet(AppContext.getGlobalContext())) 3 else 2
        } else {
            if (isLargeScreen()) 3 else 2
        }

        // When the span count changes, card dimensions must be recalculated.
        if (sceneSpanCount != spanCount) {
            Logger.i(LOG_TAG, "HIBOARD_SCENE_SIZE displayModeChange new spanCount is $spanCount, updateDimension again")
            updateDimension()
        }
    }

    /**
     * Handles foldable-device state changes after orientation changes.
     *
     * @param newConfig latest configuration.
     */
    fun handleOnFoldableDevice(newConfig: Configuration?) {
        Logger.i(LOG_TAG, "HIBOARD_SCENE_SIZE handleOnFoldableDevice")
        // Size caches are invalidated for every configuration, whatever its orientation. Only
        // scroll states are marked for a later refresh, while open and closed states just log.
        resetViewParams()
        if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE
            || newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT
        ) {
            when {
                SceneStateController.isOpen() ||SceneStateController.isClose() -> {
                    Logger.i(LOG_TAG, "HIBOARD_SCENE_SIZE handleOnFoldableDevice state is ${SceneStateController.getSceneStateCode()}")

                }

                else -> {
                    Logger.i(LOG_TAG, "HIBOARD_SCENE_SIZE handleOnFoldableDevice state is SCROLL")
                    StatusParams.requiresRefresh = true
                }
            }
        }
    }

    /**
     * Resets size caches that depend on the current scene view layout.
     */
    fun resetViewParams(){
        Logger.i(LOG_TAG, "HIBOARD_SCENE_SIZE resetViewParams")
        FloorHeightConfig.setCardHeightValid(false)
        FloorHeightConfig.setFloorOriginValid(false)
        // -1 marks each position as unset, and the extra offset goes back to zero.
        FloorHeightConfig.setStackStartX(-1)
        FloorHeightConfig.setStackEndX(-1)
        FloorHeightConfig.setCardStartX(-1)
        FloorHeightConfig.setCardEndX(-1)
        FloorHeightConfig.setCardTop(-1)
        FloorHeightConfig.setCardBottom(-1)
        FloorHeightConfig.setExtraOffset(0)
    }
    /**
     * Replaces the adapter and stores the typed HiBoard adapter.
     *
     * @param adapter custom adapter used by the scene view.
     */
    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        super.setAdapter(adapter)
        // An adapter of any other type leaves stackAdapter null, so getAdapter returns null even
        // though the superclass holds the adapter.
        stackAdapter = adapter as? HiBoardStackViewAdapter
    }

    /**
     * Initializes the view outline and clipping behavior.
     */
    init {
        initOutlineProvider()
    }

    /**
     * Installs a rounded rectangular outline for the stack view.
     */
    fun initOutlineProvider() {
        outlineProvider = RoundRectOutlineProvider()
        clipToOutline = true
    }

    /**
     * Outline provider that creates the rounded scene background shape.
     */
    class RoundRectOutlineProvider : ViewOutlineProvider() {
        object OutlineFactory : Function2<View, Outline, () -> Unit> {
            class OutlineUpdater(
                private val view: View,
                private val outline: Outline
            ) : Function0<Unit> {
                override fun invoke() {
                    // The outline is shifted down by the parent's scroll so the clip follows the
                    // scrolled content. Any parent that is not a SceneContainer counts as
                    // unscrolled.
                    val parentScrollY = (view.parent as? SceneContainer)?.scrollY ?: 0
                    Logger.d(
                        "HiBoardStackView",
                        "%s getOutline paddingStart=%s paddingEnd=%s parentScrollY=%s",
                        "HIBOARD_SCENE_SIZE",
                        view.paddingStart,
                        view.paddingEnd,
                        parentScrollY
                    )
                    outline.setRoundRect(
                        view.paddingStart,
                        0 + parentScrollY,
                        view.width - view.paddingEnd,
                        view.height + parentScrollY,
                        FloorHeightConfig.getCornerRadius()
                    )
                }
            }

            override fun invoke(view: View, outline: Outline): () -> Unit {
                return OutlineUpdater(view, outline)
            }
        }

        override fun getOutline(view: View?, outline: Outline?) {
            runIfNonNull(view, outline, OutlineFactory)
        }
    }

    /**
     * Refreshes and updates the card items after a dark mode change,
     * unless the update animation is playing.
     */
    fun onDarkModeChanged() {
        if (StatusParams.updateAnimationPlaying) {
            Logger.i(LOG_TAG, "HIBOARD_SCENE_SIZE onDarkModeChanged isUpdateAnimationPlaying")
        } else {
            refreshCardItems()
            updateCardItems()
        }
    }

    /**
     * Clears the stack view focus flag when a gesture ends, then runs the default touch dispatch.
     *
     * @param ev touch event delivered to the stack view.
     */
    fun resetFocusOnTouch(ev: MotionEvent): Boolean {
        // The focus flag is cleared only when a gesture ends or is cancelled. The superclass
        // dispatch is then called directly, bypassing this class's override that routes through
        // the scene state.
        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            SceneServiceLocator.sceneFloorManager?.sceneStatusParamsModule()?.setHiBoardStackViewFocus(false)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Refreshes visible cards and applies the proper touch state based on scene state.
     */
    fun refreshCardItems() {
        // In any scroll state touch stays enabled and cards are not refreshed. Otherwise touch is
        // disabled before the refresh.
        if (SceneStateController.isScroll() || SceneStateController.isHcScroll() || SceneStateController.isHoScroll()) {
            StatusParams.touchEnabled = true
            return
        }
        StatusParams.touchEnabled = false
        // toList iterates over a snapshot, so refreshing an item cannot disturb the loop over
        // stackViews.
        stackAdapter?.stackViews?.toList()?.forEach {
            (it as? HiBoardStackItem)?.refillInnerCards()
        }
    }

    /**
     * Updates all current stack items.
     */
    fun updateCardItems() {
        stackAdapter?.stackViews?.toList()?.forEachIndexed { _, it ->
            (it as? HiBoardStackItem)?.updateInnerView()
        }
    }

    /**
     * Resets the floor container height after a scene state transition.
     *
     * It can delay the operation while the height animation is still running.
     */
    fun resetContainerHeight() {
        Logger.d(LOG_TAG, "%s resetContainerHeight", "HIBOARD_SCENE_SIZE")
        // While the height animation plays, the reset is retried every 50 ms until the animation
        // flag clears. There is no limit on the number of retries.
        if (StatusParams.changeHeightAnimationPlaying) {
            Logger.i(LOG_TAG, "HIBOARD_SCENE_STATE isChangeHeightAnimationPlaying is true")
            postDelayedAction()
            return
        }
        // A pending refresh request is consumed once a reset actually proceeds.
        if (StatusParams.requiresRefresh) {
            StatusParams.requiresRefresh = false
        }
        FloorSizeHelper.updateFloorMaxHeight(context)
        if (SceneStateController.isOpen()) {
            // The card cache is cleared only on the open path, before heights are recomputed.
            CardCacheHolder.clear()
            val cardTotalHeight = FloorHeightConfig.getFloorTopOffset() + FloorHeightConfig.getCardHeight()
            // The parent height is capped by the container height. For example, floorTop 100,
            // offset 40, card 600 and container 500 give min(740, 600) = 600.
            val viewGroupHeight = Math.min(
                FloorHeightConfig.getFloorTop() + cardTotalHeight,
                FloorHeightConfig.getContainerHeight() + FloorHeightConfig.getFloorTop()
            )
            layoutManager?.setContainerHeight(FloorHeightConfig.getContainerHeight())
            Logger.i(
                LOG_TAG,
                "HIBOARD_SCENE_SIZE resetHeight cardTotalHeight=$cardTotalHeight viewGroupHeight=$viewGroupHeight, " +
                        "set HiBoardStackView height=${FloorHeightConfig.getContainerHeight()}"
            )
            setViewHeight(parent as? ViewGroup, viewGroupHeight)
        } else if (SceneStateController.isClose()) {
            Logger.i(LOG_TAG, "HIBOARD_SCENE_SIZE resetHeight floorOriginHeight=${FloorHeightConfig.getFloorOriginHeight()}")
            setViewHeight(parent as? ViewGroup, FloorHeightConfig.getFloorOriginHeight())
        }
    }

    /**
     * Schedules [resetContainerHeight] after a 50 ms delay.
     *
     * @param action optional callback invoked after resetting the height.
     */
    fun postDelayedAction(action: (() -> Unit)? = null) {
        // The action runs right after this reset call even when the reset posts itself again
        // because the height animation is still playing.
        postDelayed({
            resetContainerHeight()
            action?.invoke()
        }, 50)
    }

    /**
     * Returns the typed HiBoard stack adapter.
     */
    override fun getAdapter(): HiBoardStackViewAdapter? {
        return stackAdapter
    }

    /**
     * Dispatches scene-specific touch handling before the system processes the event.
     *
     * @param ev touch event delivered to the stack view.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every touch event goes to the current scene state object. The superclass dispatch is not
        // called here.
        return SceneStateController.getState().dispatchTouchEvent(ev, this)
    }
    /**
     * Returns the transparent view used as the scene stack background.
     */
    override fun getBackgroundView(): View = emptyView

    /**
     * Returns null; this view has no separate content view.
     */
    override fun getCardContentView(): View? = null
}

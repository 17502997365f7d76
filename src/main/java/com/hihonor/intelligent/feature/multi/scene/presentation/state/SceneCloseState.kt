/*
 * Handles the multi-scene floor while it is closed. Downward touch and nested-scroll input becomes
 * a start-scroll event, and entering the state resets offsets, card visibility and container size
 * to the closed layout. The scroll reactions need more than one card, a count read from the scene
 * data module on each call. The init block registers click, start-scroll and update transitions
 * from CLOSE. getHideStartAndEndY and getOpenStartAndEndY supply the vertical ranges for
 * animations, and shared values in StatusParams and FloorHeightConfig are cleared or updated in
 * enter().
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.state

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.feature.multi.scene.presentation.MultiSceneFloorClient
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.multi.scene.presentation.view.HiBoardStackView
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewLayoutManager
import kotlin.math.abs
import unnamed.CardCacheHolder
import unnamed.ClickToAnimationTransition
import unnamed.DeviceConfig
import unnamed.EventHelper2
import unnamed.ExposeController2
import unnamed.FloorHeightConfig
import unnamed.FoldableState
import unnamed.HiBoardStackItem
import unnamed.PanelAction
import unnamed.SceneServiceLocator
import unnamed.SceneStateController
import unnamed.SceneViewModel
import unnamed.StartScrollTransition
import unnamed.StatusParams
import unnamed.UpdateToAnimationTransition
import unnamed.isAtStart
import unnamed.isMainRecyclerView
import unnamed.isOtherRecyclerView
import unnamed.HiBoardState
import unnamed.setViewHeight

/**
 * 楼层关闭状态
 */
internal class SceneCloseState : SceneState(PanelAction.CLOSE) {

    override fun handleMotionEvent(
        mainRecyclerView: RecyclerView,
        offset: Float,
        source: String?,
        fromUser: Boolean
    ) {
        val scrollToTop = mainRecyclerView.isAtStart()
        Logger.d(
            TAG,
            "%s close handleMotionEvent offset=%s scrollToTop=%s",
            "HIBOARD_SCENE_STATE", offset, scrollToTop
        )
        // The start-scroll event needs both conditions. Example: offset 12f with the main list at
        // its start fires it. The same offset with the list scrolled down, or an offset of -5f,
        // does nothing.
        if (offset > 0f && scrollToTop) {
            EventHelper2.sendStartScrollEvent()
        }
    }

    override fun onNestedPreScroll(
        target: View,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // A missing floor manager or data module counts as zero cards, which turns off the
        // downward capture below.
        val cardNumber =
            SceneServiceLocator.sceneFloorManager?.sceneDataModule()?.cardNumber ?: 0
        Logger.d(
            TAG,
            "%s onNestedPreScroll dy=%s type=%s target=%s cardNum=%s",
            "HIBOARD_SCENE_ANIMATION", dy, type, target.javaClass.simpleName, cardNumber
        )
        // A negative dy pulls content downward. Only touch-driven scrolls from the other recycler
        // view qualify, so TYPE_NON_TOUCH (fling) passes are ignored.
        if (dy < 0 && cardNumber > 1 &&
            target.isOtherRecyclerView() && type == ViewCompat.TYPE_TOUCH
        ) {
            // Adding dy to consumed[1] claims the whole vertical delta so the child does not also
            // scroll it. For example, dy -30 adds -30.
            consumed[1] += dy
            EventHelper2.sendStartScrollEvent()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent, view: HiBoardStackView): Boolean {
        val cardNumber =
            SceneServiceLocator.sceneFloorManager?.sceneDataModule()?.cardNumber ?: 0
        // With zero or one card, the close-state gesture handling is skipped and only the view's
        // focus reset runs.
        if (cardNumber <= 1) {
            Logger.d(TAG, "%s parent dispatchTouchEvent", "HIBOARD_SCENE_STATE")
            return view.resetFocusOnTouch(ev)
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                Logger.d(TAG, "%s close dispatchTouchEvent ACTION_DOWN", "HIBOARD_SCENE_STATE")
                // startY anchors the move-threshold check below. Clearing moveEventSend lets each
                // gesture post move_vertical at most once.
                view.startY = ev.y
                view.moveEventSend = false
                // The grandparent is told not to intercept this gesture, while the
                // great-grandparent is explicitly allowed to.
                view.parent.parent.requestDisallowInterceptTouchEvent(true)
                view.parent.parent.parent.requestDisallowInterceptTouchEvent(false)
                SceneServiceLocator.sceneFloorManager?.sceneStatusParamsModule()
                    ?.setHiBoardStackViewFocus(true)
            }

            MotionEvent.ACTION_MOVE -> {
                view.run {
                    val deltaY: Float = ev.y - startY
                    // Example: startY 100 and ev.y 140 give deltaY 40. If 40 exceeds
                    // moveThreshold, move_vertical is posted once and later moves in the same
                    // gesture skip it. Because abs is used, upward moves count the same way.
                    if (abs(deltaY) > FloorHeightConfig.moveThreshold() && !moveEventSend) {
                        LiveEventBus.get<String>("move_event", String::class.java)
                            .post("move_vertical")
                        moveEventSend = true
                    }
                }
                return view.resetFocusOnTouch(ev)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                Logger.d(
                    TAG,
                    "%s close dispatchTouchEvent ACTION_UP or ACTION_CANCEL",
                    "HIBOARD_SCENE_STATE"
                )
                view.run {
                    startY = 0f
                    // On up or cancel, only the direct parent is given interception back, unlike
                    // the deeper ancestors changed on ACTION_DOWN.
                    parent.requestDisallowInterceptTouchEvent(false)
                    SceneServiceLocator.sceneFloorManager?.sceneStatusParamsModule()
                        ?.setHiBoardStackViewFocus(false)
                }
            }
        }
        // ACTION_DOWN, ACTION_UP and ACTION_CANCEL fall through to here, so every action ends in
        // resetFocusOnTouch.
        return view.resetFocusOnTouch(ev)
    }

    @SuppressLint("NotifyDataSetChanged", "NewApi")
    override fun enter(lastSceneStateCode: PanelAction) {
        setState(HnStackViewLayoutManager.State.CLOSE)
        Logger.i(TAG, "HIBOARD_SCENE_STATE enter close state")
        // The saved state, interaction fraction, touch-bar progress and scroll offset are all
        // reset to zero before the stack view is laid out for the closed height.
        StatusParams.savedState = null
        SceneServiceLocator.sceneInteraction?.setFraction(0f)
        touchBarAdapter.getScrollUpdateCallback().onUpdate(0f)
        FloorHeightConfig.updateScrollOffset(0)
        (getStackView()?.parent as? ViewGroup)?.run {
            // Children of the stack view's parent may then draw outside its bounds and padding.
            clipChildren = false
            clipToPadding = false
        }
        resetContainerScrollY()
        SceneStateController.resetScroll()
        val topItem = CardListAdapter.getStackView()
        // Only the item at the top of the stack is marked shown, and every other stack item is
        // marked hidden.
        val topStackItem = topItem?.getTopStackItemPosition()?.stackItem
        val lastTopItem = topStackItem as? HiBoardStackItem
        lastTopItem?.setCardShown(true)
        topItem?.adapter?.stackViews?.forEach {
            if (it != topStackItem) {
                (it as? HiBoardStackItem)?.setCardShown(false)
            }
        }
        topItem?.run {
            // The notify is skipped while the RecyclerView is computing a layout, because
            // RecyclerView throws if its adapter is notified during a layout pass.
            if (!isComputingLayout) {
                adapter?.notifyDataSetChanged()
            }
            if (StatusParams.touchEnabled) {
                refreshCardItems()
            }
            itemAnimator = null
            // post runs the margin reset later on the view's message queue, after the rest of
            // enter() has run.
            post {
                resetMarginAndPadding(this)
            }
            setViewHeight(parent as? ViewGroup, FloorHeightConfig.closedHeight())
            // When StatusParams asks for a refresh, the container height is set again through a
            // delayed action.
            if (StatusParams.requiresRefresh) {
                Logger.d(
                    TAG,
                    "%s reset container height when enter CLOSE state",
                    "HIBOARD_SCENE_SIZE"
                )
                postDelayedAction()
            }
            val isForeground = MultiSceneFloorClient.isSceneEnabled()
            Logger.d(
                TAG,
                "close enter isShowHiBoardMain: %s,foreground: %s",
                HiBoardState.hiBoardMainLive.value, isForeground
            )
            // Card exposure is checked only when the main board value is true and the scene floor
            // is enabled. A null value counts as not shown.
            if (HiBoardState.hiBoardMainLive.value == true && isForeground) {
                ExposeController2.checkCardExpose(null, false, "open to close enter()")
            }
        }
        // Data sync is checked last, after layout and visibility are reset.
        SceneViewModel.getInstance().checkSyncData()
    }

    private fun resetMarginAndPadding(item: View) {
        // Only pads, tablets or devices with a valid foldable config adjust margins, and other
        // devices return at once. A parent without margin layout params is left unchanged.
        if (!DeviceConfig.isPadOrTablet() && !FoldableState.isConfigValid()) return
        (item.parent as? ViewGroup)?.let { parent ->
            (parent.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                params.leftMargin = FloorHeightConfig.horizontalMargin()
                params.rightMargin = FloorHeightConfig.horizontalMargin()
                parent.layoutParams = params
                item.setPadding(0, 0, 0, 0)
            }
        }
    }

    override fun getHideStartAndEndY(): Pair<Int, Int> {
        // The hide animation runs from the combined offset down to 0. For example, base 200 and
        // extra 40 give (240, 0).
        val startY = FloorHeightConfig.baseOffset() + FloorHeightConfig.extraOffset()
        return Pair(startY, 0)
    }

    override fun getOpenStartAndEndY(lastStateCode: PanelAction): Pair<Int, Int> {
        Logger.d(
            TAG,
            "%s close getOpenStartAndEndY lastCardTopY=%s",
            "HIBOARD_SCENE_ANIMATION", FloorHeightConfig.lastCardTopY()
        )
        // A zero last-card top is treated as not yet known, so the card cache is refreshed first.
        // The open range is then read again from 0 to that value.
        if (FloorHeightConfig.lastCardTopY() == 0) {
            CardCacheHolder.update()
        }
        return Pair(0, FloorHeightConfig.lastCardTopY())
    }

    override fun exit() {
        Logger.i(TAG, "HIBOARD_SCENE_STATE exit close state")
    }

    override fun onNestedScroll(
        target: View,
        dx: Int,
        dy: Int,
        type: Int,
        consumed: IntArray
    ) {
        val cardNumber =
            SceneServiceLocator.sceneFloorManager?.sceneDataModule()?.cardNumber ?: 0
        Logger.d(
            TAG,
            "%s onNestedScroll dy=%s type=%s target=%s cardNum=%s",
            "HIBOARD_SCENE_ANIMATION", dy, type, target.javaClass.simpleName, cardNumber
        )
        // Here dy is the part the child left unconsumed. Unlike onNestedPreScroll, either the main
        // or the other recycler view qualifies.
        if (dy < 0 && cardNumber > 1 && (target.isMainRecyclerView() || target.isOtherRecyclerView()) && type == ViewCompat.TYPE_TOUCH) {
            consumed[1] += dy
            EventHelper2.sendStartScrollEvent()
        }
    }

    init {
        // These transitions are registered with CLOSE as their source state.
        addTransition(ClickToAnimationTransition(PanelAction.CLOSE))
        addTransition(StartScrollTransition(PanelAction.CLOSE))
        addTransition(UpdateToAnimationTransition(PanelAction.CLOSE))
    }

    companion object {
        private const val TAG = "SceneCloseState"
    }
}

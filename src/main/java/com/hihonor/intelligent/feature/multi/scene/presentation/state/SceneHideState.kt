/*
 * Handles the state in which the card list is hidden. enter resets the views and shared scroll
 * state: the stack is marked CLOSE, the touch bar is collapsed and hidden, parent clipping is
 * turned off, card shown flags are cleared, and scroll, indicator and data sync are refreshed. The
 * motion and nested-scroll handlers watch for a downward pull and send a start-scroll event, which
 * StartScrollTransition, registered in init, can act on. The getters supply animation ranges, and
 * getOpenStartAndEndY picks its end Y from the previous state.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.state

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.HiBoardStackViewAdapter
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.TouchBarAdapter
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewLayoutManager
import unnamed.AnimationHelper
import unnamed.AppContext
import unnamed.CardCacheHolder
import unnamed.ClickToAnimationTransition
import unnamed.EventHelper2
import unnamed.ExposeController2
import unnamed.FloorHeightConfig
import unnamed.HiBoardStackItem
import unnamed.Pair2
import unnamed.PanelAction
import unnamed.SceneStateController
import unnamed.SceneViewModel
import unnamed.StartScrollTransition
import unnamed.UpdateToAnimationTransition
import unnamed.isAtStart
import unnamed.isMainRecyclerView
import unnamed.isOtherRecyclerView
import unnamed.setViewHeight

/**
 * 隐藏状态：不显示卡片列表
 */
internal class SceneHideState : SceneState(PanelAction.HIDE) {

    companion object {

        private const val TAG = "SceneHideState"
    }

    init {
        addTransition(ClickToAnimationTransition(PanelAction.HIDE))
        addTransition(StartScrollTransition(PanelAction.HIDE))
        addTransition(UpdateToAnimationTransition(PanelAction.HIDE))
    }

    @SuppressLint("NewApi")
    override fun enter(lastSceneStateCode: PanelAction) {
        Logger.d(TAG, "%s enter hide state", "HIBOARD_SCENE_STATE")
        // The exposure check runs only when coming from HO_SCROLL.
        if (lastSceneStateCode == PanelAction.HO_SCROLL) {
            ExposeController2.checkCardExpose(string = "open to hide enter()")
        }
        setState(HnStackViewLayoutManager.State.CLOSE)
        TouchBarAdapter.hideGuideOnMain()
        TouchBarAdapter.getTouchBarRoot()?.let {
            // The height is restored before the touch bar is hidden, so the next time it is shown
            // it starts at viewHeight.
            setViewHeight(it, FloorHeightConfig.viewHeight)
            it.visibility = View.GONE
        }
        // 设置父控件不裁剪边缘区域
        (getStackView()?.parent as? ViewGroup)?.let {
            it.clipChildren = false
            it.clipToPadding = false
        }
        // 设置卡片浮现效果未展示过
        (getStackView()?.adapter as? HiBoardStackViewAdapter)?.stackViews?.forEach {
            (it as? HiBoardStackItem)?.setCardShown(false)
        }
        // Container scroll and controller scroll are both reset, so a later drag starts from a
        // clean offset.
        resetContainerScrollY()
        SceneStateController.resetScroll()
        // 重置指示器
        cardListAdapter.refreshIndicator()
        SceneViewModel.getInstance().checkSyncData()
    }

    override fun exit() {
        Logger.d(TAG, "%s exit hide state", "HIBOARD_SCENE_STATE")
    }

    override fun handleMotionEvent(
        mainRecyclerView: RecyclerView,
        offset: Float,
        nestedTarget: String?,
        isFling: Boolean
    ) {
        val scrollToTop = mainRecyclerView.isAtStart()
        Logger.d(
            TAG,
            "%s hide handleMotionEvent offset=%s scrollToTop=%s",
            "HIBOARD_SCENE_STATE",
            offset,
            scrollToTop
        )
        // A pull starts scrolling only when offset is positive and the main list is already at its
        // start; otherwise the list keeps the gesture.
        if (offset > 0 && scrollToTop) {
            // 自动开启竖滑监听
            EventHelper2.sendStartScrollEvent()
        }
    }

    override fun onNestedPreScroll(
        target: View, dy: Int, consumed: IntArray, type: Int
    ) {
        Logger.d(
            TAG,
            "%s onNestedPreScroll dy=%s type=%s target=%s",
            "HIBOARD_SCENE_ANIMATION",
            dy,
            type,
            target.javaClass.simpleName
        )
        // Only touch-driven (not fling) scrolls with negative dy from non-main RecyclerViews are
        // taken before the child scrolls; the main list is handled later in onNestedScroll.
        if (dy < 0 && target.isOtherRecyclerView() && type == ViewCompat.TYPE_TOUCH) {
            consumed[1] = consumed[1] + dy
            EventHelper2.sendStartScrollEvent()
        }
    }

    override fun onNestedScroll(
        target: View, dxConsumed: Int, dy: Int, type: Int, consumed: IntArray
    ) {
        Logger.d(
            TAG,
            "%s onNestedScroll dy=%s type=%s target=%s",
            "HIBOARD_SCENE_ANIMATION",
            dy,
            type,
            target.javaClass.simpleName
        )
        // This runs after the target has scrolled, so the main list hands over only the movement
        // it reports here, and both list kinds are claimed on touch.
        if (dy < 0 && (target.isMainRecyclerView() || target.isOtherRecyclerView()) && type == ViewCompat.TYPE_TOUCH) {
            // 自动抢占滚动事件
            consumed[1] = consumed[1] + dy
            EventHelper2.sendStartScrollEvent()
        }
    }

    override fun getCloseStartAndEndY(): Pair2<Int, Int> {
        val endY = FloorHeightConfig.cardHeight + FloorHeightConfig.topOffset
        Logger.d(
            TAG,
            "%s hide getCloseStartAndEndY start=%s end=%s",
            "HIBOARD_SCENE_ANIMATION",
            0,
            endY
        )
        // The close animation always runs from height 0 to full height cardHeight + topOffset.
        return Pair2(0, endY)
    }

    override fun getOpenStartAndEndY(lastStateCode: PanelAction): Pair2<Int, Int> {
        Logger.d(
            TAG,
            "%s hide getOpenStartAndEndY lastStateCode=%s",
            "HIBOARD_SCENE_ANIMATION",
            lastStateCode
        )
        // A missing stack view, adapter or layout manager yields (0, 0), a zero-length animation.
        val recyclerView = CardListAdapter.getStackView() ?: return Pair2(0, 0)
        val adapter = recyclerView.adapter ?: return Pair2(0, 0)
        val layoutManager =
            recyclerView.layoutManager ?: return Pair2(0, 0)
        // The start is the layout manager's current scroll distance, truncated to Int.
        val startY = layoutManager.getScrollDistance().toInt()
        val endY: Int = when (lastStateCode) {
            PanelAction.CLOSE -> {
                // The cache is cleared only when cardTopY is 0; the end Y is cardTopY in either
                // case.
                if (FloorHeightConfig.cardTopY == 0) {
                    // 清除缓存
                    CardCacheHolder.clearCache()
                }
                FloorHeightConfig.cardTopY
            }
            // From HIDE, floor heights are recomputed and the cache cleared before the config is
            // read, so the end Y uses fresh values; for example, 200 + 800 + 40 gives 1040.
            PanelAction.HIDE -> {
                // 更新楼层高度
                AnimationHelper.updateFloorMaxHeight(AppContext.getGlobalContext())
                // 清除缓存
                CardCacheHolder.clearCache()
                FloorHeightConfig.let {
                    val endY = it.cardTopY + it.cardHeight + it.topOffset
                    Logger.d(
                        TAG,
                        "%s hide getOpenStartAndEndY end=%s lastCardTopY=%s cardHeight=%s",
                        "HIBOARD_SCENE_ANIMATION",
                        endY,
                        it.cardTopY,
                        it.cardHeight
                    )
                    endY
                }
            }
            else -> {
                val maxExpandY = layoutManager.getExpandEndY()
                // 展开层数是否到达最大层数
                val last =
                    FloorHeightConfig.expandLayerMaxCount == adapter.getLayerCount()
                // Example: with cardHeight 800, maxExpandY 100 and minTopMargin 1000, the sum 900
                // falls short; unless the layer count equals expandLayerMaxCount, the end Y
                // becomes 1000 - 800 = 200.
                if (last || FloorHeightConfig.cardHeight + maxExpandY >= FloorHeightConfig.minTopMargin) {
                    maxExpandY
                } else {
                    Logger.d(
                        TAG,
                        "%s next card only show margin top",
                        "HIBOARD_SCENE_ANIMATION"
                    )
                    FloorHeightConfig.minTopMargin - FloorHeightConfig.cardHeight
                }
            }
        }
        Logger.d(
            TAG,
            "%s hide getOpenStartAndEndY startY=%s endY=%s",
            "HIBOARD_SCENE_ANIMATION",
            startY,
            endY
        )
        return Pair2(startY, endY)
    }
}

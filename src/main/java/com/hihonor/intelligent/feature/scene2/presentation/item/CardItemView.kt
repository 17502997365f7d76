/*
 * A rounded, clipped FrameLayout that hosts one scene card, derives its height from the available
 * width and span count, and reports touches for tracking. onMeasure resolves a width, computes the
 * height, then writes cardHeight, compact, containerHeight and fullScreen into the shared
 * ViewParams and posts the height on LiveEventBus for other views. dispatchTouchEvent reads
 * SceneManager.stateCode and cardEntity, so cardEntity should be set before touches arrive. When a
 * HonorBoardJsViewHolder child is added, its clicks are routed to the callback of the nearest
 * enclosing CardContainer.
 */
package com.hihonor.intelligent.feature.scene2.presentation.item

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import com.hihonor.intelligent.feature.scene2.presentation.view.CardContainer
import com.hihonor.intelligent.widget.HonorBoardJsViewHolder
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import unnamed.CardInfoUtils2
import unnamed.CardPresenter
import unnamed.DebugLogUtils
import unnamed.DeviceConfig
import unnamed.HiBoardItemView
import unnamed.HiBoardSceneLogger
import unnamed.PanelAction
import unnamed.SceneDiRegistry
import unnamed.SceneManager
import unnamed.StatusParams2
import unnamed.TrackHelper2
import unnamed.ViewParams

class CardItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Card data passed to click tracking and checked for an animation lock on ACTION_DOWN; while
     * null, tracking receives null and no lock is set.
     */
    var cardEntity: CardPresenter? = null
    var hiBoardItemView: HiBoardItemView? = null
    /**
     * Becomes true once a HonorBoardJsViewHolder child is added and is never reset here; it can
     * suppress the ACTION_UP click report.
     */
    var jsCard = false

    /**
     * 点击事件追踪
     */
    private val trackHelper by lazy { TrackHelper2.getInstance() }

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                // Reads the view's current width and height on each query, so the rounded clip set
                // up below follows size changes.
                outline?.setRoundRect(0, 0, width, height, ViewParams.cornerRadiusLarge.toFloat())
            }
        }
        clipToOutline = true
    }

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        super.addView(child, params)
        if (child is HonorBoardJsViewHolder) {
            jsCard = true
            child.setJsClickNotice(object : HonorBoardJsViewHolder.ClickNotice {
                override fun onNoticeClick(qeInfo: String?, qeVer: String) {
                    // The search climbs from the JS holder child; if no CardContainer is found,
                    // the click is silently dropped.
                    val cardContainer = findContainerOf(child)
                    cardContainer?.callback?.onJsClick()
                }
            })
            Logger.i(TAG, "QeClick ******scene itemView addView******")
        }
    }

    /**
     * Recursively climbs the parent chain and returns the first CardContainer parent, or null once
     * a parent is missing or is not a View.
     */
    private fun findContainerOf(child: View?): CardContainer? {
        if (child == null) return null
        if (child.parent is CardContainer) {
            return child.parent as? CardContainer
        }
        return findContainerOf(child.parent as? View)
    }

    override fun dispatchTouchEvent(ev: android.view.MotionEvent): Boolean {
        if (ev.action == android.view.MotionEvent.ACTION_UP) {
            // The value is "0" when the panel is closed and "1" otherwise, and it is passed as the
            // scene argument of the report.
            var currentScene =
                if (SceneManager.stateCode == PanelAction.CLOSE) "0" else "1"
            // The ACTION_UP report is skipped only for JS cards when the first element of the
            // version info is 1.
            if (jsCard && CardInfoUtils2.getVersionInfo().first == 1) {
                //Do nothing
            } else {
                // 点击上报
                trackHelper.trackYoyoStack(
                    "1", currentScene,
                    cardEntity, CardInfoUtils2.getVersionInfo().second
                )
            }
            Logger.d(TAG, "QeClick ******scene touch click qeInfo:${CardInfoUtils2.getVersionInfo()}******")
        }

        if (ev.action == MotionEvent.ACTION_DOWN) {
            // This sets a global flag only for cards that ask for an animation lock; nothing in
            // this class clears it.
            if (cardEntity?.cardInfo?.needAnimationLock() == true) {
                StatusParams2.isAnimationRunning = true
            }
            reportCloseClick()
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun reportCloseClick() {
        // Each ACTION_DOWN while the panel is closed sends a report with type "4" and scene "0".
        if (SceneManager.stateCode == PanelAction.CLOSE) {
            trackHelper.trackYoyoStack(
                "4", "0",
                cardEntity
            )
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        DebugLogUtils.logDebug("HIBOARD_SCENE_LAYOUT top=$top bottom=$bottom")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var currentWidthMeasureSpec=widthMeasureSpec
        var width = MeasureSpec.getSize(currentWidthMeasureSpec)
        // A zero width falls back to the last card size minus twice paddingDp8, with the spec
        // forced to EXACTLY. For example, 1000 - (24 shl 1) = 952.
        if (width == 0) {
            width = SceneDiRegistry.sceneMainPage.getLastCardSize() - (ViewParams.paddingDp8 shl 1)
            currentWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        }
        // Only the height computation uses the corrected cardWidth; the width spec passed on keeps
        // the measured width.
        if (ViewParams.cardWidth > 0 && width != ViewParams.cardWidth) {
            HiBoardSceneLogger.errorSize("error card width= " + width)
            width = ViewParams.cardWidth
        }
        val spanCount = if (DeviceConfig.isLargeScreen()) SPAN_COUNT_3 else SPAN_COUNT_2
        HiBoardSceneLogger.debugSize("spanCount=$spanCount")


        // With a width of 952 and decoration 16, two spans give (952 - 16) / 2 = 468 and three
        // spans give (952 - 32) / 3 = 306.
        val height = if (spanCount == SPAN_COUNT_3) {
            (width - ViewParams.sceneItemDecoration * 2) / spanCount
        } else {
            (width - ViewParams.sceneItemDecoration) shr 1
        }

        HiBoardSceneLogger.debugSize("span count:" + spanCount + ",  real card height is " + height + ", card width is " + width + ", itemDecoration=" + ViewParams.sceneItemDecoration)

        // For a non-positive height, the view falls back to the default measure with the original
        // specs and leaves ViewParams untouched.
        if (height <= 0) {
            HiBoardSceneLogger.errorSize("card height < 0, last width: " + SceneDiRegistry.sceneMainPage.getLastCardSize())
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        DebugLogUtils.logDebug("card item measure: %s, %s, %s", !ViewParams.compact, ViewParams.cardHeight != height, !ViewParams.compact)

        // This branch runs on the first measure or on a height change. It stores the height,
        // schedules a relayout after this pass and broadcasts it. Once compact is set and the
        // height is stable, nothing is re-posted, which stops a measure loop.
        if (!ViewParams.compact || ViewParams.cardHeight != height || !ViewParams.compact) {
            ViewParams.cardHeight = height
            ViewParams.compact = true
            post { requestLayout() }
            LiveEventBus.get("card_height_reset", Int::class.java).post(height)
        }

        // The container height is the card height plus paddingDp8, for example 468 + 24 = 492.
        if (!ViewParams.fullScreen || ViewParams.containerHeight != ViewParams.paddingDp8 + height) {
            ViewParams.containerHeight = ViewParams.paddingDp8 + height
            ViewParams.fullScreen = true
        }

        super.onMeasure(currentWidthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

    companion object {
        private const val TAG = "CardItemView"
        private const val SPAN_COUNT_2 = 2
        private const val SPAN_COUNT_3 = 3
    }
}

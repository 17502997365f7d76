/*
 * Scrolls the card stack and resizes its parent container in step with the scene's open and close
 * animation, and fades card backgrounds as scroll progress is reported. onUpdate turns each
 * absolute animated value into a scroll delta by remembering the previous value in lastValue.
 * Every start and end callback resets that value to 0, so the next update measures from the
 * animation's start value. End callbacks also restore scale and alpha on cards that are bound to
 * data. cardListCallback works apart from the animation path and ignores updates while a dynamic
 * wallpaper is active or when the fraction lies outside 0 to 1.
 */
package com.hihonor.intelligent.feature.scene2.presentation.animation

import android.view.ViewGroup
import androidx.core.view.children
import com.hihonor.intelligent.contract.scene.common.listener.OpenCloseAnimationListener
import com.hihonor.intelligent.contract.scene.common.listener.ScrollUpdateCallback
import com.hihonor.intelligent.feature.scene2.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.scene2.presentation.view.HiBoardStackView
import unnamed.DebugLogUtils
import unnamed.HiBoardItemView
import unnamed.UiUtils2
import unnamed.ViewParams

class CardListAnimationListenerImpl : OpenCloseAnimationListener {

    /**
     * A value of 0 means no update has been seen yet in the current animation.
     */
    private var lastValue = 0

    private fun getStackView(): HiBoardStackView? {
        return CardListAdapter.getStackView() as? HiBoardStackView
    }

    private fun onUpdate(animateValue: Int, start: Int) {
        DebugLogUtils.logDebug(
            "%s CardList onUpdate animateValue=%s start=%s",
            "HIBOARD_SCENE_ANIMATION",
            animateValue,
            start
        )
        // Example: with start 100, a first value of 80 scrolls by 20 and a next value of 60
        // scrolls by another 20.
        val offset = when (lastValue) {
            0 -> start - animateValue
            else -> lastValue - animateValue
        }
        lastValue = animateValue

        getStackView()?.scrollBy(0, offset)
        getStackView()?.parent?.let {
            val parent = it as? ViewGroup
            if (parent != null) {
                // The container grows with the animated value but is capped: with containerHeight
                // 400, animateValue 50 and a maximum of 300, the height becomes 300.
                val parentHeight: Int = ViewParams.getInstance().containerHeight + animateValue
                val parentMaxHeight =
                    ViewParams.getInstance().paddingDp8 + ViewParams.getInstance().sceneOffset
                val params: ViewGroup.LayoutParams = parent.layoutParams
                // 场景容器高度不能超过最大高度
                params.height = minOf(parentHeight, parentMaxHeight)
                DebugLogUtils.logDebug(
                    "%s CardList onUpdate scene container " +
                            "parentHeight=%s parentMaxHeight=%s",
                    "HIBOARD_SCENE_ANIMATION", parentHeight, parentMaxHeight
                )
                parent.layoutParams = params
                // Refreshes the container's outline so any clipping follows the new height.
                parent.invalidateOutline()
            }
        }
    }

    private fun resetViews() {
        getStackView()?.run {
            // Children are copied to a list before the loop walks them.
            children.toList().forEach {
                val cardView = it.tag as? HiBoardItemView

                // 没绑定数据的卡片不能改状态
                if (cardView != null && cardView.hasCardEntity()) {
                    it.scaleX = 1.0f
                    it.scaleY = 1.0f
                    it.alpha = 1.0f
                }
            }
        }
    }

    override fun onOpenStart() {
        lastValue = 0
    }

    override fun onOpenUpdate(f: Float, animateValue: Int, start: Int) {
        onUpdate(animateValue, start)
    }

    override fun onOpenEnd() {
        lastValue = 0
        resetViews()
    }

    override fun onCloseStart() {
        lastValue = 0
    }

    override fun onCloseUpdate(f: Float, animateValue: Int, start: Int) {
        onUpdate(animateValue, start)
    }

    override fun onCloseEnd() {
        lastValue = 0
        resetViews()
    }

    val cardListCallback: ScrollUpdateCallback = object : ScrollUpdateCallback {
        override fun onUpdate(fraction: Float, offset: Int,overall: Int) {
            // Skipped entirely when the wallpaper is dynamic, so background alpha only tracks
            // progress over a static wallpaper.
            if (UiUtils2.getDynamicWallpaper().get()) {
                DebugLogUtils.logDebug("SCENE_BACKGROUND wall paper is not static")
                return
            }
            DebugLogUtils.logDebug(
                "SCENE_BACKGROUND CardListAnimationListenerImpl fraction=%s",
                fraction
            )
            // Out-of-range fractions such as 1.2 leave the current alpha untouched rather than
            // clamping it.
            if (fraction > 1 || fraction < 0) {
                return
            }
            getStackView()?.setChildrenBackgroundAlpha(fraction)
        }
    }
}

/*
 * Drives a TouchBar view and its root container through transitions between the HIDE, CLOSE and
 * OPEN scene states, interpolating height, margins, translationY, visibility and the bar's path
 * from an animation or drag fraction. Animation and drag callbacks switch on integer animation
 * types and route into the companion's updateTouchBar, which sets visibility, root translation and
 * heights and margins in that order; the hide/open types also push the fraction into the bar's
 * path. The open and close callbacks instead interpolate from originFraction and the view's
 * current margins, so a start callback that captures originFraction must run before the matching
 * updates. The bar is held weakly through setTouchBar, and touchBarUpdateCallback exposes a
 * separate scroll-driven path that maps fraction 0..1 onto the close-to-open margins.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.animation

import android.view.View
import android.view.ViewGroup
import com.hihonor.intelligent.contract.scene.common.listener.OpenCloseAnimationListener
import com.hihonor.intelligent.contract.scene.common.listener.ScrollUpdateCallback
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.TouchBarAdapter
import com.hihonor.intelligent.widget.scene.TouchBar
import com.hihonor.servicecore.utils.Logger
import java.lang.ref.WeakReference
import unnamed.DebugLogger
import unnamed.DimenHolder
import unnamed.SceneStatus
import unnamed.dpToPx
import unnamed.AppContext
import unnamed.setViewHeight
import unnamed.setViewVisibility

/**
 * TouchBar三态切换动画监听器
 */
class TouchBarAnimationListenerImpl : OpenCloseAnimationListener {
    /**
     * Weak so this listener does not keep the view alive; once it is collected, get() returns null
     * and every use here becomes a no-op.
     */
    private var touchBarRef: WeakReference<TouchBar>? = null
    /**
     * Path fraction captured when an animation, drag, open or close starts; onOpenUpdate and
     * onCloseUpdate use it as the base of their interpolation.
     */
    private var originFraction = 0f

    /**
     * Scroll-driven update: fraction 0 gives the close margins and 1 gives the open margins, and
     * the root height is kept equal to both margins plus the bar height.
     */
    private val touchBarUpdateCallback = object : ScrollUpdateCallback {
        override fun onUpdate(fraction: Float, finalTopMargin: Int, finalBottomMargin: Int) {
            Logger.d(
                TAG,
                "SCENE_ANIMATION touchBarUpdateCallback fraction=%s", fraction
            )

            touchBarRef?.get()?.updatePath(fraction)

            // marginTopClose -> marginTopOpen 对应 fraction
            val topMargin = (marginTopClose + (marginTopOpen - marginTopClose) * fraction + 0.5f).toInt()
            // Adding 0.5f before toInt rounds to the nearest pixel instead of truncating; for
            // example, with an open top margin of 20 px and fraction 0.33, 0 + 20 * 0.33 + 0.5 =
            // 7.1 becomes 7.
            val bottomMargin = (marginBottomClose + (marginBottomOpen - marginBottomClose) * fraction + 0.5f).toInt()
            // The root is sized from the same rounded margins, so the container grows in step with
            // the bar's margins.
            setViewHeight(TouchBarAdapter.getTouchBarRoot(), topMargin + bottomMargin + touchBarHeight)
            applyMargins(touchBarRef?.get(), topMargin, bottomMargin)
        }
    }

    /**
     * 动画开始
     *
     * @param animationType 动画类型常量。
     */
    override fun onAnimationStart(animationType: Int) {
        // Here the base is read from the adapter's TouchBar rather than touchBarRef; it falls back
        // to 0 when the adapter returns none.
        originFraction = TouchBarAdapter.getTouchBar()?.fraction ?: 0f
        when (animationType) {
            // Before a reveal (types 3, 12 and 5) the root is made visible and set to wrap
            // content, so the per-frame updates start from a laid-out view.
            3, 12 -> {
                // TouchBar可见，高度包裹内容
                setViewVisibility(TouchBarAdapter.getTouchBarRoot(), View.VISIBLE)
                setViewHeight(TouchBarAdapter.getTouchBarRoot(), ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            5 -> {
                // TouchBar可见，高度包裹内容
                setViewVisibility(TouchBarAdapter.getTouchBarRoot(), View.VISIBLE)
                setViewHeight(TouchBarAdapter.getTouchBarRoot(), ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            else -> {
                // do nothing
            }
        }
    }

    override fun onAnimationUpdate(
        animationType: Int,
        fraction: Float,
        finalTopMargin: Int,
        finalBottomMargin: Int
    ) {
        // Each pair of types is mapped to a before/after state; types outside these four groups
        // leave the views untouched.
        when (animationType) {
            // 隐藏 -> 收起态
            3, 7, 12 -> {
                updateTouchBar(
                    getTouchBar(),
                    TouchBarAdapter.getTouchBarRoot(),
                    fraction,
                    SceneStatus.HIDE,
                    SceneStatus.CLOSE
                )
            }

            // 收起态 -> 隐藏
            4, 8 -> {
                updateTouchBar(
                    getTouchBar(),
                    TouchBarAdapter.getTouchBarRoot(),
                    fraction,
                    SceneStatus.CLOSE,
                    SceneStatus.HIDE
                )
            }

            // 隐藏 -> 打开
            5, 9 -> {
                updateTouchBar(
                    getTouchBar(),
                    TouchBarAdapter.getTouchBarRoot(),
                    fraction,
                    SceneStatus.HIDE,
                    SceneStatus.OPEN
                )
                // Only the hide/open transitions also drive the bar's path shape from the same
                // fraction.
                updateTouchBarFraction(getTouchBar(), fraction)
            }

            // 打开 -> 隐藏
            6, 10 -> {
                updateTouchBar(
                    getTouchBar(),
                    TouchBarAdapter.getTouchBarRoot(),
                    fraction,
                    SceneStatus.OPEN,
                    SceneStatus.HIDE
                )
                updateTouchBarFraction(getTouchBar(), fraction)
            }

            else -> {
                // do nothing
            }
        }
    }

    override fun onAnimationEnd(animationType: Int) {
        Logger.d(
            TAG,
            "%s onAnimationEnd TouchBar animationType=%s",
            "HIBOARD_SCENE_ANIMATION",
            animationType,
        )
        // End handling fixes the root translation. With fraction 1 the OPEN branch gives
        // -packUpHeight * 0, so every handled end leaves translationY at 0.
        when (animationType) {
            5, 9 -> {
                // TouchBar 可见
                applyLayoutTranslationY(TouchBarAdapter.getTouchBarRoot(), 1f, SceneStatus.OPEN)
            }

            3, 12 -> {
                // TouchBar 可见
                applyLayoutTranslationY(TouchBarAdapter.getTouchBarRoot(), 1f, SceneStatus.CLOSE)
                // 高度包裹内容
                setViewHeight(TouchBarAdapter.getTouchBarRoot(), ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            // Only type 6 is reset here; type 10 has no end handling in this method.
            6 -> {
                // TouchBar 不可见
                applyLayoutTranslationY(TouchBarAdapter.getTouchBarRoot(), 0f, SceneStatus.HIDE)
            }

            else -> {}
        }
    }

    override fun onAnimationCancel(animationType: Int) {
        super.onAnimationCancel(animationType)
    }

    /**
     * Records the current path fraction so that opening continues from where the bar is, not from
     * 0.
     */
    override fun onOpenStart() {
        touchBarRef?.get()?.let {
            originFraction = it.fraction
        }
    }

    /**
     * 打开过程更新时调用，按进度更新 TouchBar 的 fraction 和 margin。
     *
     * @param fraction 展开进度，范围 0.0 到 1.0，值越大表示展开程度越高。
     */
    override fun onOpenUpdate(
        fraction: Float,
        finalTopMargin: Int,
        finalBottomMargin: Int
    ) {
        Logger.d(TAG, "TouchBar onOpenUpdate: %s", fraction)
        touchBarRef?.get()?.let {
            // Maps fraction onto the remaining distance to 1; for example, origin 0.4 and fraction
            // 0.5 give 0.4 + 0.6 * 0.5 = 0.7.
            val realFraction = originFraction + (1f - originFraction) * fraction
            Logger.d(TAG, "TouchBar real fraction: %s", realFraction)
            it.updatePath(realFraction)
        }
        // Margins are read back from the view on every frame, and applyMargins writes them back,
        // so each frame moves the fraction of the remaining distance; for example, top 0 toward 20
        // at fraction 0.5 gives 10, and then fraction 0.6 from 10 gives 16.
        val params = touchBarRef?.get()?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // 当前 margin -> marginTopOpen / marginBottomOpen 对应 fraction
        val topMargin = (params.topMargin + (marginTopOpen - params.topMargin) * fraction + 0.5f).toInt()
        val bottomMargin =
            (params.bottomMargin + (marginBottomOpen - params.bottomMargin) * fraction + 0.5f).toInt()
        applyMargins(touchBarRef?.get(), topMargin, bottomMargin)
    }

    override fun onOpenEnd() {
        super.onOpenEnd()
    }

    override fun onCloseStart() {
        touchBarRef?.get()?.let {
            originFraction = it.fraction
        }
        // Wrap content lets the root follow the margins that onCloseUpdate shrinks.
        setViewHeight(TouchBarAdapter.getTouchBarRoot(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 关闭过程更新时调用，按进度更新 TouchBar 的 fraction 和 margin。
     *
     * @param fraction 关闭进度，范围 0.0 到 1.0，值越大表示收起程度越高。
     */
    override fun onCloseUpdate(
        fraction: Float,
        finalTopMargin: Int,
        finalBottomMargin: Int
    ) {
        Logger.d(TAG, "TouchBar onCloseUpdate: " + fraction)
        touchBarRef?.get()?.let {
            // Interpolates from the origin toward 0; for example, origin 0.8 and fraction 0.25
            // give 0.8 - 0.8 * 0.25 = 0.6.
            val realFraction = originFraction + (0f - originFraction) * fraction
            Logger.d(TAG, "TouchBar real fraction: " + realFraction)
            it.updatePath(realFraction)
        }
        // The layout params must be MarginLayoutParams, or the margin update is skipped after the
        // path update.
        val params = touchBarRef?.get()?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val topMargin = (params.topMargin + (marginTopClose - params.topMargin) * fraction + 0.5f).toInt()
        val bottomMargin = (params.bottomMargin + (marginBottomClose - params.bottomMargin) * fraction + 0.5f).toInt()
        applyMargins(touchBarRef?.get(), topMargin, bottomMargin)
    }

    override fun onCloseEnd() {
        super.onCloseEnd()
    }

    override fun onDragStart(animationType: Int) {
        // Same base capture as onAnimationStart, taken from the adapter's TouchBar.
        originFraction = TouchBarAdapter.getTouchBar()?.fraction ?: 0f

        when (animationType) {
            // Type 9 only makes the root visible and keeps its current height, whereas types 7 and
            // 11 also switch it to wrap content.
            7, 11 -> {
                // TouchBar 可见，高度包裹内容
                setViewVisibility(TouchBarAdapter.getTouchBarRoot(), View.VISIBLE)
                setViewHeight(TouchBarAdapter.getTouchBarRoot(), ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            9 -> {
                // TouchBar可见
                setViewVisibility(TouchBarAdapter.getTouchBarRoot(), View.VISIBLE)
            }

            else -> {
                // do nothing
            }
        }
    }

    override fun onDragUpdate(animationType: Int, fraction: Float) {
        // Only types 7, 9 and 10 update during a drag; other types, including 11, change nothing
        // here.
        when (animationType) {
            7 -> {
                updateTouchBar(getTouchBar(), TouchBarAdapter.getTouchBarRoot(), fraction, SceneStatus.HIDE, SceneStatus.CLOSE)
            }

            9 -> {
                updateTouchBar(getTouchBar(), TouchBarAdapter.getTouchBarRoot(), fraction, SceneStatus.HIDE, SceneStatus.OPEN)
                updateTouchBarFraction(getTouchBar(), fraction)
            }

            10 -> {
                updateTouchBar(getTouchBar(), TouchBarAdapter.getTouchBarRoot(), fraction, SceneStatus.OPEN, SceneStatus.HIDE)
                updateTouchBarFraction(getTouchBar(), fraction)
            }

            else -> {
                // do nothing
            }
        }
    }

    override fun onDragEnd(animationType: Int) {
        super.onDragEnd(animationType)
    }

    /**
     * Replaces the weak reference; passing null makes getTouchBar and every touchBarRef use return
     * null.
     */
    fun setTouchBar(touchBar: TouchBar?) {
        this.touchBarRef = WeakReference(touchBar)
    }

    fun getTouchBar(): TouchBar? = touchBarRef?.get()

    fun getTouchBarUpdateCallback(): ScrollUpdateCallback {
        return touchBarUpdateCallback
    }

    companion object {
        private const val TAG = "TouchBarAnimationListenerImpl"

        /**
         * The close top margin is fixed at 0, so interpolations from close start at 0.
         */
        private val marginTopClose = 0

        /**
         * These dimensions are read once, when the companion is first initialized.
         */
        private val marginTopOpen = DimenHolder.getMarginTopOpen()
        private val marginBottomClose = DimenHolder.getMarginBottomClose()
        private val marginBottomOpen = DimenHolder.getMarginBottomOpen()

        /**
         * TouchBar 的高度 18dp。
         */
        private val touchBarHeight = dpToPx(AppContext.getGlobalContext(), 18f)

        /**
         * 设置TouchBar的高度和margin, 因为高度和margin有关
         */
        fun applyHeightAndMargins(
            flTouchBar: View?,
            touchBarRoot: View?,
            fraction: Float,
            beforeState: SceneStatus,
            afterState: SceneStatus
        ) {
            // The bar's own height scales linearly with fraction from 0 to the full 18dp.
            val flTouchBarHeight = (touchBarHeight * fraction)
            // The classification ignores direction, so HIDE->CLOSE and CLOSE->HIDE use the same
            // formulas for a given fraction.
            val isHideClose = (beforeState == SceneStatus.HIDE && afterState == SceneStatus.CLOSE) ||
                (beforeState == SceneStatus.CLOSE && afterState == SceneStatus.HIDE)
            val isHideOpen = (beforeState == SceneStatus.HIDE && afterState == SceneStatus.OPEN) ||
                (beforeState == SceneStatus.OPEN && afterState == SceneStatus.HIDE)
            DebugLogger.logDebug(
                "%s setTouchBarHeightAndMargins isHideClose=%s isHideOpen=%s",
                "HIBOARD_SCENE_ANIMATION",
                isHideClose,
                isHideOpen,
            )

            val marginTop: Float
            val marginBottom: Float
            val touchBarViHeight: Int

            when {
                // Between HIDE and CLOSE, the root height stays at the DimenHolder bar height and
                // the margins scale from 0; the top margin stays 0 because marginTopClose is 0.
                isHideClose -> {
                    touchBarViHeight = DimenHolder.getTouchBarHeightPx()
                    marginTop = marginTopClose * fraction
                    marginBottom = marginBottomClose * fraction
                }
                isHideOpen -> {
                    // Between HIDE and OPEN, the bar height and both open margins all scale by
                    // fraction; for example, with a 54 px bar, 20 px and 10 px margins and
                    // fraction 0.5, the root gets 27 + 10 + 5 = 42.
                    touchBarViHeight = (flTouchBarHeight + marginTopOpen * fraction + marginBottomOpen * fraction).toInt()
                    marginTop = marginTopOpen * fraction
                    marginBottom = marginBottomOpen * fraction
                }
                else -> {
                    // Any other pair, such as CLOSE/OPEN, interpolates the margins from the close
                    // values to the open values.
                    touchBarViHeight = (
                        flTouchBarHeight +
                            (marginTopClose + (marginTopOpen - marginTopClose) * fraction) +
                            (marginBottomClose + (marginBottomOpen - marginBottomClose) * fraction)
                        ).toInt()
                    marginTop = marginTopClose + (marginTopOpen - marginTopClose) * fraction
                    marginBottom = marginBottomClose + (marginBottomOpen - marginBottomClose) * fraction
                }
            }
            DebugLogger.logDebug(
                "%s setTouchBarHeightAndMargins fraction=%s onAnimationUpdate height=%s marginTop=%s marginBottom=%s",
                "HIBOARD_SCENE_ANIMATION",
                fraction,
                flTouchBarHeight,
                marginTop,
                marginBottom,
            )
            // 设置 TouchBar 根布局高度
            setViewHeight(touchBarRoot, touchBarViHeight.coerceAtLeast(DimenHolder.getTouchBarHeightPx()))
            // 设置 flTouchBar 高度
            setViewHeight(flTouchBar, flTouchBarHeight.toInt())
            // By this point the root height has been clamped to at least the bar height, while the
            // bar itself gets the raw scaled height; margins are applied last and truncated with
            // toInt.
            applyMargins(flTouchBar, marginTop.toInt(), marginBottom.toInt())
        }

        /**
         * 根据结束状态设置 TouchBar 根布局的 translationY，仅打开状态有偏移
         */
        private fun applyLayoutTranslationY(
            flTouchBar: View?,
            fraction: Float,
            afterState: SceneStatus
        ) {
            DebugLogger.logDebug(
                "%s setTouchBarLayoutTranslationY fraction=%s endState=%s",
                "HIBOARD_SCENE_ANIMATION",
                fraction,
                afterState,
            )
            // Logs before the null check, so a missing root still leaves a log entry.
            if (flTouchBar == null) {
                return
            }
            // Only OPEN offsets the root; for example, with a 100 px pack-up height and fraction
            // 0.25 it sits at -75, rising to 0 at fraction 1.
            val translationY = when (afterState) {
                SceneStatus.OPEN -> {
                    (-DimenHolder.getPackUpHeight() * (1f - fraction))
                }
                else -> {
                    0f
                }
            }
            flTouchBar.translationY = translationY
        }

        /**
         * 设置TouchBar的Margins
         */
        private fun applyMargins(flTouchBar: View?, marginTop: Int, marginBottom: Int) {
            DebugLogger.logDebug(
                "%s setTouchBarMargins setTouchBarMargins marginTop=%s, marginBottom=%s",
                "HIBOARD_SCENE_ANIMATION",
                marginTop,
                marginBottom,
            )
            // Views whose params are not MarginLayoutParams are left unchanged; reassigning
            // layoutParams makes Android request a new layout so the margins take effect.
            val marginParamsMain = flTouchBar?.layoutParams as? ViewGroup.MarginLayoutParams
            if (marginParamsMain != null) {
                marginParamsMain.topMargin = marginTop
                marginParamsMain.bottomMargin = marginBottom
                flTouchBar?.layoutParams = marginParamsMain
            }
        }

        /**
         * 更新 TouchBar, 不包括 更新 存储的 fraction, 用于动画中更新、drag中更新
         */
        fun updateTouchBar(
            flTouchBar: View?,
            touchBarRoot: View?,
            fraction: Float,
            beforeState: SceneStatus,
            afterState: SceneStatus
        ) {
            // Order: visibility first, then root translation, then heights and margins.
            updateVisibility(flTouchBar, fraction)
            applyLayoutTranslationY(touchBarRoot, fraction, afterState)
            applyHeightAndMargins(flTouchBar, touchBarRoot, fraction, beforeState, afterState)
        }

        /**
         * 更新 TouchBar 的 Fraction, 如果 需要根据 返回动画 的进度进行渐变实时变化 则需要更新
         *
         * @param fraction 动画进度
         */
        fun updateTouchBarFraction(touchBar: View?, fraction: Float) {
            // Views that are not TouchBar instances are ignored.
            if (touchBar is TouchBar) {
                touchBar.updatePath(fraction)
            }
        }

        /**
         * Strictly above 0.9 is shown; at 0.9 the bar is INVISIBLE, which hides it but keeps its
         * layout space.
         */
        fun updateVisibility(flTouchBar: View?, fraction: Float) {
            // >0.9的时候才会显示
            val touchBarVisibility = if (fraction > 0.9f) View.VISIBLE else View.INVISIBLE
            setViewVisibility(flTouchBar, touchBarVisibility)
        }
    }
}

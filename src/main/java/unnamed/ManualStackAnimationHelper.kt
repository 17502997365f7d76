/*
 * Builds the stack's open and close animations and the animation that returns a dragged view to a
 * target spot. createOpenCloseAnimator puts three 0-to-1 ValueAnimators into one AnimatorSet that
 * plays them together: a background fade, a container width change and a horizontal shift. The
 * caller starts that set. Each update listener maps the fraction linearly between start and end
 * values that are read once, when the animator is built. The isExpanded, recovering and
 * isAnimating flags are shared state, and a single lazy instance is exposed through the companion
 * object.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.hihonor.intelligent.feature.card.presentation.ui.dragAnim.layout.ManualStackExpandContainer
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.HiBoardManualStackView
import com.hihonor.servicecore.utils.Logger.Companion.d
import com.hihonor.servicecore.utils.Logger.Companion.e
import com.hihonor.servicecore.utils.Logger.Companion.i
import com.hihonor.servicecore.utils.extension.getScreenWidth
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.hnmanualstackview.widget.HnManualStackViewLayoutManager
import kotlin.math.sqrt

/**
 * 人工堆叠动画
 *
 */
class ManualStackAnimationHelper {

    /**
     * Resolved on first use; only its menuView is read, in doRecoverAnimation.
     */
    private val dragHelper by lazy {
        MainMenuManager.instance
    }

    /**
     * 录按展开状态：1.正在动画中，2.展开状态
     */
    var isExpanded = false
        set(value) {
            // isExpanded and recovering both write isAnimating, so the last write wins. Setting
            // either one to false clears isAnimating even while the other is still true.
            isAnimating = value
            field = value
        }

    /**
     * 是否正在恢复位置
     */
    var recovering = false
        set(value) {
            isAnimating = value
            field = value
        }

    /**
     * Logs only when the value actually changes; repeated writes of the same value are silent.
     */
    var isAnimating = false
        set(value) {
            if (value != field) {
                i(TAG, "hiboard_drag isAnimating is set from $field to $value")
            }
            field = value
        }

    /**
     * Returns the signed horizontal distance between the closed card's left edge (right edge in
     * RTL) and the start x of the centred open layout. Expanding gives open minus closed and
     * collapsing gives closed minus open, so the two results are negatives of each other.
     */
    private fun calculateTranslateX(
        isExpand: Boolean,
        manualStack: HiBoardManualStackView
    ): Int {
        val hnStackInfo = manualStack.getHnStackInfo()
        val closedCardLeftTopRect = manualStack.getRectForCloseState(false)
        val screenWidth = globalContext().getScreenWidth()
        var translateX = if (isRTL()) closedCardLeftTopRect.right else closedCardLeftTopRect.left
        // When true, the open layout is centred in the right half of the screen. Example:
        // screenWidth 2000 and openStateStartX 600 give startPoint 1000 and offsetX 200, so the
        // start is 1200 in LTR and 800 in RTL.
        val isRightSide = DeviceConfig.isShowMultiLine() // 是否在右侧
        // Despite its name, this is the total width being centred: one open card plus spacing on
        // both sides.
        val openStateStartX = hnStackInfo.openStateCardWidth + hnStackInfo.spacing * 2 // 金刚位起始位置

        // 开始卡片起始位置
        var openCardStartX = if (isRightSide) {
            val startPoint = screenWidth / 2 // 分屏模式
            val offsetX = (startPoint - openStateStartX) / 2
            if (isRTL()) startPoint - offsetX else startPoint + offsetX
        } else {
            val offsetX = (screenWidth - openStateStartX) / 2
            if (isRTL()) screenWidth - offsetX else offsetX
        }

        // Example (LTR, full width): screenWidth 1080, openStateCardWidth 900 and spacing 20 give
        // 940, an offset of 70 and openCardStartX 70. With the closed left edge at 300, expanding
        // gives -230 and collapsing gives 230.
        translateX = (if (isExpand) openCardStartX else translateX) - (if (isExpand) translateX else openCardStartX)
        d(
            TAG, "calculateTranslateX " +
                    "rectForCloseState=%s, screenWidth=%s, openCardWidth=%s, spacing=%s, translateX=%s",
            closedCardLeftTopRect, screenWidth,
            hnStackInfo.openStateCardWidth, hnStackInfo.spacing, translateX
        )
        return translateX
    }

    /**
     * 创建人工堆叠开卡和关卡动画
     *
     * @param manualStack 人工堆叠View
     * @param isExpand 是否打开卡片
     * @param animate 是否有动画
     */
    fun createOpenCloseAnimator(
        manualStack: HiBoardManualStackView,
        isExpand: Boolean,
        animate: Boolean
    ): AnimatorSet {
        val animatorList = ArrayList<Animator>()
        // 背景动画
        val bgAnimator = createBackgroundAnimator(isExpand, manualStack)
        animatorList.add(bgAnimator)
        // 卡片变形动画
        val animator = createCardAnimator(isExpand, manualStack)
        animatorList.add(animator)
        // 卡片位置动画
        val translateAnimator = createTranslateAnimator(isExpand, manualStack)
        animatorList.add(translateAnimator)

        val animatorSet = AnimatorSet()
        // AnimatorSet duration applies to every child, so 0 overrides the 200/300/350 ms values
        // and the views jump to their end state when the set starts.
        if (!animate) {
            animatorSet.duration = 0
        }
        animatorSet.playTogether(animatorList)
        return animatorSet
    }

    /**
     * 缩放和位移动画差值器
     *
     * @param isExpand 是否是展开动画
     */
    private fun getInterpolator(isExpand: Boolean): Interpolator {
        return if (isExpand) {
            AnimConfig.getExpandInterpolator()
        } else {
            AnimConfig.getCollapseInterpolator()
        }
    }

    /**
     * 背景动画
     *
     * @param isExpand 是否展开动画
     */
    private fun createBackgroundAnimator(
        isExpand: Boolean,
        manualStack: HiBoardManualStackView
    ): ValueAnimator {
        // Runs for 200 ms, shorter than the 300/350 ms card animators, so the fade completes
        // before the card change does.
        val startValue = 0f
        val endValue = 1f

        val animator = ValueAnimator.ofFloat(startValue, endValue)
        animator.interpolator = getInterpolator(isExpand)
        animator.addUpdateListener { animation: ValueAnimator ->
            updateBgAlpha(isExpand, manualStack, animation)
        }
        animator.duration = 200
        return animator
    }

    /**
     * 卡片宽度动画
     *
     * @param isExpand 是否展开动画
     */
    private fun createCardAnimator(isExpand: Boolean, manualStack: HiBoardManualStackView): ValueAnimator {
        val startValue = 0f
        val endValue = 1f
        val animator = ValueAnimator.ofFloat(startValue, endValue)
        animator.interpolator = getInterpolator(isExpand)
        animator.duration = if (isExpand) {
            300
        } else {
            350
        }

        val hnStackInfo = manualStack.getHnStackInfo()
        val closeStateCardWidth = hnStackInfo.closeStateCardWidth
        // Example: openStateContainerWidth 900 and spacing 20 give 940. Expanding grows the
        // container from closeStateCardWidth to 940, and collapsing shrinks it back.
        val openToCloseWidth = hnStackInfo.openStateContainerWidth + hnStackInfo.spacing * 2
        val startWidth = if (isExpand) closeStateCardWidth else openToCloseWidth
        val endWidth = if (isExpand) openToCloseWidth else closeStateCardWidth

        // May be null; in that case every update returns early inside updateContainerWidth and
        // nothing changes.
        val expandContainer = manualStack.expandContainer
        animator.addUpdateListener { animation: ValueAnimator ->
            updateContainerWidth(startWidth, endWidth, expandContainer, animation)
        }
        return animator
    }

    /**
     * 位移动画
     *
     * @param isExpand 是否展开动画
     */
    private fun createTranslateAnimator(isExpand: Boolean, manualStack: HiBoardManualStackView): ValueAnimator {
        val startValue = 0f // 动画开始值
        val endValue = 1f // 动画结束值
        val animator = ValueAnimator.ofFloat(startValue, endValue)
        animator.interpolator = getInterpolator(isExpand)
        animator.duration = if (isExpand) {
            300
        } else {
            350
        }
        // Without a container, the animator is returned with no update listener, so it runs for
        // its duration and moves nothing.
        val container = manualStack.expandContainer ?: run {
            e(TAG, "createTranslateAnimator container is null!")
            return animator
        }
        // Expanding starts from zero translation. Collapsing keeps the translation left by the
        // expand and adds the negated distance, which returns it to zero if the layout values have
        // not changed.
        if (isExpand) {
            container.translationX = 0f
        }
        val distance = calculateTranslateX(isExpand, manualStack)
        d(TAG, "createTranslateAnimator distance=$distance")
        val startXAxis = container.translationX
        val endXAxis = startXAxis + distance
        animator.addUpdateListener { animation: ValueAnimator ->
            updateContainerTranslationX(startXAxis, endXAxis, container, animation)
        }
        return animator
    }

    private fun updateBgAlpha(
        isExpand: Boolean,
        manualStack: HiBoardManualStackView,
        animation: ValueAnimator
    ) {
        // The fraction runs 0 to 1; collapsing inverts it so the background fades from 1 to 0.
        var alpha = animation.animatedValue as Float
        // 根据当前值更新View属性值
        if (!isExpand) {
            alpha = 1 - alpha
        }
        manualStack.expandGroup?.bgView?.alpha = alpha
    }

    private fun updateContainerWidth(
        startWidth: Int,
        endWidth: Int,
        expandContainer: ManualStackExpandContainer?,
        animation: ValueAnimator
    ) {
        // Linear interpolation, for example 300 to 940 at fraction 0.5 gives 620. The value is
        // truncated to Int when it is written.
        val value =
            startWidth + (endWidth - startWidth) * (animation.getAnimatedValue() as Float)
        if (expandContainer == null) {
            return
        }
        val lp = expandContainer.getLayoutParams()
        if (lp == null) {
            return
        }
        lp.width = value.toInt()
        // Setting the params again is what requests a new layout at the updated width; changing
        // lp.width alone would not.
        expandContainer.setLayoutParams(lp)
    }

    private fun updateContainerTranslationX(
        startXAxis: Float,
        endXAxis: Float,
        container: ManualStackExpandContainer,
        animation: ValueAnimator
    ) {
        val animateValue = animation.animatedValue as Float
        val translationX = startXAxis + (endXAxis - startXAxis) * animateValue
        container.translationX = translationX
    }

    /**
     * 恢复动画：开卡状态，拖拽金刚位恢复被移动到的堆叠中心
     *
     * @param stackView 堆叠View
     * @param targetRect 需要恢复到的区域位置
     * @param finishCallback 拖拽结束回调
     */
    fun doRecoverAnimation(
        stackView: HiBoardManualStackView,
        targetRect: Rect,
        finishCallback: () -> Unit
    ): Boolean {
        // Returns false without animating or calling finishCallback when no drag view exists.
        val dragView: View? = dragHelper.menuView
        if (dragView == null) {
            e(TAG, "hiboard_drag doRecoverAnimation, dragView is null!")
            return false
        }

        val from: Rect = ManualStackUi.getViewRect(dragView) // 金刚位区

        // The destination keeps the drag view's own size, centred on targetRect's centre.
        val to = Rect(
            targetRect.centerX() - dragView.getWidth() / 2,
            targetRect.centerY() - dragView.getHeight() / 2,
            targetRect.centerX() + dragView.getWidth() / 2,
            targetRect.centerY() + dragView.getHeight() / 2
        )
        // 起止状态
        val startTransX: Float = dragView.getTranslationX()
        val startTransY: Float = dragView.getTranslationY()
        // Offsets are measured from the view's current on-screen rect and added on top of its
        // existing translation.
        val transX = to.left - from.left.toFloat()
        val transY = to.top - from.top.toFloat()

        val startScale: Float = dragView.getScaleX()
        // Scales the view so its width matches targetRect, for example a target 120 wide and a
        // view 240 wide give 0.5. The same factor is applied to Y.
        val endScale = targetRect.width() / dragView.getWidth().toFloat()
        // 动画时长
        val duration = calculateDuration(transX, transY)
        val manualStackViewState: HnManualStackViewLayoutManager.State = stackView.getState()
        d(
            TAG,
            "hiboard_drag doRecoverAnimation, state=$manualStackViewState from=$from, to=$to, duration=$duration"
        )
        // 移动动画
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.interpolator = DecelerateInterpolator(1.5f)
        animator.duration = duration
        animator.addUpdateListener { animator1: ValueAnimator ->
            updateDragViewTransform(
                startScale, endScale, dragView, startTransX, transX, startTransY, transY, animator1
            )
        }
        // Android calls onAnimationEnd after onAnimationCancel as well, so this flag keeps
        // finishCallback to a single call.
        var finished = false
        val finishOnce: () -> Unit = {
            if (!finished) {
                finished = true
                finishCallback.invoke()
            }
        }
        animator.addListener(AnimatorEndListener(finishOnce))
        animator.addListener(AnimatorCancelListener(finishOnce))
        animator.start()
        // true means the animation was started; finishCallback runs when it ends or is cancelled.
        return true
    }

    /**
     * Forwards only the end event to the callback.
     */
    private class AnimatorEndListener(private val finishCallback: () -> Unit) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            // do nothing
        }

        override fun onAnimationEnd(animation: Animator) {
            finishCallback.invoke()
        }

        override fun onAnimationCancel(animation: Animator) {
            // do nothing
        }

        override fun onAnimationRepeat(animation: Animator) {
            // do nothing
        }
    }

    /**
     * Forwards only the cancel event to the callback.
     */
    private class AnimatorCancelListener(private val finishCallback: () -> Unit) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            // do nothing
        }

        override fun onAnimationEnd(animation: Animator) {
            // do nothing
        }

        override fun onAnimationCancel(animation: Animator) {
            finishCallback.invoke()
        }

        override fun onAnimationRepeat(animation: Animator) {
            // do nothing
        }
    }

    /**
     * Below 800 dp of travel, the distance fraction is shaped by LinearOutSlowInInterpolator and
     * scaled to 500 ms; at or beyond that limit the result is 500 ms. Every result is raised to at
     * least 200 ms, so zero distance gives 200.
     */
    private fun calculateDuration(transX: Float, transY: Float): Long {
        val distance = sqrt((transX * transX + transY * transY).toDouble())
        val distanceLimit = dpToPx(globalContext(), 800f)
        return if (distance < distanceLimit) {
            val part = distance / distanceLimit
            (LinearOutSlowInInterpolator().getInterpolation(part.toFloat()) * 500).toLong()
        } else {
            500
        }.coerceAtLeast(200)
    }

    /**
     * Scale and both translations share one fraction, so the view shrinks and moves in step.
     */
    private fun updateDragViewTransform(
        startScale: Float, endScale: Float, dragView: View,
        startTransX: Float, transX: Float,
        startTransY: Float, transY: Float, animation: ValueAnimator
    ) {
        val part: Float = animation.getAnimatedValue() as Float
        val scale = startScale + (endScale - startScale) * part
        dragView.setScaleX(scale)
        dragView.setScaleY(scale)
        dragView.translationX = startTransX + transX * part
        dragView.translationY = startTransY + transY * part
    }

    /**
     * lazy is synchronized by default, so every caller gets the same instance. Renaming the getter
     * to instanceValue avoids a JVM signature clash with getInstance.
     */
    companion object {
        @JvmStatic
        fun getInstance(): ManualStackAnimationHelper = instance

        private const val TAG = "ManualStackAnimationHelper"

        @get:JvmName("instanceValue")
        val instance by lazy {
            ManualStackAnimationHelper()
        }
    }
}

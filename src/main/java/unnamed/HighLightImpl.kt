/*
 * Shows a full-screen mask over a host ViewGroup to highlight items, fading the mask's background
 * color in and out with animators. Callers add ItemAnimationState groups, optionally set before,
 * after and stop callbacks, and then call show. show checks the first group's item positions, adds
 * the mask to the host and runs the show animator, whose end starts the mask's highlight.
 * runAnimationAfter fades the mask out before dismissing it, while stopAnimation dismisses it at
 * once. dismiss clears the groups, removes the mask and cancels the show animator, so groups must
 * be added again before the next show.
 */
package unnamed

import android.animation.Animator
import android.annotation.SuppressLint
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.core.view.doOnPreDraw
import com.hihonor.intelligent.feature.fastapp.presentation.view.MaskContainer
import com.hihonor.servicecore.utils.Logger
import android.animation.ValueAnimator

/**
 * Drives one MaskContainer inside the given host, and the host's window attachment decides whether
 * show runs now or waits for a pre-draw pass.
 */
@SuppressLint("RestrictedApi")
class HighLightImpl(view: ViewGroup) : PairActionListener {

    /**
     * 动画前事件
     */
    private var animationBeforeCallback: (() -> Unit)? = null

    /**
     * 动画后事件
     */
    private var animationAfterCallback: (() -> Unit)? = null

    /**
     * 停止事件
     */
    private var animationStopCallback: (() -> Unit)? = null

    /**
     * highlight布局
     */
    private val maskContainer = MaskContainer(view.context)

    /**
     * popup回调监听
     */
    private var popupListener: PopupCallback? = null

    /**
     * highlight入参相关配置
     */
    private val highLightGroups = mutableListOf<List<ItemAnimationState>>()

    /**
     * highlight布局宿主
     */
    private val rootView = view

    /**
     * 是否处于动画状态
     */
    private var animating = false

    /**
     * 展示动画
     */
    private var showAnimator: Animator? = null

    /**
     * 更新背景色-动画后
     */
    private fun updateMaskColorAfter(colorInt: ValueAnimator) {
        // The cast needs the animator from AnimatorProvider to produce Int values, such as a
        // color, and any other value type throws ClassCastException here.
        maskContainer.setBackgroundColor(colorInt.animatedValue as Int)
        maskContainer.invalidate()
    }

    /**
     * 更新背景色-动画前
     */
    private fun updateMaskColorBefore(colorInt: ValueAnimator) {
        // Same Int requirement as the hide path; the two update methods differ only in which
        // animator feeds them.
        maskContainer.setBackgroundColor(colorInt.animatedValue as Int)
        maskContainer.invalidate()
    }

    /**
     * 运行动画后
     */
    override fun runAnimationAfter() {
        Logger.d(TAG, "highLight-> animationAfter")

        // A fresh hide animator is built on each call and is not stored, so dismiss does not
        // cancel it.
        val animator = AnimatorProvider.createHideAnimator()

        animator.addUpdateListener {
            updateMaskColorAfter(it)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // dismiss runs before the after callback, so when the callback fires the mask is
                // already detached and the groups are cleared.
                dismiss()
                animationAfterCallback?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })

        animator.start()
    }

    /**
     * 停止特效动画
     */
    override fun stopAnimation() {
        Logger.d(TAG, "highLight-> animationStop")
        // Unlike runAnimationAfter there is no fade-out: the mask is removed at once and the stop
        // callback fires right after.
        dismiss()
        animationStopCallback?.invoke()
    }

    /**
     * 不符合条件，不展示
     */
    private fun acceptHighLightPosition(state: ItemAnimationState, view: ViewGroup): Boolean {
        // A null originalItemView gives an empty RectF(0, 0, 0, 0), which passes the left and top
        // checks below.
        val viewBounds = calculateViewRect(state.originalItemView)
        Logger.d(TAG, "calculateHighLightViewRect is %s", viewBounds)

        // Rejects a state with no iconView, one starting left of the screen, or one whose top lies
        // below getScreenHeight(); for example, a top of 2500 with a screen height of 2400 fails.
        if (state.iconView == null ||
            viewBounds.left < 0f ||
            viewBounds.top > getScreenHeight()
        ) {
            Logger.i(TAG, "highlight position accepted failed")
            return false
        }

        val location = intArrayOf(0, 0)
        view.getLocationOnScreen(location)

        // Bounds are stored before initTransition and initAnimation, and those two run only for
        // accepted states.
        state.bounds = viewBounds

        state.initTransition()
        state.initAnimation()
        return true
    }

    /**
     * 校验控件位置
     */
    private fun checkOrInitParameter(state: ItemAnimationState): Boolean {
        Logger.d(TAG, "highLight-> checkOrInitParameter")
        return acceptHighLightPosition(state, rootView)
    }

    /**
     * 检测主容器通过性
     */
    private fun checkRootViewConfig(): Boolean {
        Logger.d(TAG, "highLight-> checkRootViewConfig")

        // If the mask is already showing, a second show call neither re-checks positions nor
        // restarts the fade-in.
        if (maskContainer.parent != null) { //已经add到root上
            return true
        }

        //判空动画操作
        highLightGroups.getOrNull(0)?.let {
            // Only the first group is read, and if no group was added, nothing is attached and the
            // method still returns true.
            for (state in it) {
                // States are checked in order, and each accepted one is set up at once, so a later
                // failure leaves earlier states set up while the mask is never added.
                if (!checkOrInitParameter(state)) {
                    Logger.d(TAG, "check or init parameter failed, position not find")
                    return false
                }
            }

            //入参无问题、可以展示

            //展示maskContainer
            rootView.addView(maskContainer, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))

            // Focus is requested only once the mask reports that it is attached to a window.
            if (maskContainer.isViewAttached()) {
                maskContainer.apply {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                }
            }

            val animator = AnimatorProvider.createShowAnimator()

            animator.addUpdateListener {
                updateMaskColorBefore(it)
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // Android's Animator.cancel also delivers onAnimationEnd, so when dismiss
                    // cancels this animator, this parent check keeps startHighLight from running
                    // on a removed mask.
                    if (maskContainer.parent != null) {
                        maskContainer.startHighLight()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {
                    // The before callback fires when the fade-in starts, not when the highlight
                    // itself begins.
                    animationBeforeCallback?.invoke()
                }
            })

            // Kept so that dismiss can cancel a fade-in that is still running.
            showAnimator = animator
            animator.start()

            // The group is handed to the mask after the fade-in has started.
            maskContainer.setHighLightConfig(it)

            return true
        }
        return true
    }

    /**
     * 关闭highlight布局
     */
    fun dismiss() {
        Logger.d(TAG, "highLight-> dismiss")
        maskContainer.apply {
            isFocusable = false
            clearFocus()
        }
        // Because the groups are cleared, a later show without a new addHighLightGroup call
        // attaches nothing.
        highLightGroups.clear()

        maskContainer.removeAllViews()
        rootView.removeView(maskContainer)
        showAnimator?.cancel()
        showAnimator = null
        // The listener given to show is dismissed and then dropped, so repeated dismiss calls
        // reach it only once.
        popupListener?.dismiss()
        popupListener = null
    }

    /**
     * 计算view的在屏幕上的位置
     *
     * @param view 要计算位置的View组件
     * @return 表示View在屏幕上位置的RectF对象
     */
    private fun calculateViewRect(view: View?): RectF {
        if (view == null) {
            return RectF()
        }

        // For example, a view at screen position (40, 300) sized 100 by 80 gives RectF(40, 300,
        // 140, 380).
        val location = intArrayOf(0, 0)
        view.getLocationOnScreen(location)
        return RectF(
            location[0].toFloat(),
            location[1].toFloat(),
            location[0] + view.width.toFloat(),
            location[1] + view.height.toFloat()
        )
    }

    /**
     * 设置动画后事件
     */
    fun setAnimationAfterCallback(animationAfterCallback: () -> Unit) {
        this.animationAfterCallback = animationAfterCallback
        // The before and after setters register this object with the container in the same way, so
        // setting either one makes the registration.
        maskContainer.setAnimationCallback(this)
    }

    /**
     * 设置动画前事件
     */
    fun setAnimationBeforeCallback(animationBeforeCallback: () -> Unit) {
        this.animationBeforeCallback = animationBeforeCallback
        maskContainer.setAnimationCallback(this)
    }

    /**
     * 设置停止动画事件
     */
    fun setStopAnimationCallback(animationStopCallback: () -> Unit) {
        this.animationStopCallback = animationStopCallback
        // The stop callback goes through a separate registration on the container.
        maskContainer.setStopAnimationCallback(this)
    }

    /**
     * 展示highlight布局
     */
    fun show(listener: PopupCallback?): Boolean {
        Logger.d(TAG, "highLight-> show")

        // Stored even when display is deferred, so a dismiss before the pre-draw pass still
        // reaches this listener.
        popupListener = listener

        // A detached host cannot report screen positions yet, so the checks wait until the host is
        // about to draw.
        if (rootView.isViewAttached()) {
            if (!checkRootViewConfig()) {
                return false
            }
        } else {
            Logger.d(TAG, "highLight-> not attach window")
            // doOnPreDraw runs the block once, at the next pre-draw, and re-enters show with the
            // same listener.
            rootView.doOnPreDraw {
                if (!animating) {
                    animating = false
                    show(listener)
                }
            }
        }
        // Also returned on the deferred path before any position check has run, so true does not
        // mean the mask was shown.
        return true
    }

    private fun View.isViewAttached(): Boolean {
        return isAttachedToWindow
    }

    /**
     * 入参
     */
    fun addHighLightGroup(block: () -> ItemAnimationState) {
        val state = block.invoke()
        // Each call appends a group of one state, and checkRootViewConfig reads only group 0.
        highLightGroups.add(listOf(state))
    }

    companion object {
        private const val TAG = "HighLightImpl"
    }
}

/*
 * Hosts one inner card view and, on request, a Lottie sweep animation layered above it, with
 * everything clipped to a rounded rectangle. Children are told apart by type: any
 * LottieAnimationView counts as the running sweep, and every other child counts as the inner card.
 * Because of this, replaceInnerCard keeps the sweep and inserts the card at index 0. The sweep
 * view removes itself when it ends or is cancelled, and the stored callback runs only on a normal
 * end.
 */
package com.hihonor.contentcard.cardbase.ui

import android.animation.Animator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.view.children

import com.airbnb.lottie.LottieAnimationView
import com.hihonor.servicecore.utils.Logger

/**
 * 占位View，
 * 功能：
 * 1. 控制圆角裁剪
 * 2. 控制播放轻扫动效
 *
 */
@Suppress("MagicNumber")
class PlaceHolderView : FrameLayout {

    /**
     * Setting a background, even a transparent one, also lets onDraw run for this ViewGroup, which
     * the clipping depends on.
     */
    constructor(context: Context) : super(context) {
        //透明背景，视觉上没有island效果
        setBackgroundColor(Color.TRANSPARENT)
    }

    constructor(context: Context, radii: FloatArray) : this(context) {
        // Secondary constructor bodies run after property initializers, so this replaces the
        // zero-filled default. addRoundRect reads eight values, an x and a y radius for each
        // corner.
        this.radii = radii
    }

    private val path = Path()
    private val rect = RectF()
    private var radii = FloatArray(8) // 圆角半径

    /**
     *  需要裁剪圆角
     */
    override fun onDraw(canvas: Canvas) {
        path.reset()
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.addRoundRect(rect, radii, Path.Direction.CW) // 添加圆角矩形到路径
        // onDraw runs before the children are dispatched on the same canvas, so this clip also
        // applies to the inner card and the sweep.
        canvas.clipPath(path) // 裁剪画布
    }

    /**
     * 当前是否在播放轻扫动效
     */
    fun isFlashAnimating(): Boolean = children.any { it is LottieAnimationView }

    /**
     * 播放轻扫动效
     * @param successCallback () -> [Unit] 轻扫结束后回调事件
     */
    fun playFlashAnimation(successCallback: () -> Unit) {
        // 已在播放轻扫动效时不重复播放
        if (children.any { it is LottieAnimationView }) {
            Logger.d(TAG, "already in flash animation, return")
            return
        }
        val lottieView = LottieAnimationView(context)
        lottieView.scaleType = ImageView.ScaleType.CENTER_CROP
        lottieView.setAnimation(FLASH_ANIM_JSON)
        // The callback lives in the tag so that clearing the tag is enough to drop it.
        lottieView.tag = Runnable { successCallback.invoke() }
        lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                Logger.d(TAG, "flash animation start")
            }

            override fun onAnimationEnd(animation: Animator) {
                Logger.d(TAG, "flash animation end")
                // Listeners are removed first, so a later end or cancel on this view does nothing
                // more. The callback then runs after the sweep view has been detached.
                lottieView.removeAllAnimatorListeners()
                (lottieView.parent as? ViewGroup)?.removeView(lottieView)
                (lottieView.tag as? Runnable)?.run()
                lottieView.tag = null
            }

            override fun onAnimationCancel(animation: Animator) {
                Logger.d(TAG, "flash animation cancel")
                lottieView.removeAllAnimatorListeners()
                (lottieView.parent as? ViewGroup)?.removeView(lottieView)
                // Cancel clears the tag without running it, so successCallback fires only after a
                // full play.
                lottieView.tag = null
            }

            override fun onAnimationRepeat(animation: Animator) {
                // no-op
            }
        })
        // Added as the last child, so it draws above the inner card.
        addView(lottieView)
        lottieView.playAnimation()
    }

    /**
     * 取消轻扫动效
     * fixme 会打断轻扫动效播放，轻扫效果会生硬
     */
    fun cancelFlashAnimation() {
        // The tag is cleared before cancelling, so successCallback can no longer run for this
        // sweep.
        children.firstOrNull { it is LottieAnimationView }?.let {
            (it as? LottieAnimationView)?.tag = null
            (it as? LottieAnimationView)?.cancelAnimation()
            (it.parent as? ViewGroup)?.removeView(it)
        }
    }

    /**
     * 替换内部view
     */
    fun replaceInnerCard(view: View?) {
        // The loop iterates over a copied list because removeView changes children while it runs.
        children.toList().forEachIndexed { index, child ->
            if (child !is LottieAnimationView) {
                removeView(child)
            }
        }
        //插入到最底层，保证轻扫动效仍在内部view之上
        view?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            // The card is first detached from any previous parent, since addView fails for a view
            // that already has one. Index 0 places it under any sweep view.
            addView(it, 0)
        }
    }

    fun getInnerCard(): View? {
        // Searches from the top of the drawing order and returns the topmost child that is not a
        // sweep. It returns null when only a sweep is present or there are no children.
        return children.toList().reversed().find { it !is LottieAnimationView }
    }

    companion object {
        private const val FLASH_ANIM_JSON = "light_scan.json"

        private const val RADIUS_SIZE = 8

        private const val TAG = "PlaceHolderView"
    }
}

/*
 * A vertical LinearLayout that fades a rounded-rectangle outline in and out behind its children,
 * for a manual stack view. createOutlineBitmap renders the outline once into a bitmap sized to the
 * stack's open state. The outline then stays hidden until showOutline or updateOutline sets
 * outlineVisible and plays outlineAnimation. Each animation frame copies the animated value into
 * alpha and invalidates, and onDraw paints the bitmap at that alpha. The outline draws beneath the
 * children because onDraw runs before the children are drawn. endOutlineAnimation and
 * recycleOutline play the fade back. The hidden state is restored when the animator ends at value
 * 0, or at once by updateOutline with show = false.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.dragAnim.layout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.HiBoardManualStackView
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import unnamed.FloatAnimator

class ManualStackExpandContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val outlineCorner: Int by lazy {
        DensityUtils.dp2px(26f)
    }

    private val outlineWidth: Int by lazy {
        DensityUtils.dp2px(2f)
    }

    /**
     * Translucent white stroke color.
     */
    private val outlineColor: Int by lazy {
        Color.parseColor("#4DFFFFFF")
    }

    /**
     * Null until a bitmap is built. It is set back to null by recycleOutline and becomes null if
     * createOutlineBitmap fails, and drawOutline skips drawing while it is null or recycled.
     */
    private var outlineBitmap: Bitmap? = null

    private val outlineAnimation: FloatAnimator by lazy {
        FloatAnimator(
            200L,
            0f,
            1f
        ).apply {
            animator.addUpdateListener { animation ->
                if (outlineVisible.not()) {
                    return@addUpdateListener
                }
                val animFloat = (animation.animatedValue as? Float) ?: return@addUpdateListener
                alpha = animFloat
                invalidate()
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    if (animator is ValueAnimator) {
                        // Ending at value 0 means the fade-out finished, so the outline is hidden
                        // until it is shown again.
                        if (animator.animatedValue == 0f) {
                            outlineVisible = false
                        }
                    }
                    invalidate()
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
        }
    }

    private var outlineVisible = false
    private var alpha = 0f
    private val paint = Paint()

    private var outlineOffset = Point(0, 0)

    fun showOutline() {
        if (null == outlineBitmap) {
            return
        }
        outlineVisible = true
        outlineAnimation.forward()
    }

    private var animationEndListener: AnimatorListenerAdapter? = null

    /**
     * Any running animation is forced to its end first, and the previous one-shot listener is
     * removed, so at most one end callback is pending. The new listener is added after the forced
     * end, so it fires only when the following reverse finishes. It then runs endCallback once and
     * removes itself.
     */
    fun endOutlineAnimation(endCallback: Runnable? = null) {
        outlineAnimation.animator.let { anim ->
            if (anim.isStarted) {
                anim.end()
            }
            animationEndListener?.let { listener -> outlineAnimation.animator.removeListener(listener) }

            if (null == endCallback) {
                return@let
            }
            animationEndListener = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    endCallback.run()
                    outlineAnimation.animator.removeListener(animationEndListener)
                    animationEndListener = null
                }
            }
            outlineAnimation.animator.addListener(animationEndListener)
        }
        outlineAnimation.reverse()
    }

    fun recycleOutline() {
        // The fade-out starts before the bitmap is freed. Once the bitmap is null, drawOutline
        // stops drawing it, so the fade-out is not visible.
        outlineAnimation.reverse()
        if (null != outlineBitmap && outlineBitmap?.isRecycled == false) {
            outlineBitmap?.recycle()
            outlineBitmap = null
        }
    }

    fun createOutlineBitmap(
        stack: HiBoardManualStackView
    ): Bitmap? {
        try {
            val canvas = Canvas()
            val bitmap = Bitmap.createBitmap(
                stack.widthForOpenState,
                stack.heightForOpenState,
                Bitmap.Config.ARGB_8888
            )
            canvas.setBitmap(bitmap)
            val paint = Paint()
            paint.apply {
                isAntiAlias = true
                strokeWidth = outlineWidth.toFloat()
                style = Paint.Style.STROKE
                color = outlineColor
            }
            // The rectangle is inset by half the stroke width because the stroke is centred on the
            // path. With a 6 px stroke, the rectangle runs from (3,3) to (w-3,h-3), and the stroke
            // spans 0..w on each side.
            val spaceL = outlineWidth / 2
            val spaceR = stack.widthForOpenState - spaceL
            val spaceT = outlineWidth / 2
            val spaceB = stack.heightForOpenState - spaceT
            val rect = Rect(spaceL, spaceT, spaceR, spaceB)
            canvas.drawRoundRect(
                RectF(
                    rect
                ),
                outlineCorner.toFloat(),
                outlineCorner.toFloat(),
                paint
            )
            canvas.drawBitmap(bitmap, rect, rect, paint)
            canvas.setBitmap(null)
            return bitmap
        } catch (e: Throwable) {
            Logger.e(TAG, "createOutline error, e=$e")
        }
        return null
    }

    private fun drawOutline(canvas: Canvas) {
        if (alpha == 0f || !outlineVisible || null == outlineBitmap || outlineBitmap?.isRecycled ==
            true
        ) {
            return
        }
        val animValue = alpha
        // The point is reset to (0,0) before use, so the outline always draws at the container's
        // top-left.
        val offsetPoint = outlineOffset.apply {
            set(0, 0)
        }
        // Maps the 0..1 alpha onto the paint's 0..255 range; 0.5 gives 127.
        paint.alpha = (255 * animValue).toInt()
        canvas.drawBitmap(
            outlineBitmap!!,
            offsetPoint.x.toFloat(),
            offsetPoint.y.toFloat(),
            paint
        )
    }

    fun updateOutline(
        outlineTarget: HiBoardManualStackView? = null,
        updateBmp: Boolean = false,
        show: Boolean = false
    ) {
        // A bitmap is built only when both the flag and a target are given. It replaces any
        // previous bitmap.
        if (updateBmp && null != outlineTarget) {
            outlineBitmap = createOutlineBitmap(outlineTarget)
        }
        if (show) {
            outlineOffset.set(x.toInt(), y.toInt())
            outlineVisible = true
            outlineAnimation.forward()
        } else {
            outlineVisible = false
            invalidate()
        }
    }

    init {
        orientation = VERTICAL
        // Without this, a LinearLayout with no background would skip onDraw and never paint the
        // outline.
        setWillNotDraw(false)
        clipChildren = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawOutline(canvas)
    }

    companion object {
        private const val TAG = "ManualStackExpandContainer"
    }
}

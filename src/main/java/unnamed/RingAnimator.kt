/*
 * Animates a ring around a dragged StackView card by interpolating a size between the anchor
 * view's original dimensions and those dimensions plus 8dp, exposing the result in currentWidth
 * and currentHeight along with a ring-colored drawable. Every frame invalidates the anchor's
 * parent so that it redraws using these values. Both animateToExpand and animateToNormal cancel
 * the running expand animation before starting their own, and a finished collapse unregisters this
 * instance from RingAnimatorManager.
 */
package unnamed

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.hihonor.hiboard.feature_card.R
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger

/**
 * StackView卡片Ring动画
 * animateToExpand 扩大，animateToNormal 缩小回原始大小
 */
class RingAnimator(
    val anchorView: View,
    val originWidth: Int = anchorView.width,
    val originHeight: Int = anchorView.height
) {

    private var expandAnimator: ValueAnimator? = null
    private var collapseAnimator: ValueAnimator? = null

    // 保存当前实际显示的动画值
    var currentWidth = 0f
        /**
         * Stays 0 until the first animation frame runs.
         */
        private set
    var currentHeight = 0f
        private set

    private val paddedWidth: Int by lazy {
        // For example, at density 3 dp2px(8f) gives 24, so a 300px width pads to 324.
        originWidth + DensityUtils.dp2px(RING_SIZE_DP)
    }
    private val paddedHeight: Int by lazy {
        originHeight + DensityUtils.dp2px(RING_SIZE_DP)
    }

    /**
     * 用于模拟描边效果的背景Drawable
     */
    var ringDrawable: Drawable? = createRingDrawable()
        /**
         * Built once at construction from originWidth and originHeight; Bitmap.createBitmap throws
         * if either is zero, so the anchor must already have a size when this class is created.
         */
        private set

    /**
     * 拖拽为放大态
     */
    internal fun animateToExpand() {
        Logger.d(TAG, "hiboard_drag animateToExpand start")
        // Cancelling both keeps an earlier expand or collapse from overwriting the sizes this
        // animation sets.
        collapseAnimator?.cancel()
        expandAnimator?.cancel()
        expandAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = ANIMATOR_DURATION
            interpolator = AnimInterpolators.expandInterpolator()
            addUpdateListener { va: ValueAnimator? ->
                val curValue = va?.animatedValue as? Float ?: return@addUpdateListener
                // Linear mix by the interpolated fraction: at 0.5, with widths 300 and 324, this
                // gives 312.
                currentWidth = originWidth + (paddedWidth - originWidth) * curValue
                currentHeight = originHeight + (paddedHeight - originHeight) * curValue
                (anchorView.parent as? ViewGroup)?.invalidate()
            }
        }
        expandAnimator?.start()
    }

    /**
     * 拖拽为常态
     */
    internal fun animateToNormal() {
        Logger.d(TAG, "hiboard_drag animateToNormal start")
        expandAnimator?.cancel()
        // Collapse always starts from the padded size, not from where an interrupted expand
        // stopped.
        collapseAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = ANIMATOR_DURATION_COLLAPSE
            interpolator = AnimInterpolators.collapseInterpolator()
            addUpdateListener { va: ValueAnimator? ->
                val curValue = va?.animatedValue as? Float ?: return@addUpdateListener
                // 从扩大后的大小缩小到原始大小
                currentWidth = paddedWidth + (originWidth - paddedWidth) * curValue
                currentHeight = paddedHeight + (originHeight - paddedHeight) * curValue

                (anchorView.parent as? ViewGroup)?.invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit
                override fun onAnimationEnd(animation: Animator) {
                    // ValueAnimator also calls onAnimationEnd after a cancel, so when
                    // animateToExpand cancels this collapse the instance is removed as well.
                    RingAnimatorManager.instance.removeAnimator(this@RingAnimator)
                }

                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit
            })
        }
        collapseAnimator?.start()
    }


    /**
     * 创建以Ring颜色填充、原始尺寸的Drawable
     */
    private fun createRingDrawable(): Drawable {
        // 创建与原始尺寸相同的 Bitmap
        val bitmap = Bitmap.createBitmap(originWidth, originHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val ringColor = ContextCompat.getColor(
            AppContext2.globalContext,
            R.color.color_stackView_ring
        )
        canvas.drawColor(ringColor)
        return BitmapDrawable(AppContext2.globalContext.resources, bitmap)
    }

    companion object {
        // 扩大8dp作为Ring效果
        private const val RING_SIZE_DP = 8f

        private const val ANIMATOR_DURATION = 250L
        private const val ANIMATOR_DURATION_COLLAPSE = 200L
        private const val TAG = "RingAnimator"
    }
}

/*
 * Stateless layout helpers for a manual card stack. Per-size tables are keyed by the strings "XS",
 * "S", "M" and "L", with a fallback for anything else. Width figures start from the smallest
 * screen width and subtract a fixed 116dp plus the status bar height. Other helpers give view
 * positions in window coordinates and move the stack view and its indicator into a card container.
 * One swaps a stack item's content for a rounded bitmap snapshot, and one logs errors with an
 * optional stack trace. The two lazy pixel values are converted once, on first access.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

import com.hihonor.hiboard.R
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.HiBoardManualStackView
import com.hihonor.intelligent.feature.card.presentation.ui.widget.CardContainerLayout
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackItem

import java.util.Random
import kotlin.math.floor

object CardLayoutUtils {
    private const val TAG = "ManualStackUiUtil"

    /**
     * JvmName keeps these property getters from clashing with the explicit getStartMargin and
     * getIndicatorWidth functions. The start margin is negative and is applied on the end side of
     * the indicator in attachToContainer.
     */
    @get:JvmName("startMarginValue") private val startMargin by lazy { DensityUtils.dp2px(-10f) }
    @get:JvmName("indicatorWidthValue") private val indicatorWidth by lazy { DensityUtils.dp2px(5f) }

    fun getStartMargin(): Int = startMargin

    fun getIndicatorWidth(): Int = indicatorWidth

    /**
     * Not cached: dp2px runs on every call. The same 12dp gap is repeated inline in
     * calcVisibleCount and getHalfWidth.
     */
    fun getItemSpacing(): Int = DensityUtils.dp2px(12f)

    // 根据不同卡片尺寸返回最大尺寸
    fun getSizeLimit(size: String): Int {
        return when (size) {
            "XS" -> 8
            "S" -> 4
            "L" -> 2
            else -> 4  // Default value for M and other sizes
        }
    }

    // 计算可见数量
    fun calcVisibleCount(size: String, count: Int): Int {
        // Example: if the width converts to 1080px, 116dp to 348px and the status bar is 90px,
        // available is 642 and spacing is 36. For "M" with count 4, cardWidth is 3.52, and 678 /
        // 39.52 ≈ 17.15 floors to 17. That is clamped to 2..4, giving 4, then +2 gives 6. The
        // result always lies between 4 and the size limit + 2.
        val screenWidth = DensityUtils.dp2px(getSmallestWidthDp(AppContext.getGlobalContext()).toFloat())
        val availableWidth = screenWidth - DensityUtils.dp2px(116f) - getStatusBarHeight()
        val cardWidth = count * getItemScale(size)
        val spacing = DensityUtils.dp2px(12f)
        return floor(
            (availableWidth + spacing) / (spacing + cardWidth)
        ).toInt().coerceIn(2, getSizeLimit(size)) + 2
    }

    fun getOverlapRatio(size: String): Float {
        return when (size) {
            "XS" -> 0.85f
            "S" -> 0.82f
            "M" -> 0.82f
            "L" -> 0.70f
            else -> 0.80f
        }
    }

    fun getItemScale(size: String): Float {
        return when (size) {
            "XS" -> 0.95f
            "S" -> 0.92f
            "M" -> 0.88f
            "L" -> 0.75f
            else -> 0.85f
        }
    }

    fun getRatioForSize(size: String): Float {
        return if (size == "XS") 1.5f else 0.9f
    }

    fun getHalfWidth(): Int {
        // Uses the same available width as calcVisibleCount minus one 12dp gap, then halves it
        // with integer division. With the figures above, (642 − 36) / 2 = 303.
        val screenWidth = DensityUtils.dp2px(getSmallestWidthDp(AppContext.getGlobalContext()).toFloat())
        return (screenWidth -
                DensityUtils.dp2px(116f) -
                getStatusBarHeight() -
                DensityUtils.dp2px(12f)) / 2
    }

    // 根据卡片大小返回缩放比例
    fun getSizeRatio(size: String): Float {
        // "XS" gives 1.5, "L" gives 0, and every other size, unknown ones included, gives one
        // third.
        return if (size == "XS") 1.5f else if (size == "L") 0f else 1 / 3f
    }

    // 根据卡片大小返回触摸目标尺寸类别
    fun getSizeCategory(size: String): Int {
        return when (size) {
            "XS", "S" -> CardDimensions.touchTargetSize
            else -> CardDimensions.iconSize
        }
    }

    fun generateRandomId(): String {
        // A new Random is made on each call. The value may be negative, so the id can start with
        // "-", and repeats are possible.
        return Random().nextInt().toString()
    }

    // 获取view在窗口中的位置
    fun getViewRect(view: View): Rect {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val rect = Rect(
            location[0],
            location[1],
            location[0] + view.width,
            location[1] + view.height
        )

        // The offset is half of what the scale removes. For example, width 200 at scaleX 0.9 gives
        // 10. It is subtracted from both edges, so the rect moves but keeps the unscaled size.
        val widthOffset = ((1 - view.scaleX) * view.width / 2).toInt()
        val heightOffset = ((1 - view.scaleY) * view.height / 2).toInt()

        rect.left -= widthOffset
        rect.top -= heightOffset
        rect.right -= widthOffset
        rect.bottom -= heightOffset
        return rect
    }

    fun centerOffset(from: View?, target: View?): Point {
        // If either view is null the result is (0, 0). Otherwise a positive x means the target's
        // center lies right of the source's.
        if (from == null || target == null) return Point(0, 0)
        val fromRect = getViewRect(from)
        val targetRect = getViewRect(target)
        return Point(targetRect.centerX() - fromRect.centerX(),
            targetRect.centerY() - fromRect.centerY())
    }

    fun attachToContainer(manualStackView: HiBoardManualStackView, cardContainer: CardContainerLayout) {
        // Set up StackView
        val layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        manualStackView.tag = "stackView"

        // Create and set up indicator
        val indicatorWidth = getIndicatorWidth()
        val indicatorLayoutParams = FrameLayout.LayoutParams(indicatorWidth, FrameLayout.LayoutParams.MATCH_PARENT)
        val moveIndicator = manualStackView.hnStackViewMoveIndicator
        moveIndicator?.tag = "indicator"

        //根据语言处理布局方向
        indicatorLayoutParams.gravity = Gravity.END
        if (isRTL()) {
            // The indicator is pinned to END. The negative margin goes on the left in RTL and on
            // the right otherwise, so in both directions it lands on the end edge.
            indicatorLayoutParams.setMargins(getStartMargin(), 0, 0, 0)
        } else {
            indicatorLayoutParams.setMargins(0, 0, getStartMargin(), 0)
        }

        // 清理引用容器并添加新view
        cardContainer.removeAllViews()
        (manualStackView.parent as? ViewGroup)?.removeView(manualStackView)
        (moveIndicator.parent as? ViewGroup)?.removeView(moveIndicator)
        // Each view is detached from its old parent beforehand because addView throws when a child
        // already has a parent. The container is also cleared first, so only the stack view and
        // indicator remain.
        cardContainer.addView(manualStackView, layoutParams)
        cardContainer.addView(moveIndicator, indicatorLayoutParams)
    }

    fun replaceWithSnapshot(oldItem: HnStackItem?, newItem: HnStackItem?, activeItems: List<HnStackItem>?): Boolean {
        // Looks for the active item whose permanent card id matches oldItem's and takes that
        // item's card view root as the snapshot source.
        val oldPermanent = oldItem?.let { it.findPermanent() }
        val oldHonorCardView = activeItems?.find {
            it.findPermanent()?.cardId() == oldPermanent?.cardId()
        }?.manualCardView?.let { it.findHonorCardViewRoot() }

        Logger.d(TAG, "getShotView hnItem = " +
                "$newItem cardView = $oldHonorCardView, permanent = $oldPermanent, " +
                "cardView.width = ${oldHonorCardView?.width}, height = ${oldHonorCardView?.height}")

        // A zero or negative size must stop here, since Bitmap.createBitmap rejects such
        // dimensions.
        if (oldHonorCardView == null || oldPermanent == null ||
            oldHonorCardView.width <= 0 || oldHonorCardView.height <= 0) {
            return false
        }

        return try {
            val bitmap = Bitmap.createBitmap(
                oldHonorCardView.width,
                oldHonorCardView.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            // The card view is drawn once into an ARGB_8888 bitmap, which becomes the background
            // of a plain View.
            oldHonorCardView.draw(canvas)

            val imageView = View(AppContext.getGlobalContext())
            if (oldHonorCardView.isSupportBlur()) {
                HnBlurHelper.applyGaussBlurParameters(oldHonorCardView)
            }
            imageView.background = BitmapDrawable(bitmap)

            val radius = AppContext.getGlobalContext().resources.getDimensionPixelOffset(R.dimen.magic_corner_radius_large).toFloat()
            imageView.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // The outline reads the view's current size each time it is queried, so the
                    // rounded clip follows later layout passes.
                    outline.setRoundRect(0, 0, imageView.width, imageView.height, radius)
                }
            }
            imageView.clipToOutline = true

            // The snapshot replaces the content of oldItem's card view, not of the matched active
            // item. Any exception on the way makes the method return false.
            oldItem?.manualCardView?.replaceContentView(imageView)
            Logger.i(TAG, "getShotView replace success")
            true
        } catch (e: Exception) {
            Logger.e(TAG, "getShotView error=$e")
            false
        }
    }


    /** The device's smallest screen width, in dp. */
    private fun getSmallestWidthDp(context: Context): Int =
        context.resources.configuration.smallestScreenWidthDp

    @Suppress("SameParameterValue")
    fun reportError(tag: String, message: String) {
        // When the build check returns true, only the message is logged. Otherwise up to the first
        // 30 frames of the current thread's stack are appended, one per line. If collecting them
        // throws, the exception is appended instead.
        if (BuildConfigEx.isSSLSafe1()) {
            Logger.e(tag, message)
        } else {
            try {
                val stackTrace =
                    Thread.currentThread().stackTrace.take(30).joinToString("\n")
                Logger.e(tag, "$message $stackTrace")
            } catch (e: Exception) {
                Logger.e(tag, "$message $e")
            }
        }
    }
}

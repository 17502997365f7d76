/*
 * Clips a nested board container's drawing while the banner is visible. The lower half is inset
 * from both sides and gets rounded bottom corners, and its bottom edge is pulled up by an offset
 * read from the parent's height and scroll on every draw. Sizes come lazily from dimension
 * resources.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Path
import android.view.ViewGroup
import com.hihonor.hiboard.R
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger

class BoardNestedClipper(view: Any?) : HiBoardNestedContainer.IView {
    private val TAG = BoardNestedClipper::class.java.simpleName

    private val container = view as? HiBoardNestedContainer
    private val cornerRadiusLazy = lazy {
        AppContext.getGlobalContext().resources.getDimensionPixelOffset(R.dimen.magic_corner_radius_large).toFloat()
    }

    private val paddingLazy = lazy {
        AppContext.getGlobalContext().resources.getDimensionPixelOffset(R.dimen.ui_20_dip)
    }

    private val maxOffsetLazy = lazy {
        arcWidth
    }

    private val maxOffset by maxOffsetLazy

    private val arcWidth by paddingLazy
    private val cornerRadius by cornerRadiusLazy

    /**
     * Crop amount, worked from the parent. If the container and parent are the same height, the
     * parent's scrollY is passed through coerceAtMost with maxOffset. Otherwise a height gap
     * smaller than maxOffset is used: parent 1000 and container 970 with maxOffset 60 gives 30.
     * Any larger gap gives maxOffset. With no container, or a parent that is not a ViewGroup, the
     * result is 0.
     */
    private val scrollOffset: Int
        get() {
            val con = container ?: return 0
            val p = con.parent as? ViewGroup ?: return 0
            return when {
                con.height == p.height -> RangeUtils.coerceAtMost(p.scrollY, maxOffset)
                p.height - con.height < maxOffset -> RangeUtils.coerceAtLeast(p.height - con.height, 0)
                else -> maxOffset
            }
        }

    override fun drawOverlay(canvas: Canvas?) {
        val con = container ?: return
        if (HiBoardState.bannerVisibleLive.value == true) {
            val cropped = scrollOffset
            // A zero crop leaves the canvas unclipped.
            if (cropped == 0) return

            val p = con.parent as? HiBoardNestedContainer
            val paddingLeft = p?.paddingLeft ?: 0

            val paddingRight = p?.paddingRight ?: 0
            val viewWidth = con.width
            val viewHeight = con.height
            val path = Path()
            val startX = con.x
            val startY = con.y
            path.moveTo(startX, startY)
            // The outline runs from the top-left down to mid-height, steps in by arcWidth less the
            // parent's padding, and goes down to the raised bottom. It crosses between two quarter
            // arcs, returns outward at mid-height, then goes up to the top-right and back to the
            // top-left.
            val startYF = startY + (viewHeight shr 1)
            path.lineTo(startX, startYF)
            path.lineTo((startX + arcWidth - paddingLeft), startYF)
            path.lineTo(startX + arcWidth - paddingLeft, (startY + viewHeight - cornerRadius) - cropped)
            // Sweeping -90 from 180 degrees goes from the arc's left point to its bottom point,
            // rounding the bottom-left corner; the next arc goes from bottom to right.
            path.arcTo(
                startX + arcWidth - paddingLeft,
                (startY + viewHeight - 2 * cornerRadius - cropped),
                startX + arcWidth - paddingLeft + 2 * cornerRadius,
                (startY + viewHeight - cropped),
                180f,
                -90f, false
            )
            path.lineTo(startX + viewWidth - arcWidth - paddingRight - cornerRadius, (startY + viewHeight - cropped))
            path.arcTo(
                startX + viewWidth - arcWidth - paddingRight - 2 * cornerRadius,
                (startY + viewHeight - 2 * cornerRadius - cropped),
                startX + viewWidth - arcWidth - paddingRight,
                (startY + viewHeight - cropped),
                90f,
                -90f,
                false
            )
            path.lineTo(startX + viewWidth - arcWidth - paddingRight, startYF)
            path.lineTo(startX + viewWidth, startYF) //闭合下右方直角
            path.lineTo(startX + viewWidth, startY) //闭合右方直角
            path.lineTo(startX, startY) //闭合上方直角，剩下左边
            path.close()

            canvas?.clipPath(path)
            // Requests another frame so the clip keeps following the parent's scroll.
            con.postInvalidate()
        } else {
            Logger.d(TAG, "dispatchDraw isExecuteExpandAnimate is false")
        }
    }
}

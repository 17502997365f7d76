/*
 * Builds a drag shadow that can be switched off at runtime and is scaled by an extra factor on top
 * of the view's own scale. onProvideShadowMetrics sizes the shadow from the view's width and
 * height times that combined scale. It computes the touch point from half the shadow size, shifted
 * by an optional offset stored in the view's tag. onDrawShadow draws the view scaled the same way,
 * or clears the canvas once while the shadow is disabled.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.view.View
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger

class OverrideDragShadowBuilder constructor(longClickedView: View, var shadowEnabled: Boolean) :
    View.DragShadowBuilder(longClickedView) {

    var scale: Float = 1.0f
    /**
     * Records whether the last draw painted content, so that after disabling, only the first draw
     * clears the canvas.
     */
    private var drawn = shadowEnabled
    override fun onDrawShadow(canvas: Canvas) {
        Logger.d(TAG, "onDrawShadow:$shadowEnabled")
        if (!shadowEnabled) {
            if (drawn) {
                drawn = false
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            }

            return
        }

        val view: View = view ?: return

        drawn = true
        canvas.apply {
            save()
            scale(view.scaleX * scale, view.scaleY * scale)
            super.onDrawShadow(this)
            restore()
        }
    }

    override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: android.graphics.Point) {
        val view: View = view ?: return
        val originWidth = view.width
        val originHeight = view.height
        // Example: a 200-pixel-wide view with scaleX 1 and scale 0.5 gives a 100-pixel shadow;
        // coerceAtLeast(1) keeps the size positive even for a zero-sized view.
        val realWidth = (originWidth * (view.scaleX * scale)).toInt().coerceAtLeast(1)
        val realHeight = (originHeight * (view.scaleY * scale)).toInt().coerceAtLeast(1)

        outShadowSize.set(realWidth, realHeight)

        val widgetDragPoint = view.getTag(R.id.magic_library_drag_offset) as? PointF
        // Half the shadow width is divided by scale: with a 100-pixel shadow and scale 0.5 this is
        // 50 / 0.5 = 100, and the tag's x offset is added to it when present.
        val touchPointX = (if ((widgetDragPoint == null)) (outShadowSize.x * 0.5f) / scale
        else (outShadowSize.x * 0.5f) / scale + widgetDragPoint.x).toInt()
        val touchPointY = (if ((widgetDragPoint == null)) (outShadowSize.y * 0.5f) / scale
        else (outShadowSize.y * 0.5f) / scale + widgetDragPoint.y).toInt()
        Logger.d(
            TAG,
            "onProvideShadowMetrics originWidth:$originWidth, originHeight:$originHeight, " +
                    "realWidth:$realWidth, realHeight:$realHeight, touchPointX:$touchPointX, " +
                    "touchPointY:$touchPointY"
        )
        // Both coordinates are clamped to at least 1, which also absorbs negative offsets taken
        // from the tag.
        outShadowTouchPoint.set(touchPointX.coerceAtLeast(1), touchPointY.coerceAtLeast(1))
    }

    companion object {
        const val TAG = "HiOverrideDragShadowBuilder"
    }
}

/*
 * Paints the lower half of its bounds with one colour resource, chosen from the type code and
 * SystemUiHelper.isEnabled() and reloaded from the global context on every draw, while setAlpha
 * and setColorFilter both go to the single shared Paint.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

import com.hihonor.feed.R
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext

class CardBackgroundDrawable(
    private val type: String?,
) : Drawable() {
    private val paint = Paint()

    override fun draw(canvas: Canvas) {
        // Despite the names, the rectangle runs from half the height down to the bottom edge;
        // bounds with top 0 and height 200 give a rect from y 100 to y 200.
        val topHeight = bounds.height() / 2
        val topRect = Rect(bounds.left, topHeight, bounds.right, bounds.bottom)
        // Only "2031" checks both isEnabled() branches; "2041" with isEnabled() true, a null type
        // or any other code all fall to wanbao_dark_mode_color.
        val color =
            when {
                type == "2031" && !SystemUiHelper.isEnabled() -> R.color.zaobao_light_mode_color
                type == "2031" && SystemUiHelper.isEnabled() -> R.color.zaobao_dark_mode_color
                type == "2041" && !SystemUiHelper.isEnabled() -> R.color.wanbao_light_mode_color
                else -> R.color.wanbao_dark_mode_color
            }
        paint.color = getServiceCoreGlobalContext().getColor(color)
        canvas.drawRect(topRect, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

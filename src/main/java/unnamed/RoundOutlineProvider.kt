/*
 * Clips a view to a rounded rectangle with a 28dp corner radius, inset horizontally by the view's
 * start and end padding.
 */
package unnamed

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.hihonor.servicecore.utils.DensityUtils

class RoundOutlineProvider : ViewOutlineProvider() {
    companion object {}

    override fun getOutline(view: View, outline: Outline) {
        val radius = DensityUtils.dp2px(28F)
        // Top and bottom are both offset by scrollY, so the rectangle keeps the view's full height
        // at the current vertical scroll.
        outline.setRoundRect(
            view.paddingStart,
            view.scrollY + 0,
            view.width - view.paddingEnd,
            view.height + view.scrollY,
            radius.toFloat()
        )
    }
}

/*
 * Clips a view to a rounded rectangle inset by its start and end padding, with a 28 dp corner
 * radius converted to pixels.
 */
package unnamed

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.hihonor.servicecore.utils.DensityUtils

class RoundRectOutlineProvider : ViewOutlineProvider() {
    companion object {}

    override fun getOutline(view: View, outline: Outline) {
        val cornerRadius = DensityUtils.dp2px(14f * 2)
        // Top and bottom both add scrollY, so the outline follows scrolled content.
        outline.setRoundRect(
            view.paddingStart,
            0 + view.scrollY,
            view.width-view.paddingEnd,
            view.height + view.scrollY,
            cornerRadius.toFloat()
        )
    }
}

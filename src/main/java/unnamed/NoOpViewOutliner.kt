/*
 * Outline callback that does nothing: outlines and clipping report disabled, every resource lookup
 * returns 0, and views are left as they are.
 */
package unnamed

import android.graphics.Outline
import android.view.View

/**
 * 无操作的View轮廓处理器（不处理任何操作）
 */
class NoOpViewOutliner : ViewOutlineCallback {
    override fun getOutline(
        view: View,
        outline: Outline
    ) = Unit

    override fun isOutlineEnabled(): Boolean = false

    override fun getResourceId(type: String): Int = 0

    override fun canClip(): Boolean = false

    override fun clearOutline(view: View) = Unit

    companion object
}

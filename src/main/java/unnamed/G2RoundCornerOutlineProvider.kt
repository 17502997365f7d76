/*
 * Outline callback that is enabled only where real-time blur is supported. It never clips and
 * draws no outline shape, and it restores the default blur style when the outline is cleared.
 */
package unnamed

import android.graphics.Outline
import android.view.View
import com.hihonor.servicecore.utils.Logger

class G2RoundCornerOutlineProvider : ViewOutlineCallback {

    override fun isOutlineEnabled(): Boolean = HnBlurHelper.isSupportRealTimeBlur()

    override fun canClip(): Boolean = false

    override fun getResourceId(type: String): Int = 0

    override fun getOutline(view: View, outline: Outline) {
        Logger.d("UiUtils", "setG2RoundCorner ->")
    }

    override fun clearOutline(view: View) {
        HnBlurHelper.applyDefaultBlurStyle(view)
    }
}

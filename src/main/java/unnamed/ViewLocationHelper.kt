/*
 * Computes view positions in window coordinates, not screen coordinates. One method returns the
 * full bounds as a RectF and the other returns the top-left corner, and both log their result.
 */
package unnamed

import android.graphics.RectF
import android.view.View
import com.hihonor.servicecore.utils.Logger

object ViewLocationHelper {

    private const val TAG = "MODULE_HOME_TAG"

    fun calculateFolderRect(view: View, position: Int): RectF {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val left = location[0].toFloat()
        val top = location[1].toFloat()
        // Example: location (100, 200) and size 50×80 give RectF(100, 200, 150, 280).
        val right = view.width.plus(left)
        val bottom = view.height.plus(top)
        val rectF = RectF(left, top, right, bottom)
        // position is used only in this log.
        Logger.d(TAG, "calculateFolderRect position=$position rectF=$rectF")
        return rectF
    }

    fun calculateItemAppLocation(appContainerView: View, tag: String): IntArray {
        val location = IntArray(2)
        appContainerView.getLocationInWindow(location)
        Logger.d(TAG, "calculateItemAppLocation tag=$tag location=[${location[0]},${location[1]}]")
        return location
    }
}

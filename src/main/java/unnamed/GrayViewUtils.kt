package unnamed

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View

/**
 * Grays a view out (the board's mourning mode): a hardware layer drawn through a colour matrix
 * with no saturation; false puts the view back to its own colours.
 */
object GrayViewUtils {
    fun setGray(view: View?, gray: Boolean) {
        view ?: return
        if (gray) {
            val paint = Paint().apply { colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) }) }
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        } else {
            view.setLayerType(View.LAYER_TYPE_NONE, null)
        }
    }
}

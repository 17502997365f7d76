package unnamed

import android.content.res.Resources
import android.util.TypedValue

/**
 * How far a pressed app icon must move before a drag starts: 16dp, in pixels.
 */
object DragConfig {
    val dip16Px: Float
        get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics)

    fun getLimitDistance(): Float = dip16Px
}

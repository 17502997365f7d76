package unnamed

import android.content.Context
import android.util.TypedValue

/**
 * Conversions of dp and sp to whole pixels, with the display metrics of a context.
 */
object UnitUtils {
    fun dp2px(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    fun sp2px(context: Context, sp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics).toInt()
}

package unnamed

import android.content.Context
import android.graphics.Point
import android.util.TypedValue
import android.view.WindowManager

/** Display sizes and unit conversions of the app library's views. */
object DisplayUtils2 {

    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    /** A text size in sp as px (the user's font scale applied). */
    fun spToPx(context: Context, sp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)

    fun spToPx(globals: AppGlobals, sp: Float): Int = spToPx(globals.context, sp).toInt()

    /** The width of the app's display in px. */
    fun getScreenWidth(): Int = AppGlobals.context.resources.displayMetrics.widthPixels

    /** The display's full size in px, system bars included. */
    fun getDisplayRealSize(context: Context): Point {
        val size = Point()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(size)
        return size
    }
}

/*
 * Reports screen dimensions, choosing the source by device kind. Tablets read system display
 * metrics. Devices that are not large screens take the shorter side as width and the longer side
 * as height. Large screens use the context's width and height as given. The other members pass
 * straight through to display helpers.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.view.View
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.getScreenHeight
import com.hihonor.servicecore.utils.extension.getScreenWidth
import kotlin.math.max
import kotlin.math.min

object ScreenUtils {
    val screenWidth: Int
        get() {
            val w = when {
                DeviceUtils.isPad() -> Resources.getSystem().displayMetrics.widthPixels
                // On a phone in landscape at 2400x1080, this still reports a width of 1080, so the
                // value does not follow rotation.
                !DeviceConfig.isLargeScreen -> min(
                    AppContext.globalContext.getScreenWidth(),
                    AppContext.globalContext.getScreenHeight()
                )

                else -> AppContext.globalContext.getScreenWidth()
            }
            Logger.d("Util screenWidth = $w")
            return w
        }

    val screenHeight: Int
        get() {
            val w = when {
                DeviceUtils.isPad() -> Resources.getSystem().displayMetrics.heightPixels
                !DeviceConfig.isLargeScreen -> max(
                    AppContext.globalContext.getScreenWidth(),
                    AppContext.globalContext.getScreenHeight()
                )

                else -> AppContext.globalContext.getScreenHeight()
            }
            Logger.d("Util screenWidth = $w")
            return w
        }

    /** The width for [foldState] and the rotation (-1: the display's own), as DisplayUtils measures it. */
    fun getScreenWidth(context: Context, foldState: Boolean, rotation: Int = -1): Int =
        DisplayUtils.getScreenWidth(context, foldState, rotation)

    fun getScreenHeight(context: Context, foldState: Boolean): Int = context.getScreenHeight(foldState)

    /** Whether the device counts as a large screen (a tablet or an unfolded foldable), as the width rules above read it. */
    fun isLargeScreen(context: Context): Boolean = DeviceConfig.isLargeScreen

    /**
     * Writes the height into the existing layout params and requests layout, so the view must
     * already have layout params.
     */
    fun View.setViewHeight(height: Int) {
        layoutParams.height = height
        requestLayout()
    }
}

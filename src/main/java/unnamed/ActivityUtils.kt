package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.hihonor.servicecore.utils.BarUtils

/**
 * Activity helpers of the H5 container: whether an activity can still take UI work, the
 * activity behind a (wrapped) context, and the status bar height.
 */
object ActivityUtils {
    /** False for null, finishing or destroyed activities. */
    @JvmStatic
    fun isActivityValid(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    /** Unwraps [ContextWrapper]s down to the activity; null when the context holds none. */
    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = BarUtils.getStatusBarHeight(context)
}

package unnamed

import android.content.Context

/** Dimension conversions for the person screens (PersonalCenterActivity's item spacing). */
object DimenUtils {
    /** Density-independent pixels to whole pixels, rounded. */
    fun dpToPx(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}

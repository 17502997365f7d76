package unnamed

import android.view.View
import com.hihonor.hiboard.R

/**
 * The permanent floor's card press animations: a long-pressed card grows by 12dp across its width
 * (as PermanentAnimatorHelper's press bounce ends), and goes back to its size on release.
 */
object AnimUtils {
    private const val LONG_PRESS_DURATION = 200L

    fun startLongPressAnim(view: View) {
        val width = view.width
        if (width <= 0) {
            return
        }
        val scale = (width + view.resources.getDimensionPixelSize(R.dimen.ui_12_dip)) / width.toFloat()
        view.animate().cancel()
        view.animate().scaleX(scale).scaleY(scale).setDuration(LONG_PRESS_DURATION).start()
    }

    fun startLeaveAnim(view: View, duration: Long) {
        view.animate().cancel()
        view.animate().scaleX(1f).scaleY(1f).setDuration(duration).start()
    }

    fun restoreView(view: View) {
        view.animate().cancel()
        view.scaleX = 1f
        view.scaleY = 1f
    }
}

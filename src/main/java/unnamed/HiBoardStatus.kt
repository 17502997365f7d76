/*
 * Holds process-wide touch, focus, desktop-visibility and pointer-count flags in one singleton,
 * updated from touch events and DeviceConfig, as plain vars with no synchronization.
 */
package unnamed

import android.view.MotionEvent
import com.hihonor.servicecore.utils.Logger

internal object HiBoardStatus {
    /** This object, for the callers that read it as a singleton accessor. */
    val instance: HiBoardStatus
        get() = this

    /**
     * Renaming the JVM getter avoids a signature clash with the explicit isInTouch() function
     * below.
     */
    @get:JvmName("inTouchValue")
    var isInTouch = false
        private set
    private var isHiBoardFocused = false
    var isDesktopVisible: Boolean = false
    var pointerCount: Int = 0

    fun updatePointerCount(ev: MotionEvent) {
        // On ACTION_UP the event still counts the lifted pointer, so the count is forced to 0.
        pointerCount = if (ev.action == MotionEvent.ACTION_UP) {
            0
        } else {
            ev.pointerCount
        }
    }

    fun isInTouch(): Boolean = isInTouch

    fun isHiBoardFocused(): Boolean = isHiBoardFocused

    fun updateTouchState(touchState: Boolean) {
        updateInTouch(touchState)

        // Any touch-state change also drops focus.
        updateHiBoardFocused(false)
    }

    fun updateInTouch(inTouch: Boolean) {
        Logger.i("HiBoardStatus", "HiBoardStatus inTouch is set from $isInTouch to $inTouch")
        isInTouch = inTouch
    }

    fun updateHiBoardFocused(focused: Boolean) {
        isHiBoardFocused = focused
    }

    fun refreshDesktopVisible() {
        isDesktopVisible = DeviceConfig.isShowMultiLine()
    }
}

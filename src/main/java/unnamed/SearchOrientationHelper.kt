/*
 * Turns sensor orientation degrees into one of three rotations (0, 90 or 270) and reports each
 * change to an optional listener as old and new rotation; 180 is never reported. A reading within
 * 10° of 0/360, 90 or 270 sets that rotation, and other readings keep the previous one. The first
 * reading is the exception: it uses ±30° windows and falls back to 0. The activity is held weakly,
 * and readings are ignored once it is gone or finishing. A companion helper reads the system
 * auto-rotate setting.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.view.OrientationEventListener

import com.hihonor.servicecore.utils.Logger

import java.lang.ref.WeakReference

import kotlin.math.abs

class SearchOrientationHelper(
    activity: Activity,
    val listener: OrientationListener?
) : OrientationEventListener(activity) {
    private val activityRef: WeakReference<Activity> = WeakReference(activity)
    private var lastRotation = -1
    private val tolerance = 10
    private var isFirstEvent = true
    override fun onOrientationChanged(orientation: Int) {
        val activity: Activity? = activityRef.get()
        if (activity == null || activity.isFinishing) return
        val oldRot = lastRotation
        // Unknown readings return before isFirstEvent is cleared, so the first real reading still
        // gets the wide windows.
        if (orientation == ORIENTATION_UNKNOWN) return
        if (isNearPortrait(orientation) && lastRotation != 0) {
            lastRotation = 0
        } else if (isNearPortraitRight(orientation) && lastRotation != 90) {
            lastRotation = 90
        } else if (isNearLandscape(orientation) && lastRotation != 270) {
            lastRotation = 270
        } else if (isFirstEvent) {
            if (abs(90 - orientation) <= 30) {
                lastRotation = 90
            } else if (abs(270 - orientation) <= 30) {
                lastRotation = 270
            } else {
                lastRotation = 0
            }
        }
        isFirstEvent = false
        // Unchanged rotations are not reported, and the first settled reading reports an old
        // rotation of -1.
        if (listener != null && lastRotation != -1 && oldRot != lastRotation) {
            listener.onRotationChanged(oldRot, lastRotation)
        }
    }

    private fun isNearPortrait(orientation: Int): Boolean {
        return abs(0 - orientation) <= tolerance || abs(360 - orientation) <= tolerance
    }

    private fun isNearPortraitRight(orientation: Int): Boolean {
        return abs(90 - orientation) <= tolerance
    }

    private fun isNearLandscape(orientation: Int): Boolean {
        return abs(270 - orientation) <= tolerance
    }

    interface OrientationListener {
        fun onRotationChanged(oldRotation: Int, newRotation: Int)
    }

    companion object {
        /**
         * Returns true only when the setting equals 1, and a missing setting counts as off.
         */
        fun isAutoRotationEnabled(context: Context): Boolean {
            try {
                return Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION
                ) == 1
            } catch (e: Settings.SettingNotFoundException) {
                Logger.e("OrientationHelper", "SettingNotFoundException %s", e.message)
            }
            return false
        }
    }
}

/*
 * Pairs a progress value with the MotionEvent behind it, which may be null.
 */
package unnamed

import android.view.MotionEvent

data class ProgressMotionEvent(val progress: Float, val motionEvent: MotionEvent?)

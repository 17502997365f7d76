package unnamed

import androidx.activity.result.ActivityResult

/** Told the result of an activity that a view started (ViewResultDispatcher). */
fun interface ViewResultCallback {
    fun onResult(result: ActivityResult)
}

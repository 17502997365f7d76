/*
 * Holds one callback and hands each ActivityResult to it on the main thread; the callback is read
 * when the posted task runs, so clearing it before then drops the result.
 */
package unnamed

import androidx.activity.result.ActivityResult

object ViewResultDispatcher {
    private var viewResultCallback: ViewResultCallback? = null

    fun dispatchResult(result: ActivityResult) {
        MainThreadExecutor.post {
            viewResultCallback?.onResult(result)
        }
    }


    fun setViewResultCallback(viewResultCallback: ViewResultCallback) {
        ViewResultDispatcher.viewResultCallback = viewResultCallback
    }


    fun clearViewResultCallback() {
        viewResultCallback = null
    }
}

/*
 * Runs a block on the main thread: inline when the caller's looper is the main looper, otherwise
 * asynchronously through a new MainScope, which dispatches it to the main thread.
 */
package unnamed

import android.os.Looper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object MainThreadUtils5 {

    fun isOnMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    fun launch(block: () -> Unit) {
        if (isOnMainThread()) {
            com.hihonor.servicecore.utils.LogUtils.d("MainThreadUtils launch in main looper")
            block.invoke()
        } else {
            com.hihonor.servicecore.utils.LogUtils.d("MainThreadUtils launch in io thread, relaunch in main scope")
            MainScope().launch { block.invoke() }
        }
    }
}

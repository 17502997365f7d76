package unnamed

import android.util.Log
import com.hihonor.servicecore.utils.config.BuildConfigEx

object DebugUtils {
    val anonLog = BuildConfigEx.isAnonLog()

    fun runAidlDebugBlock(block: () -> Unit) {
        // With anonymous logging on, exceptions reach the caller. Otherwise they are logged and the
        // app exits at once.
        if (anonLog) {
            block()
        } else {
            try {
                block()
            } catch (th: Throwable) {
                Log.d("LauncherOverlayService", "aidlDebugBlock crash", th)
                LocalActivityManager.exitApp(delayMills = 0L)
            }
        }
    }
}

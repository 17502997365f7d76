package unnamed

import android.util.Log
import com.hihonor.servicecore.utils.config.BuildConfigEx

object DebugUtils {
    val anonLog = BuildConfigEx.isAnonLog()

    fun runAidlDebugBlock(block: () -> Unit) {
        // With anonymous logging on, exceptions reach the caller. Otherwise they are logged and a
        // forced recovery runs immediately.
        if (anonLog) {
            block()
        } else {
            try {
                block()
            } catch (th: Throwable) {
                Log.d("LauncherOverlayService", "aidlDebugBlock crash", th)
                // First parameter keeps its default value
                LocalActivityManager.recoverFromCrash(force = true, delayMillis = 0L)
            }
        }
    }
}

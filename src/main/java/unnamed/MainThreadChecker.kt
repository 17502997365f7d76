package unnamed

import android.os.Looper

/** Guards the exposure helper's calls that touch the RecyclerView: they must run on the main thread. */
object MainThreadChecker {
    fun check() {
        kotlin.check(Looper.myLooper() == Looper.getMainLooper()) { "must be called on the main thread" }
    }
}

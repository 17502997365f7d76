package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

open class SuspendUtils {
    companion object {
        // Marker returned by a suspending function when it suspends
        @JvmStatic
        fun getCoroutineSuspended(): Any = COROUTINE_SUSPENDED
    }
}

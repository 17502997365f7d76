package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

open class SuspendUtils : IntrinsicsHelper() {
    companion object {
        // Marker returned by a suspending function when it suspends
        @JvmStatic
        fun coroutineSuspended(): Any = COROUTINE_SUSPENDED
    }
}

/*
 * Wraps a throwable with a handled flag that can be set at most once, even under concurrent calls.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * 携带异常，并记录该异常是否已被处理
 */
open class HandledException(
    cause: Throwable,
    handled: Boolean = false
) {
    @JvmField
    val cause: Throwable = cause
    // 1 表示已处理，0 表示未处理；通过 HANDLED_UPDATER 原子更新
    @Volatile
    private var _handled: Int = if (handled) 1 else 0

    companion object {
        private val HANDLED_UPDATER: AtomicIntegerFieldUpdater<HandledException> =
            AtomicIntegerFieldUpdater.newUpdater(HandledException::class.java, "_handled")
    }

    fun isHandled():Boolean{
        return _handled != 0
    }

    /**
     * Returns true only for the call that changes 0 to 1; later calls, or an instance created
     * handled, get false.
     */
    fun markHandled():Boolean {
        return HANDLED_UPDATER.compareAndSet(this, 0, 1)
    }


    override fun toString(): String {
        return "${simpleClassName(this)}[$cause]"
    }
}

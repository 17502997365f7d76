/*
 * Event loop bound to one thread: delayed tasks it cannot run are rescheduled on DefaultExecutor,
 * and unpark wakes its thread only when called from another thread.
 */
package unnamed

import java.util.concurrent.locks.LockSupport

internal abstract class ThreadEventLoop2 : EventLoop() {
    abstract val thread: Thread

    open fun reschedule(now: Long, delayedTask: EventLoopImplBase.DelayedTask) {
        DefaultExecutor.schedule(now, delayedTask)
    }

    fun unpark() {
        val thread = thread
        if (Thread.currentThread() !== thread) {
            MetaContext.defaultCard
            LockSupport.unpark(thread)
        }
    }
}

/*
 * Keeps one CoroutineEventLoop per thread in a ThreadLocal: current creates and stores one if
 * absent, peek never creates, and reset empties the slot.
 */
package unnamed

object ThreadEventLoop {
    private val eventLoopLocal = ThreadLocal<CoroutineEventLoop?>()

    fun current(): CoroutineEventLoop = eventLoopLocal.get() ?: EventLoopFactory.createEventLoop().also { eventLoopLocal.set(it) }

    fun peek(): CoroutineEventLoop? = eventLoopLocal.get()

    fun set(eventLoop: CoroutineEventLoop) {
        eventLoopLocal.set(eventLoop)
    }

    fun reset() {
        eventLoopLocal.set(null)
    }
}

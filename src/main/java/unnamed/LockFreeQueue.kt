/*
 * Queue that delegates every call to a LockFreeQueueCore held in an atomically swapped reference.
 * When the core returns its EMPTY marker or add status 1, the queue compare-and-sets cur.next()
 * into _cur and retries. A failed compare-and-set means another thread already moved the
 * reference, so the loop just rereads it.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal open class LockFreeQueue<E: Any>(singleConsumer: Boolean) {
    private companion object {
        /**
         * The updater finds _cur by its name at runtime, so renaming that field breaks class
         * initialisation.
         */
        val CUR_UPDATER: AtomicReferenceFieldUpdater<LockFreeQueue<*>, Any> =
                AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue::class.java, Any::class.java, "_cur")
    }

    @Volatile
    private var _cur: Any = LockFreeQueueCore<E>(8, singleConsumer)

    @Suppress("UNCHECKED_CAST")
    fun close() {
        while (true) {
            val cur = _cur as LockFreeQueueCore<E>
            // The loop exits only once the current core reports closed; until then it advances to
            // the next core and checks again.
            if (cur.isClosed()) return
            CUR_UPDATER.compareAndSet(this, cur, cur.next())
        }
    }

    fun removeFirstOrNull(): E? {
        while (true) {
            val cur = _cur as LockFreeQueueCore<E>
            val result = cur.removeFirstOrNull()
            if (result !== LockFreeQueueCore.EMPTY) return result as E?
            CUR_UPDATER.compareAndSet(this, cur, cur.next())
        }
    }

    fun addLast(element: E): Boolean {
        while (true) { // lock-free loop on cur
            val cur = _cur as LockFreeQueueCore<E> // read current reference
            when (cur.addLast(element)) {
                0 -> return true // added
                2 -> return false // closed
                1 -> CUR_UPDATER.compareAndSet(this, cur, cur.next()) // frozen, move to next
            }
        }
    }

    val size: Int get() = (_cur as LockFreeQueueCore<*>).size
}

/*
 * Returns false from childCancelled for every cause, declining to take on a child's cancellation.
 */
package unnamed

class SupervisorJobImpl(parent: Job?) : JobImpl(parent) {
    override fun childCancelled(cause: Throwable): Boolean = false
}

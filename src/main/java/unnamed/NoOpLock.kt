/*
 * Implements Lock2 with lock and unlock that do nothing, so code that takes this lock gets no
 * exclusion.
 */
package unnamed

public object NoOpLock : Lock2 {
    override fun lock() { }

    override fun unlock() { }
}

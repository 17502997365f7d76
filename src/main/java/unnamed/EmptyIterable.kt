/*
 * Stateless empty singleton that iterates through EmptyIterator and returns itself from both
 * capacity calls.
 */
package unnamed

object EmptyIterable : ItemIterable<Nothing>, BufferedFlow {
    override fun iterator() = EmptyIterator
    override fun withCapacity(capacity: Int) = EmptyIterable
    override fun buffer(capacity: Int) = EmptyIterable
}

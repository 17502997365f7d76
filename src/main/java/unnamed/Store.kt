/*
 * Declares taking, offering, and merging values with an optional operation.
 */
package unnamed

interface Store<E> {
    fun take(): Any
    fun offer(value: E)
    fun merge(value: E, otherOp: OperationNode.Operation?): ResultToken?
}

/*
 * Subclasses implement prepare, which returns any value, and complete, which takes a node and a
 * value; atomicOp is lateinit, so reading it before assignment throws.
 */
package unnamed

abstract class AtomicOperation() {
    lateinit var atomicOp: DecisionNode<*>

    abstract fun prepare(op: DecisionNode<*>): Any?

    abstract fun complete(node: DecisionNode<*>, value: Any?)
}

package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Holds a single decision for an operation.
 * Once the decision is made, it is never changed.
 */
abstract class DecisionNode<T> : OperationDescriptor() {

    /**
     * Holds noDecision until the first successful compare-and-set. consensusUpdater finds this
     * field by the name "_consensus", so renaming it breaks the updater.
     */
    @Volatile
    private var _consensus: Any = DecisionMarkers.noDecision

    val consensus: Any?
        get() = _consensus

    final override fun resolve(affected: Any?): Any? {
        // Read decision, decide, and invoke onDecided
        val decision = _consensus
        // propose runs only while undecided, and its result can still lose the race in decide.
        val result = if (decision === DecisionMarkers.noDecision) {
            // not yet decided -- decide!
            decide(propose(affected as T))
        } else {
            // already decided
            decision
        }
        // onDecided runs on every resolve call, including when another caller decided first. It
        // always receives the winning value.
        onDecided(affected as T, result)
        return result
    }

    /**
     * Proposes a decision for [affected].
     */
    abstract fun propose(affected: T): Any?

    /**
     * Tries to decide the given [decision], returns decided value with which this
     * operation should be completed.
     */
    fun decide(decision: Any?): Any? {
        val cur = _consensus
        if (cur !== DecisionMarkers.noDecision) return cur // already decided
        // decide
        return if (consensusUpdater.compareAndSet(this, DecisionMarkers.noDecision, decision)) {
            decision
        } else {
            _consensus // consensus was already set
        }
    }

    /**
     * Executes additional actions after the decision was made for [affected].
     */
    abstract fun onDecided(affected: T, failure: Any?)

    open val timeout: Long get() = 0L

    /**
     * `true` when [_consensus] has already been decided.
     */
    val isDecided: Boolean get() = _consensus !== DecisionMarkers.noDecision

    override fun self(): DecisionNode<*> = this

    companion object {
        val consensusUpdater = AtomicReferenceFieldUpdater.newUpdater<DecisionNode<*>, Any>(
            DecisionNode::class.java, Any::class.java, "_consensus"
        )
    }
}

/*
 * A singleton factory that returns a new RecallGate on each invocation.
 */
package unnamed

object BlankModelProvider : () -> RecallGate {

    override fun invoke(): RecallGate {
        return RecallGate()
    }
}

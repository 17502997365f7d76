/*
 * Holds FlowCollector.emit cast to a three-argument function taking collector, value and
 * continuation.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

object EmitFlowHolder {

    val emitFunction =
        FlowCollector<Any?>::emit as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
}

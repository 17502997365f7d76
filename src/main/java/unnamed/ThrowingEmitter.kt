/*
 * Collects a flow by rethrowing the stored throwable on every emit.
 */
package unnamed

internal class ThrowingEmitter(@field:FieldMarker val e: Throwable) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        throw e
    }
}

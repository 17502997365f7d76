package unnamed

/**
 * Flow that can also receive values, joining SuspendFlow with FlowCollector.
 */
interface MutableValueFlow<T> : SuspendFlow<T>, FlowCollector<T> {

	override suspend fun emit(value: T)
}

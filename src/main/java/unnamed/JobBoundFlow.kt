package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Read-only wrapper around the given value provider that keeps a reference to the given job.
 */
internal class JobBoundFlow<T>(private val flow: ValueProvider<T>, val job: Job?) :
    ValueProvider<T> by flow, Stream<T>, FusibleStream<T> {

    override fun fuse(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: OverflowStrategy
    ): Stream<T> = fuseValueProvider(context, capacity, onBufferOverflow)
}

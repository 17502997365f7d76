package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until this producer scope is closed, then invokes [block].
 * [block] is invoked as well when the wait ends with an exception.
 * Must be called from the producer's own coroutine, otherwise [IllegalStateException] is thrown.
 */
public suspend fun MutableCollectionView<*>.awaitClose(block: Provider<UnitObject>): UnitObject {
    // The receiver must be the current coroutine's Job itself. Being called from a child or
    // another coroutine fails here.
    if (coroutineContext[Job] !== this) {
        throw IllegalStateException("awaitClose() can only be invoked from the producer context")
    }
    try {
        // Stays suspended until the close handler resumes it.
        suspendCancellableCoroutine { cont ->
            invokeOnClose {
                cont.resume(UnitObject)
            }
        }
    } finally {
        // This sits in finally so cleanup also runs when the wait is cancelled or fails.
        block()
    }
    return UnitObject
}

/**
 * Starts a producer coroutine running [block] and returns the channel it sends to.
 */
public fun <E> CoroutineScope.produceWithOptions(
    context: CoroutineContextBase= EmptyCoroutineContext,
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    start: CoroutineStart= CoroutineStart.DEFAULT,
    onCompletion: UnaryFunction<Throwable?, UnitObject>? = null,
    block: suspend MutableCollectionView<E>.() -> UnitObject
): ReceiveChannel<E> {
    val dw:ChannelBuffer<E> = ChannelFactory.createChannel(capacity, onBufferOverflow)
    val sd:CoroutineContextBase = withDefaultDispatcher(this, context)
     val aw = ChannelCoroutine(sd, dw)

    if (onCompletion != null) aw.invokeOnCompletion(onCompletion)
    aw.start(start, aw, block)

    return aw
}

/**
 * Always uses SUSPEND overflow, default start and no completion handler.
 */
public fun <E> CoroutineScope.produce(
    context: CoroutineContextBase = EmptyCoroutineContext,
    capacity: Int = 0,
    block: suspend MutableCollectionView<E>.() -> UnitObject
): ReceiveChannel<E> = produceWithOptions(
    context = context,
    capacity = capacity,
    onBufferOverflow = BufferOverflow.SUSPEND,
    onCompletion = null,
    block = block
)

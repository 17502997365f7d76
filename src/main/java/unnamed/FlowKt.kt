/*
 * Gives kotlinx.coroutines flow and channel operators new names through thin wrappers, so callers
 * can reach them through this package. The file-level suppression lets it call internal library
 * functions such as catchImpl. Most wrappers pass their arguments straight through, but several
 * behave differently from what their names suggest.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.catchImpl
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.ensureActive
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.buffer as flowBuffer
import kotlinx.coroutines.flow.conflate as flowConflate
import kotlinx.coroutines.flow.debounce as flowDebounce
import kotlinx.coroutines.flow.launchIn as flowLaunchIn
import kotlinx.coroutines.flow.receiveAsFlow as channelAsFlow

/**
 * Returns a read-only StateFlow view, not a general SharedFlow.
 */
public fun <T> MutableStateFlow<T>.asSharedFlow(): StateFlow<T> = asStateFlow()

public fun <T> Flow<T>.buffer(
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
): Flow<T> =
    flowBuffer(capacity, onBufferOverflow)
    public fun <T> channelFlow(block: suspend ProducerScope<T>.() -> Unit): Flow<T> =
        kotlinx.coroutines.flow.channelFlow(block)
public fun <T> Flow<T>.catchErrors(action: suspend FlowCollector<T>.(cause: Throwable) -> Unit): Flow<T> =
    catch { e ->  action(this, e) }
/**
 * Collects into collector and returns the upstream exception instead of throwing it. A normal
 * completion yields null.
 */
public suspend fun <T> Flow<T>.collectTo(collector: FlowCollector<T>): Throwable? = catchImpl(collector)
/**
 * Collects every value and discards it, returning only when the flow completes or throws.
 */
public suspend fun Flow<*>.awaitCompletion(): Unit = collect()
public fun <T> Flow<T>.conflate(): Flow<T> = flowConflate()
public fun <T> Flow<T>.debounce(timeout: Long): Flow<T> = flowDebounce(timeout)
public suspend fun <T> FlowCollector<T>.sendAll(channel: ReceiveChannel<T>): Unit =
    emitAll(channel)
/**
 * Throws a cancellation exception if the collecting coroutine is no longer active.
 */
public fun FlowCollector<*>.stop(): Unit = ensureActive()
public fun <T> buildFlow(block: suspend FlowCollector<T>.() -> Unit): Flow<T> = kotlinx.coroutines.flow.flow(block)
public fun <T> Flow<T>.launchIn(scope: CoroutineScope): Job = flowLaunchIn(scope)
/**
 * Wraps onCompletion, so action runs on normal completion too, with a null cause, and not only on
 * failure.
 */
public fun <T> Flow<T>.catchAndEmit(action: suspend FlowCollector<T>.(cause: Throwable?) -> Unit): Flow<T> =
    onCompletion(action)
/**
 * Wraps onEach: action sees each value, and the value is emitted unchanged.
 */
public fun <T> Flow<T>.map(action: suspend (value: T) -> Unit): Flow<T> =
    onEach(action)
public fun <T> ReceiveChannel<T>.receiveAsFlow(): Flow<T> = channelAsFlow()

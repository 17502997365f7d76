package unnamed

import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select

/**
 * Rejects negative timeouts, passes the flow through untouched for zero, and otherwise uses the
 * same timeout for every value.
 */
fun <T> Flow<T>.debounce(timeoutMillis: Long): Flow<T> {
    if (timeoutMillis < 0) throw java.lang.IllegalArgumentException("Debounce timeout should not be negative")
    if (timeoutMillis == 0L) return this
    return debounceInternal(this) { timeoutMillis }
}

/**
 * Each new value replaces the pending one and restarts its timer. With 100 ms, values at 0 and 50
 * ms followed by silence emit only the second, at 150 ms.
 */
fun <T> debounceInternal(source: Flow<T>, timeoutSelector: (T) -> Long): Flow<T> = scopedFlow { collector ->
    val values = produce<Any> { source.collect { value -> send(value ?: NULL) } }
    var lastValue: Any? = null
    while (true) {
        var timeoutMillis: Long = 0
        if (lastValue === DONE) break // sentinel was received from upstream -- we are done
        lastValue?.let { value ->
            @Suppress("UNCHECKED_CAST")
            timeoutMillis = timeoutSelector(value.unbox())
            if (timeoutMillis < 0) throw java.lang.IllegalArgumentException("Debounce timeout should not be negative")
            if (timeoutMillis == 0L) { // no need to debounce -- pass value along
                collector.emit(value.unbox())
                lastValue = null // consume
            }
        }
        select<kotlin.Unit> {
            lastValue?.let { value -> // there is a value yet to be emitted on timeout
                onTimeout(timeoutMillis) {
                    collector.emit(value.unbox())
                    lastValue = null // consume on emit
                }
            }
            values.onReceiveCatching { result ->
                when {
                    result.isClosed -> { // that is in principle the same as receiving DONE
                        // process upstream error and finish
                        result.exceptionOrNull()?.let { throw it }
                        // On normal completion the pending value is emitted at once, without
                        // waiting out its timeout.
                        lastValue?.let { value ->
                            collector.emit(value.unbox()) // flush buffered value
                        }
                        lastValue = DONE // done
                    }
                    else -> {
                        lastValue = result.getOrNull() // we have a freshly received value
                    }
                }
            }
        }
    }
}

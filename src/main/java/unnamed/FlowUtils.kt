/*
 * Two flow helpers: a buffer shortcut and a Flow factory that wraps a single value in cv9.
 */
package unnamed

private val noneSymbol = z3a("NONE")

private val pendingSymbol = z3a("PENDING")

public fun <T> ValueProvider<T>.buffer(
    context: sd1,
    capacity: Int,
    onBufferOverflow: uc0
): be3<T> {
    // For capacity 0, 1 or -2 combined with DROP_OLDEST, the receiver is returned as be3 without a
    // new buffer.
    if ((capacity in 0..1 || capacity == -2) && onBufferOverflow == uc0.DROP_OLDEST) {
        return (this as be3<T>)
    }
    return FlowBuffers.buffer(this, context, capacity, onBufferOverflow)
}

/**
 * A null value is replaced by nullSymbol before wrapping.
 */
public fun <T> Flow(value: T): mq6<T> = cv9<T>(value ?: nullSymbol)

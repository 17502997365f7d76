/*
 * Chooses which dw0 implementation to build from the requested capacity and overflow policy, and
 * passes the optional element callback to whichever one is built.
 */
package unnamed

/**
 * 管道缓冲工厂
 */
@Suppress("FunctionName")
fun <E> ChannelFactory(
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    elementCallback: ((E) -> Unit)? = null
): dw0<E> =
    // -2 使用默认容量，-1 为 CONFLATED，Int.MAX_VALUE 为不限容量
    when (capacity) {
        -2 -> rr(
                if (onBufferOverflow == BufferOverflow.SUSPEND) dw0.k4.a() else 1,
                onBufferOverflow,
                elementCallback
            )
        // Zero capacity gives ci8 only with SUSPEND; with any other overflow policy it falls back
        // to an rr buffer of size 1.
        0 -> if (onBufferOverflow == BufferOverflow.SUSPEND) ci8(elementCallback) else rr(
            1,
            onBufferOverflow,
            elementCallback
        )
        Int.MAX_VALUE -> iq5(elementCallback)
        -1 -> {
            // require throws IllegalArgumentException for any policy other than SUSPEND.
            require(onBufferOverflow == BufferOverflow.SUSPEND) { "CONFLATED capacity cannot be used with non-default onBufferOverflow" }
            ha1(
                elementCallback
            )
        }
        // Capacity 1 with DROP_OLDEST builds the same ha1 type as the conflated case; other
        // policies get an rr of size 1.
        1 -> if (onBufferOverflow == BufferOverflow.DROP_OLDEST) {
            ha1(
                elementCallback
            )
        } else rr(capacity, onBufferOverflow, elementCallback)

        else -> rr(capacity, onBufferOverflow, elementCallback)
    }

package unnamed

/**
 * The result of a channel's attempt to perform an operation.
 *
 * - If the channel operation was a success, the result is the operation result value.
 * - If the channel operation was closed with an exception, the result is an exception.
 * - If the channel operation failed, the result is a failure.
 *
 * [isSuccess] checks whether the operation was successful.
 * [exceptionOrNull] retrieves the exception if the operation was closed with an exception.
 */
@JvmInline
public value class ChannelResult<out T> @PublishedApi internal constructor(
    @PublishedApi internal val value: Any?
) {
    /** Returns `true` if this instance represents a successful operation result. */
    public val isSuccess: Boolean get() = value !is Failure

    /** Returns `true` if the channel has been closed (regardless of whether the operation has succeeded). */
    public val isClosed: Boolean get() = value is Closed

    /** Returns the exception if the operation has been closed with an exception or `null` otherwise. */
    public fun exceptionOrNull(): Throwable? = (value as? Closed)?.cause

    /** Returns the successful result of the operation and throws an exception otherwise. */
    @Suppress("UNCHECKED_CAST")
    public fun getOrThrow(): T = when {
        // A null value is also a success here, because it is not a Failure.
        value !is Failure -> value as T
        // A Closed with a null cause is not rethrown and falls through to the error branch.
        value is Closed && value.cause != null -> throw value.cause
        else -> error("Trying to call 'getOrThrow' on a failed channel result: $value")
    }

    override fun toString(): String = when (value) {
            is Closed -> value.toString()
            else -> "Value($value)"
        }

    /**
     * Closed extends Failure, so both count as not successful, while only Closed counts as closed.
     */
    public open class Failure {
        override fun toString(): String = "Failed"
    }

    public class Closed(@JvmField public val cause: Throwable?) : Failure() {
        override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause
        /**
         * A null cause hashes to 0, which matches equals for two Closed results with no cause.
         */
        override fun hashCode(): Int = cause.hashCode()
        override fun toString(): String = "Closed($cause)"
    }

    public companion object {
        @Suppress("NOTHING_TO_INLINE")
        public inline fun <T> success(value: T): ChannelResult<T> = ChannelResult(value)

        /**
         * Every plain failure shares the single FAILED instance.
         */
        public fun <T> failure(): ChannelResult<T> = ChannelResult(FAILED)

        public fun <T> closed(cause: Throwable?): ChannelResult<T> = ChannelResult(Closed(cause))

        @PublishedApi
        internal val FAILED: Failure = Failure()
    }

}

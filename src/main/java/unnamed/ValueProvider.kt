package unnamed

/**
 * A [SuspendFlow] with readable [value].
 */
interface ValueProvider<out T> : SuspendFlow<T> {
    /**
     * The current value.
     */
    public val value: T
}

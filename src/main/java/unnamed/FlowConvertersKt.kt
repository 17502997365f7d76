package unnamed

/**
 * Wraps this flow in a [JobBoundFlow].
 */

fun <T> Flow<T>.asReadOnlyStateFlow(): ValueProvider<T> {
    // The second constructor argument is always null here.
    return JobBoundFlow<T>(this, null)
}

package unnamed

/**
 * Carries e beside originalContext; every operation delegates there, so e never affects lookup,
 * folding or composition.
 */
internal class FailedContext(
    // A failure cause
    @JvmField val e: Throwable,
    // The original context every call is delegated to
    @JvmField val originalContext: sd1
) : sd1 {
    override fun <R> fold(initial: R, operation: (R, sd1.b) -> R): R =
        originalContext.fold(initial, operation)

    override fun <E : sd1.b> get(key: sd1.c<E>): E? =
        originalContext[key]

    override fun minusKey(key: sd1.c<*>): sd1 =
        originalContext.minusKey(key)

    override fun plus(context: sd1): sd1 =
        originalContext + context
}

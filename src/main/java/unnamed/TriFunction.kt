package unnamed

/**
 * Represents a function that accepts three arguments and yields a result.
 *
 */
interface TriFunction<P1, P2, P3, R> : Function<R> {
    /**
     * Because this is an operator, an instance can be called directly, as f(a, b, c).
     */
    operator fun invoke(p1: P1, p2: P2, p3: P3): R
}

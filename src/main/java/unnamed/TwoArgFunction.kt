/*
 * Two-argument function type, contravariant in inputs, covariant in result.
 */
package unnamed

interface TwoArgFunction<in P1, in P2, out T> : Function<T> {
    operator fun invoke(p1: P1, p2: P2): T
}

/*
 * One-argument function type that also exposes a Boolean test on the same parameter type.
 */
package unnamed

interface PredicateFunction<P, R> : Function1<P, R> {
    fun test(p1: P): Boolean
}

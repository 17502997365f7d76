/*
 * Functional interface for one argument, callable with invoke syntax and also typed as Function
 * returning R.
 */
package unnamed

fun interface UnaryFunction<P1, R> : Function<R> {
    operator fun invoke(value: P1): R
}

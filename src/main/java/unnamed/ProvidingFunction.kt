/*
 * A covariant function type with its own name that returns a T when invoked.
 */
package unnamed

interface ProvidingFunction<out T> : () -> T
